package app.dialog;

import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Spider Speed dialog: the speed (over 10 is turbo) and the delay between requests in seconds.
 */
public class SpeedPanel extends JPanel {

    private final JSlider speedSlider = new JSlider(1, 20, 5);
    private final JSlider delaySlider = new JSlider(0, 10, 0);

    public JSlider getSpeedSlider() {
        return speedSlider;
    }

    public JSlider getDelaySlider() {
        return delaySlider;
    }
}
