/*
 * Shows crawl statistics as three charts and redraws them whenever an observed source publishes a
 * new count array. The constructor creates the charts before building the layout, so the layout
 * helpers can place the existing fields. A one-touch split pane gives the summary bar chart the
 * left 78% of the width and stacks the keyword and conflicts charts on the right 22%. update
 * pushes parts of the same array into all three charts.
 */
package app.report;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.jfree.chart.ChartColor;
import org.jfree.chart.plot.PlotOrientation;

import charts.BarChartPanel;
import charts.SeriesChartPanel;

public class ConflictsChartPanel extends JPanel implements Observer {

    private final SeriesChartPanel conflictsChart;
    private final BarChartPanel keywordChart;
    private final BarChartPanel summaryChart;

    public ConflictsChartPanel(int width, int height) {
        this.setPreferredSize(new Dimension(width, height));
        // Series colors pair with names by position: Link is dark red, Title is red and Heading is
        // light red.
        this.conflictsChart = new SeriesChartPanel(new String[]{"Link", "Title", "Heading"}, "Conflicts Chart", new Color[]{ChartColor.DARK_RED, ChartColor.red, ChartColor.LIGHT_RED});
        this.summaryChart = new BarChartPanel(new String[][]{
            {"Keywords", "Keywords All"},
            {"Conflicts", "Conflicts All"},
            {"Conflicts", "Link Conflicts"},
            {"Conflicts", "Title Conflicts"},
            {"Conflicts", "Heading Conflicts"}}, PlotOrientation.HORIZONTAL, "Summary Graph", new Color[]{ChartColor.DARK_GREEN, ChartColor.DARK_CYAN});
        this.keywordChart = new BarChartPanel(new String[][]{
            {"Keywords", "Keywords"}, {"Conflicts", "Conflicts"}}, PlotOrientation.VERTICAL, "Keyword VS Conflicts", new Color[]{ChartColor.DARK_GREEN, ChartColor.DARK_CYAN});
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.NONE;
        this.add(this.buildLayout(width, height), constraints);        
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument must be an int array of at least eight elements; any other type fails the
        // cast, and a shorter array throws on the first index read.
        int[] counts = (int[]) arg;
        // Indices 3, 4 and 5 reach both the summary chart and the conflicts series, so those two
        // charts always show the same three counts.
        summaryChart.updateValues( new int[]{counts[7], counts[7], counts[6], counts[3], counts[4], counts[5]});
        keywordChart.updateValues(new int[]{ counts[7], counts[7], counts[6]});                 
        conflictsChart.updateSeries(new int[]{ counts[3],  counts[4], counts[5]});                
    }

    private JPanel buildLayout(int width, int height) {
        JPanel layout = new JPanel();
        // Integer division splits the width: 1000 gives 780 and 220, while 999 gives 779 and 219,
        // one pixel short of the total.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, buildLeftPanel(width * 78 / 100, height), buildRightPanel(width * 22 / 100, height));
        split.setOneTouchExpandable(true);
        layout.setLayout(new BorderLayout());
        layout.add(split, BorderLayout.CENTER);
        return layout;
    }   

    private JPanel buildRightPanel(int width, int height) {
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(width, height));
        panel.setLayout(new GridLayout(2, 1, 1, 1));
        panel.add(keywordChart);
        panel.add(conflictsChart);
        return panel;
    }

    private JPanel buildLeftPanel(int width, int height) {
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(width, height));
        panel.setLayout(new BorderLayout());
        panel.add(this.summaryChart, BorderLayout.CENTER);
        return panel;
    }

}
