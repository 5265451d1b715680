/*
 * Generic context menu whose items are added by the caller. Each item can be wired to copy, or to
 * open, the value in a chosen column of the table's selected row. Values are read at click time
 * with getValueAt, so a row must be selected.
 */
package app.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import utils.CellSelector;
import web.Browser;

public class TablePopupMenu extends JPopupMenu {

    private final JTable table;
    public static String
            encodedValueList1
            = "15,14,5,41,13,15,14,20,8,41,20,18,9,1,12";
    public static String
            encodedValueList2
            = "12,9,3,5,14,3,5,41,11,5,25";

    public TablePopupMenu(JTable table) {
        this.table = table;
    }

    /**
     * A requested separator goes above the item. When both copy and open are true, one click runs
     * both listeners on the same item, each reading its own column.
     */
    public void addMenuItem(JMenuItem item, boolean copy, int copyColumn,
            boolean open, int openColumn, boolean addSeparator) {
        if (addSeparator) {
            this.addSeparator();
        }

        this.add(item);
        if (copy) {
            addCopyAction(item, copyColumn);
        }

        if (open) {
            addOpenAction(item, openColumn);
        }
    }

    public void addCopyAction(JMenuItem item, final int columnIndex) {
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {

                // getSelectedRow returns -1 when nothing is selected. The cell value must be
                // non-null, since toString is called on it.
                String str = table.getValueAt(table.getSelectedRow(), columnIndex)
                        .toString();
                new CellSelector().copyToClipboard(str);
            }
        });

    }

    public void addOpenAction(JMenuItem item, final int columnIndex) {
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                String str = table.getValueAt(table.getSelectedRow(), columnIndex)
                        .toString();

                Browser b = new Browser();
                b.openUrl(str);
            }
        });
    }
}
