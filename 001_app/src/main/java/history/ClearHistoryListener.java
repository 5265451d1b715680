/*
 * When its menu item is chosen, empties the Recent Crawl menu of the given frame and then deletes
 * rc.txt in the data folder.
 */
package history;

import app.ui2.MainFrame;

import files.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Empties the Recent Crawl menu and its file.
 */
public class ClearHistoryListener implements ActionListener {

    private final MainFrame frame;

    public ClearHistoryListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.getRecentCrawlMenu().clearHistory();
        FileUtils.delete(FileUtils.dataDir + "rc.txt");
    }
}
