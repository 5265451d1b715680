/*
 * Context menu for a table of sitemap links. It can open or copy the URL in column 1 of the
 * selected row, or list the URLs of a selected sitemap. Each action reads the selection through
 * the shared CellSelector at the moment it runs. "View Sitemap" reads a text file named after the
 * column 0 value and passes its lines to LinkListPanel, which shows them in a modal dialog.
 */
package app.menu;

import files.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import app.dialog.LinkListPanel;

import ui.actions.TableMouseListener;

import utils.CellSelector;
import web.Browser;

public class LinkPopupMenu extends JPopupMenu {

    private JMenuItem
            openItem,
            sitemapItem,
            copyItem;
    private final JTable table;
    private final CellSelector helper;

    public LinkPopupMenu(JTable table) {
        this.table = table;
        helper = new CellSelector();

        this.add(createOpenItem());
        this.addSeparator();
        this.add(createCopyItem());
        this.addSeparator();
        this.add(createSitemapItem());
    }

    private JMenuItem createOpenItem() {
        openItem = new JMenuItem("Open in Browser");
        openItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Column 1 holds the link URL; the copy action below reads the same column.
                String targetURL = (String) helper.getSelectedValue(table, 1);
                Browser browser = new Browser();
                browser.openUrl(targetURL);
            }
        });

        return openItem;
    }

    private JMenuItem createCopyItem() {
        copyItem = new JMenuItem("Copy URL to Clipboard");
        copyItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                String targetURL = (String) helper.getSelectedValue(table, 1);
                helper.copyToClipboard(targetURL);
            }
        });

        return copyItem;
    }

    private JMenuItem createSitemapItem() {
        sitemapItem = new JMenuItem("View Sitemap");
        sitemapItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // The URL is read before invokeLater and becomes the dialog's header title.
                // Columns 0 and 2 are read later, inside run.
                final String targetURL = (String) helper.getSelectedValue(table, 1);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        String sitemapType = helper.getSelectedValue(table, 2).toString();
                        // A row whose column 2 mentions "sitemap" in any case is treated as an
                        // index sitemap: no file is read and only a notice is shown.
                        if (!sitemapType.toLowerCase().contains("sitemap")) {
                            // The path is the sitemap folder plus the column 0 value plus ".txt".
                            // LinkListPanel drops the last line before display.
                            ArrayList<String> rows = FileUtils.readLines(
                                    FileUtils.sitemapFolder + helper.getSelectedValue(table, 0) + ".txt");

                            // The constructor shows the dialog itself, so the instance is not
                            // kept. The listener starts with no table, and LinkListPanel binds it.
                            new LinkListPanel(rows,
                                            new String[]{"Sitemap URL", "Page URL",
                                                "Last Modified Date", "Change Frequency",
                                                "Priority"},
                                            targetURL, "Sitemap URLs", new PagePopupMenu(),
                                            new TableMouseListener(null));
                        } else {
                            JOptionPane.showMessageDialog(null,
                                    "Index Sitemap: Please check URL sitemaps for "
                                    + "webpage details.", "Notification",
                                    JOptionPane.INFORMATION_MESSAGE);

                        }
                    }
                });
            }
        });
        return sitemapItem;
    }
}
