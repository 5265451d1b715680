package links;

import java.util.ArrayList;

/**
 * TODO(crawl): the link rows found by the crawl.
 */
public class LinkStore {

    public static ArrayList<String> allLinks = new ArrayList<>();

    public static ArrayList<String> externalLinksFor(String url) {
        return new ArrayList<>();
    }
}
