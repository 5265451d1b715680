package crawl;

import results.ResultsPanel;

/**
 * TODO(crawl): a crawled page.
 */
public class CrawledPage {

    public ResultsPanel getTableView() {
        return null;
    }
}
