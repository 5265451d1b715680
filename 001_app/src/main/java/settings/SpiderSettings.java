package settings;

/**
 * The robots.txt the crawl found, or the custom text it obeys instead.
 */
public class SpiderSettings {

    public static boolean robotsFound;
    public static String robotsText;
}
