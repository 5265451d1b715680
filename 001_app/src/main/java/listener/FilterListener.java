package listener;

import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.table.TableRowSorter;

import summary.SummaryPanel;

/**
 * TODO(crawl): filters the pages table by the clicked summary row.
 */
public class FilterListener extends MouseAdapter {

    public FilterListener(SummaryPanel summary) {
    }

    public void setSorter(TableRowSorter sorter) {
    }

    public void applyFilter(JPanel panel) {
    }

    public void prepareResume() {
    }
}
