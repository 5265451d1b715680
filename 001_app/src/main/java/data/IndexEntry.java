package data;

import java.util.ArrayList;

/**
 * TODO(keywords): a keyword's first URL and conflicts.
 */
public class IndexEntry {

    public String getUrl() {
        return null;
    }

    public ArrayList<String> getConflicts() {
        return new ArrayList<>();
    }
}
