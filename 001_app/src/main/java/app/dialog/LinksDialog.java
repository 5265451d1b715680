package app.dialog;

import java.util.ArrayList;

/**
 * TODO(dialogs): lists links of a page or of a keyword.
 */
public class LinksDialog {

    public LinksDialog(ArrayList<String> links, String kind, String url, int n) {
    }

    public LinksDialog(int c) {
    }
}
