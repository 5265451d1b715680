package app.dialog;

import java.util.ArrayList;

/**
 * TODO(dialogs): the conflicts of one type for a keyword.
 */
public class ConflictViewer {

    public ConflictViewer(String type, ArrayList<String> conflicts, String keyword) {
    }
}
