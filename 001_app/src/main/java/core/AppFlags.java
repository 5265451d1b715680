/*
 * Global static switches with no synchronisation, read and written by the window, its menus, its
 * dialogs and the crawl. The first group starts false, the five below start true, and customSearch
 * starts null.
 */
package core;

/**
 * Switches shared by the window, its menus and dialogs, and the crawl.
 */
public class AppFlags {

    public static boolean busy, crawlStopped, crawling, customRobots, dataLoaded,
            exportRunning, filterChanging, ignoreRobots, ignoreSitemap,
            importedCrawlLoaded, keywordFilterOn, listMode, otherFilterOn,
            proxyEnabled, refreshEnabled, resumeReady, robotsChecked,
            savedCrawlLoaded, searchApplied, sitemapOnly, statusFrozen, turbo,
            urlsFromFile, limitDepth, obeyCrawlDelay;
    public static boolean ceEnabled = true;
    public static boolean spiderMode = true;
    public static boolean websiteMode = true;
    public static boolean spiderSpeedOption = true;
    public static boolean syncModeState = true;
    public static String[] customSearch;
}
