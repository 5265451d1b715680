package links;

import java.util.ArrayList;

/**
 * The link rows found by the crawl: source t,m,tmt anchor t,m,tmt destination t,m,tmt type
 * (Internal or External).
 */
public class LinkStore {

    public static ArrayList<String> allLinks = new ArrayList<>();

    /** The external links on the page, or null when it has none. */
    public static ArrayList<String> externalLinksFor(String url) {
        ArrayList<String> rows = new ArrayList<>();
        for (String row : allLinks) {
            String[] fields = row.split("t,m,tmt");
            if (fields[0].equals(url) && fields[fields.length - 1].equals("External")) {
                rows.add(row);
            }
        }
        return rows.isEmpty() ? null : rows;
    }
}
