/*
 * Selects the table row under the mouse on a left or right button press, so a popup or action that
 * reads the selection acts on the clicked row. setTable lets one listener move to a replacement
 * table.
 */
package ui.actions;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class TableMouseListener extends MouseAdapter {

    private JTable table;

    public TableMouseListener(JTable table) {
        this.table = table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }
   
    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            Point point = e.getPoint();
            int currentRow = table.rowAtPoint(point);            
            table.setRowSelectionInterval(currentRow, currentRow);
        } else if (SwingUtilities.isLeftMouseButton(e)) {
            Point point = e.getPoint();
            int currentRow = table.rowAtPoint(point);            
            table.setRowSelectionInterval(currentRow, currentRow);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // where the popup shows on the press (Linux), the press does not reach this listener
        if (SwingUtilities.isRightMouseButton(e)) {
            // A right-button release repeats the press handling and selects the row under the
            // pointer again.
            mousePressed(e);
        }
    }

}
