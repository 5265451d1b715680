package keywords;

import app.report.ConflictsChartPanel;
import app.report.KeywordTablePanel;

import data.IndexEntry;

/**
 * TODO(keywords): the keywords of the crawl.
 */
public class KeywordIndex {

    public KeywordIndex(KeywordTablePanel panel, ConflictsChartPanel chart) {
    }

    /** Forgets the previous crawl. */
    public void reset() {
    }

    /** A crawled HTML page with its title and first H1. */
    public void addPage(String url, String title, String heading) {
    }

    /** An internal link found on a page. */
    public void addLink(String source, String anchor, String destination) {
    }

    /** Shows the keywords found so far in the table and the charts. */
    public void publish() {
    }

    public IndexEntry find(String keyword) {
        return null;
    }
}
