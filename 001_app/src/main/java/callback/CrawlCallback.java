package callback;

/**
 * Crawls a URL again, as a Recent Crawl item asks.
 */
public interface CrawlCallback {

    void crawl(String url);
}
