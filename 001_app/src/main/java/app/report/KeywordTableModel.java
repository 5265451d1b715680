package app.report;

import data.KeywordRecord;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

/**
 * The keyword table's model: one KeywordRecord a row.
 */
public class KeywordTableModel extends AbstractTableModel {

    private final String[] columnNames = {"Sr #", "Keyword", "Links", "Pages", "Destinations",
        "Link Conflicts", "Titles", "Title Conflicts", "Headings", "Heading Conflicts"};
    private ArrayList<KeywordRecord> rows = new ArrayList<>();

    public void addRow(KeywordRecord record) {
        rows.add(record);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /**
     * Shows these rows; when they only add to the rows shown, the selection and the sorting stay.
     */
    public void setRows(LinkedList<KeywordRecord> records) {
        int old = rows.size();
        rows = new ArrayList<>(records);
        if (rows.size() < old || old == 0) {
            fireTableDataChanged();
            return;
        }
        fireTableRowsUpdated(0, old - 1);
        if (rows.size() > old) {
            fireTableRowsInserted(old, rows.size() - 1);
        }
    }

    /** The table's sorter: the table itself passes it the model's changes, nothing to keep here. */
    public void setRowSorter(TableRowSorter sorter) {
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 1 ? String.class : Integer.class;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.get(row).getValue(column);
    }
}
