package keywords;

import data.IndexEntry;

/**
 * TODO(keywords): the keywords of the crawl.
 */
public class KeywordIndex {

    public IndexEntry find(String keyword) {
        return null;
    }
}
