/*
 * Wraps a read-only, auto-sorting JTable over a DefaultTableModel. Rows and column titles are set
 * through the panel, and getTable exposes the table to listeners and filters.
 */
package results;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A table of results: the crawled pages, the sitemaps or the custom search counts.
 */
public class ResultsPanel extends JPanel {

    private final DefaultTableModel model;
    private final JTable table;

    public ResultsPanel(String[] columns) {
        model = new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public Class<?> getColumnClass(int column) {
                // The column type comes from the value in the first row, so Integer cells, for
                // example, sort numerically. With no rows, or a null in row 0, the column falls
                // back to Object and sorts by its text.
                Object value = getRowCount() > 0 ? getValueAt(0, column) : null;
                return value == null ? Object.class : value.getClass();
            }
        };
        table = new JTable(model);
        table.setAutoCreateRowSorter(true);
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setColumns(String[] columns) {
        model.setColumnIdentifiers(columns);
    }

    public void addRow(Object[] row) {
        model.addRow(row);
    }

    public void clear() {
        model.setRowCount(0);
    }

    public JTable getTable() {
        return table;
    }
}
