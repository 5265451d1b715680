/*
 * Context menu with two actions, copy and open, both acting on the URL in column 1 of the selected
 * row. The table comes through setTable and is null until then, so the items must not be used
 * before it is called; LinkListPanel calls it while building its table.
 */
package app.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import utils.CellSelector;
import web.Browser;

public class PagePopupMenu extends JPopupMenu {

    private JTable table;
    private JMenuItem copyPageItem, openPageItem;

    public PagePopupMenu() {
        this.add(createCopyPageItem());
        this.addSeparator();
        this.add(createOpenPageItem());
    }

    private JMenuItem createCopyPageItem() {
        copyPageItem = new JMenuItem("Copy Page URL");
        copyPageItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                CellSelector cellSelector = new CellSelector();
                // A new CellSelector is made per click, and the value is read when clicked, so it
                // follows the current selection.
                String str = (String) cellSelector.getSelectedValue(table, 1);
                cellSelector.copyToClipboard(str);
            }
        });
        return copyPageItem;
    }

    private JMenuItem createOpenPageItem() {
        openPageItem = new JMenuItem("Open Page URL");
        openPageItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                CellSelector cellSelector = new CellSelector();
                String str = (String) cellSelector.getSelectedValue(table, 1);

                Browser browser = new Browser();
                browser.openUrl(str);
            }
        });
        return openPageItem;
    }

    public void setTable(JTable table) {
        this.table = table;
    }
}
