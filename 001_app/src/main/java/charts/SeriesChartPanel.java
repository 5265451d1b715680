package charts;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * TODO(keywords): a line chart, one point a series per update.
 */
public class SeriesChartPanel extends JPanel {

    public SeriesChartPanel(String[] series, String title, Color[] colors) {
    }

    public void updateSeries(int[] values) {
    }
}
