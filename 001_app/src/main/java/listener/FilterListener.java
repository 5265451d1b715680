package listener;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import crawl.CrawledPage;

import summary.SummaryPanel;

/**
 * Filters the pages table by the clicked summary row: the table then shows exactly the pages
 * counted in that row, and the row is highlighted.
 */
public class FilterListener extends MouseAdapter {

    private final SummaryPanel summary;
    private TableRowSorter sorter;

    public FilterListener(SummaryPanel summary) {
        this.summary = summary;
    }

    public void setSorter(TableRowSorter sorter) {
        this.sorter = sorter;
        if (sorter != null) {
            // states such as Duplicate change on rows already shown
            sorter.setSortsOnUpdates(true);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        applyFilter((JPanel) e.getSource());
    }

    public void applyFilter(JPanel panel) {
        final String key = ((JLabel) panel.getComponent(0)).getText() + panel.getName();
        summary.clearCurrentHighlight();
        summary.setSelectedFilter(key);
        panel.setBackground(Color.LIGHT_GRAY);
        panel.setBorder(null);
        if (sorter != null) {
            sorter.setRowFilter(key.equals("All :null") ? null : new RowFilter<Object, Object>() {
                @Override
                public boolean include(Entry<? extends Object, ? extends Object> entry) {
                    return CrawledPage.matches(key, entry::getValue);
                }
            });
        }
    }

    /** Before the stopped crawl resumes: filters the rows again with the selected row's rule. */
    public void prepareResume() {
        if (sorter != null) {
            sorter.sort();
        }
    }
}
