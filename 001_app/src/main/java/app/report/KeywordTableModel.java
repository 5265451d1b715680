package app.report;

import data.KeywordRecord;

import java.util.LinkedList;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

/**
 * TODO(keywords): the keyword table's model.
 */
public class KeywordTableModel extends AbstractTableModel {

    private final String[] columnNames = {"Sr #", "Keyword", "Links", "Pages", "Destinations",
        "Link Conflicts", "Titles", "Title Conflicts", "Headings", "Heading Conflicts"};

    public void addRow(KeywordRecord record) {
    }

    public void setRows(LinkedList<KeywordRecord> rows) {
    }

    public void setRowSorter(TableRowSorter sorter) {
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return null;
    }
}
