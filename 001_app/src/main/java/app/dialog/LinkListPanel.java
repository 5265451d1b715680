/*
 * Shows delimited text rows as a table inside a modal option dialog, then either exports them to
 * CSV or discards them, depending on the button pressed. All of this happens in the constructor.
 * It drops the last row, builds the table and header, and binds the given popup menu and mouse
 * listener to the table. It then splits each row into cells and calls showDialog, which blocks
 * until the user answers. The caller's list is kept by reference, so the caller also loses the
 * removed element.
 */
package app.dialog;

import files.FileUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import app.menu.PagePopupMenu;

import ui.actions.TableMouseListener;

public class LinkListPanel extends JPanel {

    private final ArrayList<String> rows;
    private int linkCount = 0;
    private final String[] columnNames;
    private final JLabel countLabel;
    private final JLabel titleLabel;
    private final JTable table;
    private final DefaultTableModel tableModel;
    private final String[] buttonLabels = {"Download", "Cancal"};

    public LinkListPanel(ArrayList<String> rows, String[] columnNames,
            String title, String dialogTitle, PagePopupMenu popup,
            TableMouseListener listener) {
        this.rows = rows;
        // This drops the final element of the caller's list, so the list must hold at least one
        // element or remove(-1) throws. For example, 11 lines in gives 10 table rows and "Link
        // Count:  10".
        rows.remove(rows.size() - 1);
        this.columnNames = columnNames;

        this.setPreferredSize(new Dimension(700, 500));
        countLabel = new JLabel("", JLabel.RIGHT);
        titleLabel = new JLabel(title, JLabel.LEFT);
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new GridLayout(1, 2));
        headerPanel.add(titleLabel);
        headerPanel.add(countLabel);

        tableModel = new DefaultTableModel();
        tableModel.setColumnIdentifiers(columnNames);

        table = new JTable(tableModel);
        table.setGridColor(Color.gray);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Widths are set on columns 0 to 3, so columnNames needs at least four entries or
        // getColumn throws.
        table.getColumnModel().getColumn(0).setPreferredWidth(300);
        table.getColumnModel().getColumn(1).setPreferredWidth(300);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setPreferredWidth(100);
        listener.setTable(table);

        popup.setTable(table);
        this.attachPopup(popup, listener);

        this.setLayout(new BorderLayout());
        this.add(new JScrollPane(table), BorderLayout.CENTER);

        linkCount = rows.size();
        countLabel.setText("Link Count:  " + linkCount);
        this.add(headerPanel, BorderLayout.NORTH);
        fillTable();
        showDialog(dialogTitle);
    }

    private void fillTable() {
        for (String str : rows) {
            // Each row is split on the "t,m,tmt" delimiter. DefaultTableModel pads short rows with
            // empty cells and truncates long ones to the column count.
            String[] rowData = str.split("t,m,tmt");
            tableModel.addRow(rowData);

        }
    }

    public void clearRows() {
        tableModel.getDataVector().clear();
    }

    public final void showDialog(String dialogTitle) {
        // showOptionDialog blocks until closed. Only index 0, the first button, writes the CSV of
        // all kept rows. The second button, or closing the dialog (-1), clears the table.
        int n = JOptionPane.showOptionDialog(null, this, dialogTitle,
                JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null,
                buttonLabels, null);

        if (n == 0) {
            FileUtils.writeCsv(columnNames, null, rows, false, null);
        } else {
            clearRows();
        }
    }

    public final void attachPopup(JPopupMenu popup, TableMouseListener listener) {
        table.addMouseListener(listener);
        table.setComponentPopupMenu(popup);
    }

    public JTable getTable() {
        return table;
    }
}
