package utils;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTable;

/**
 * Reads the selected row of a table and copies text to the clipboard.
 */
public class CellSelector {

    public Object getSelectedValue(JTable table, int column) {
        int row = table.convertRowIndexToModel(table.getSelectedRow());
        return table.getModel().getValueAt(row, column);
    }

    public void copyToClipboard(String text) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }
}
