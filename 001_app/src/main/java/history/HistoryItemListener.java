/*
 * When a Recent Crawl item is chosen, hands its text as the URL to the menu's crawl callback;
 * nothing happens when the menu has no callback.
 */
package history;

import app.ui2.RecentCrawlMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Crawls the URL of the chosen Recent Crawl item again.
 */
public class HistoryItemListener implements ActionListener {

    private final RecentCrawlMenu menu;

    public HistoryItemListener(RecentCrawlMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (menu.getCrawlCallback() != null) {
            // The event source must be a JMenuItem whose text is the URL; any other source fails
            // the cast.
            menu.getCrawlCallback().crawl(((JMenuItem) e.getSource()).getText());
        }
    }
}
