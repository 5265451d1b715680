/*
 * Draws a JFreeChart bar chart with one bar for each {row, column} key, starting at zero.
 * updateValues later replaces the bar heights in the dataset, and the chart redraws from it.
 */
package charts;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * A bar chart of keys {row, column}, one colour a row key; values[0] is not a bar, values[1..] are
 * the bars in key order.
 */
public class BarChartPanel extends JPanel {

    private final String[][] keys;
    private final DefaultCategoryDataset dataset = new DefaultCategoryDataset();

    public BarChartPanel(String[][] rowAndColumnKeys, PlotOrientation orientation, String title, Color[] colors) {
        keys = rowAndColumnKeys;
        // Seeding each key with 0 fixes the order of series and categories before any update, so
        // colors[i] goes to the i-th distinct row key.
        for (String[] key : keys) {
            dataset.setValue(0, key[0], key[1]);
        }
        JFreeChart chart = ChartFactory.createBarChart(title, null, null, dataset, orientation, true, true, false);
        ((NumberAxis) chart.getCategoryPlot().getRangeAxis()).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        for (int i = 0; i < colors.length; i++) {
            chart.getCategoryPlot().getRenderer().setSeriesPaint(i, colors[i]);
        }
        setLayout(new BorderLayout());
        add(new ChartPanel(chart), BorderLayout.CENTER);
    }

    public void updateValues(int[] values) {
        // The values are offset by one, so three keys need at least four entries. Example: keys
        // {a,x},{b,y} with values {9, 4, 7} give a=4 and b=7, and the 9 is ignored.
        for (int i = 0; i < keys.length; i++) {
            dataset.setValue(values[i + 1], keys[i][0], keys[i][1]);
        }
    }
}
