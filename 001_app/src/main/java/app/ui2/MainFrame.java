package app.ui2;

import app.splash.SplashFrame;

import keywords.KeywordIndex;

import results.ResultsPanel;

import summary.SummaryPanel;

/**
 * TODO(window): the main window.
 */
public class MainFrame extends SplashFrame {

    private RecentCrawlMenu recentCrawlMenu;
    private SummaryPanel summaryPanel;
    private ResultsPanel pagesPanel, sitemapPanel, customSearchPanel;
    private KeywordIndex keywordIndex;

    public RecentCrawlMenu getRecentCrawlMenu() {
        return recentCrawlMenu;
    }

    public SummaryPanel getSummaryPanel() {
        return summaryPanel;
    }

    public ResultsPanel getPagesPanel() {
        return pagesPanel;
    }

    public ResultsPanel getSitemapPanel() {
        return sitemapPanel;
    }

    public ResultsPanel getCustomSearchPanel() {
        return customSearchPanel;
    }

    public KeywordIndex getKeywordIndex() {
        return keywordIndex;
    }
}
