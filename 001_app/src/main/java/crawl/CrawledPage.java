package crawl;

import results.ResultsPanel;

/**
 * TODO(crawl): a crawled page.
 */
public class CrawledPage {

    /** The columns of the pages table (GAPS.md section 3). */
    public static final String[] COLUMNS = new String[38];

    public ResultsPanel getTableView() {
        return null;
    }
}
