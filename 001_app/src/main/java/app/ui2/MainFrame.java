package app.ui2;

import app.splash.SplashFrame;

/**
 * TODO(window): the main window.
 */
public class MainFrame extends SplashFrame {

    private RecentCrawlMenu recentCrawlMenu;

    public RecentCrawlMenu getRecentCrawlMenu() {
        return recentCrawlMenu;
    }
}
