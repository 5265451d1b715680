package data;

import java.util.ArrayList;

/**
 * A keyword's first URL and its conflicts, rows "url t,m,tmt type" (type Anchor, Title or Heading).
 */
public class IndexEntry {

    private final String url;
    private final ArrayList<String> conflicts;

    public IndexEntry(String url, ArrayList<String> conflicts) {
        this.url = url;
        this.conflicts = conflicts;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<String> getConflicts() {
        return conflicts;
    }
}
