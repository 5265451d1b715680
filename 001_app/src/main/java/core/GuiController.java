package core;

import app.report.KeywordTablePanel;
import app.ui2.LicenceMenu;
import app.ui2.ModeMenu;
import app.ui2.RecentCrawlMenu;
import app.ui2.SpiderMenu;

/**
 * Applies a crawl state change to the window: while a crawl runs, the window is busy and the modes,
 * the spider options of the mode, the recent crawls, the keyword export and the Activate item are disabled.
 */
public class GuiController {

    public static final int STARTED = 1, STOPPED = 2, FINISHED = 3;

    private final ModeMenu modeMenu;
    private final SpiderMenu spiderMenu;
    private final RecentCrawlMenu recentCrawlMenu;
    private final KeywordTablePanel keywordPanel;
    private final LicenceMenu licenceMenu;
    private int opCode;

    public GuiController(ModeMenu modeMenu, SpiderMenu spiderMenu, RecentCrawlMenu recentCrawlMenu,
            KeywordTablePanel keywordPanel, LicenceMenu licenceMenu) {
        this.modeMenu = modeMenu;
        this.spiderMenu = spiderMenu;
        this.recentCrawlMenu = recentCrawlMenu;
        this.keywordPanel = keywordPanel;
        this.licenceMenu = licenceMenu;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public void refresh() {
        boolean idle = opCode != STARTED;
        AppFlags.busy = !idle;
        modeMenu.setAllModesEnabled(idle);
        recentCrawlMenu.setHistoryItemsEnabled(idle);
        keywordPanel.setExportEnabled(idle);
        licenceMenu.setActivateEnabled(idle && !"Activated".equals(AppInfo.productStatus));
        if (idle) {
            spiderMenu.setSpiderOptionsEnabled(true);
        } else {
            // Spider Speed and turbo stay usable: they change the speed of the running crawl
            spiderMenu.applyModeState();
        }
    }
}
