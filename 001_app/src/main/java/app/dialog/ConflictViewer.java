/*
 * Opens a blocking message dialog that numbers and lists the conflicted URLs of one type, taken
 * from rows "url t,m,tmt type"; the title names the keyword and the count of rows shown.
 */
package app.dialog;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the conflicts of one type (Anchor, Title or Heading) for a keyword: a table of their URLs.
 */
public class ConflictViewer {

    public ConflictViewer(String type, ArrayList<String> conflicts, String keyword) {
        DefaultTableModel model = new DefaultTableModel(new String[]{"Sr #", "Conflicted URL"}, 0);
        for (String conflict : conflicts) {
            String[] fields = conflict.split("t,m,tmt");
            // The type is matched ignoring case, so "anchor" still selects Anchor rows.
            if (fields[1].equalsIgnoreCase(type)) {
                // Sr # comes from the rows added so far, so the matching rows are numbered 1, 2, 3
                // with no gaps for the rows skipped.
                model.addRow(new Object[]{model.getRowCount() + 1, fields[0]});
            }
        }
        JTable table = new JTable(model);
        table.getColumnModel().getColumn(0).setMaxWidth(60);
        JScrollPane pane = new JScrollPane(table);
        pane.setPreferredSize(new Dimension(600, 300));
        JOptionPane.showMessageDialog(null, pane, type + " Conflicts of \"" + keyword + "\": " + model.getRowCount(),
                JOptionPane.PLAIN_MESSAGE);
    }
}
