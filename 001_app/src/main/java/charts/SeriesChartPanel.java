/*
 * Draws a line chart with one XYSeries for each name. Each updateSeries call adds one point to
 * every series at x equal to the number of calls so far, so all the lines grow together from left
 * to right.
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
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A line chart, one point a series per update.
 */
public class SeriesChartPanel extends JPanel {

    private final XYSeriesCollection dataset = new XYSeriesCollection();
    /**
     * Counts the updateSeries calls, so the first points are plotted at x = 1.
     */
    private int updates;

    public SeriesChartPanel(String[] series, String title, Color[] colors) {
        for (String name : series) {
            dataset.addSeries(new XYSeries(name));
        }
        JFreeChart chart = ChartFactory.createXYLineChart(title, null, null, dataset, PlotOrientation.VERTICAL,
                true, true, false);
        NumberAxis counts = (NumberAxis) chart.getXYPlot().getRangeAxis();
        counts.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // A minimum range of 1 keeps the axis from collapsing when all the values are equal, for
        // example all zero.
        counts.setAutoRangeMinimumSize(1);
        for (int i = 0; i < colors.length; i++) {
            chart.getXYPlot().getRenderer().setSeriesPaint(i, colors[i]);
        }
        setLayout(new BorderLayout());
        add(new ChartPanel(chart), BorderLayout.CENTER);
    }

    public void updateSeries(int[] values) {
        updates++;
        // values[i] goes to series i. A longer array makes getSeries throw, and a shorter one
        // leaves the later series without a point at this x.
        for (int i = 0; i < values.length; i++) {
            dataset.getSeries(i).add(updates, values[i]);
        }
    }
}
