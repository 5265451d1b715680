package core;

import app.report.KeywordTablePanel;
import app.ui2.LicenceMenu;
import app.ui2.ModeMenu;
import app.ui2.RecentCrawlMenu;
import app.ui2.SpiderMenu;

/**
 * Applies a crawl state change to the window: while a crawl runs, the modes, the spider options,
 * the recent crawls, the keyword export and the Activate item are disabled.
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
        if (opCode == STARTED) {
            setIdleControlsEnabled(false);
            licenceMenu.setActivateEnabled(false);
        } else if (opCode == STOPPED || opCode == FINISHED) {
            setIdleControlsEnabled(true);
            licenceMenu.setActivateEnabled(!"Activated".equals(AppInfo.productStatus));
        }
    }

    private void setIdleControlsEnabled(boolean enabled) {
        modeMenu.setAllModesEnabled(enabled);
        spiderMenu.setSpiderOptionsEnabled(enabled);
        recentCrawlMenu.setHistoryItemsEnabled(enabled);
        keywordPanel.setExportEnabled(enabled);
    }
}
