/*
 * A panel of two labelled sliders: speed from 1 to 20, starting at 5, and delay from 0 to 10
 * seconds, starting at 0. It only holds the values; callers read them through the getters.
 */
package app.dialog;

import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Spider Speed dialog: the speed (over 10 is turbo) and the delay between requests in seconds.
 */
public class SpeedPanel extends JPanel {

    private final JSlider speedSlider = new JSlider(1, 20, 5);
    private final JSlider delaySlider = new JSlider(0, 10, 0);

    public SpeedPanel() {
        // Four rows, filled by the labels and sliders in the order they are added below.
        super(new GridLayout(4, 1, 4, 4));
        Hashtable<Integer, JLabel> speedLabels = new Hashtable<>();
        // Only these five speeds get labels, while the minor ticks mark every step between them.
        for (int value : new int[]{1, 5, 10, 15, 20}) {
            speedLabels.put(value, new JLabel(String.valueOf(value)));
        }
        speedSlider.setLabelTable(speedLabels);
        speedSlider.setMinorTickSpacing(1);
        speedSlider.setPaintTicks(true);
        speedSlider.setPaintLabels(true);
        // With no label table of its own, Swing labels the delay at each major tick, so every
        // second from 0 to 10 is shown.
        delaySlider.setMajorTickSpacing(1);
        delaySlider.setPaintTicks(true);
        delaySlider.setPaintLabels(true);
        add(new JLabel("Speed (over 10 is turbo)"));
        add(speedSlider);
        add(new JLabel("Delay between requests (seconds)"));
        add(delaySlider);
    }

    /**
     * The sliders are handed out as shown, so a caller's listener or setValue acts on the dialog
     * directly.
     */
    public JSlider getSpeedSlider() {
        return speedSlider;
    }

    public JSlider getDelaySlider() {
        return delaySlider;
    }
}
