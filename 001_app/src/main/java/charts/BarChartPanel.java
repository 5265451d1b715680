package charts;

import java.awt.Color;

import javax.swing.JPanel;

import org.jfree.chart.plot.PlotOrientation;

/**
 * TODO(keywords): a bar chart; values[0] is not a bar, values[1..] are the bars in key order.
 */
public class BarChartPanel extends JPanel {

    public BarChartPanel(String[][] rowAndColumnKeys, PlotOrientation orientation, String title, Color[] colors) {
    }

    public void updateValues(int[] values) {
    }
}
