package app.dialog;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A small progress window, never modal; its methods may be called from any thread.
 */
public class ProgressDialog {

    private JDialog dialog;
    private JProgressBar bar;

    public ProgressDialog(String title) {
        this(title, 0);
    }

    public ProgressDialog(final String title, final int maximum) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bar = new JProgressBar(0, maximum);
                bar.setStringPainted(true);
                dialog = new JDialog((Frame) null, title, false);
                dialog.add(bar);
                dialog.setSize(350, 70);
                dialog.setLocationRelativeTo(null);
            }
        });
    }

    /** Running: shows the window with an indeterminate bar; not running: closes it. */
    public void setRunning(final boolean running) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (running) {
                    bar.setIndeterminate(true);
                    bar.setStringPainted(false);
                    dialog.setVisible(true);
                } else {
                    dialog.dispose();
                }
            }
        });
    }

    /** Makes the bar count up to maximum and shows the window. */
    public void setMaximum(final int maximum) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bar.setIndeterminate(false);
                bar.setStringPainted(true);
                bar.setMaximum(maximum);
                bar.setValue(0);
                dialog.setVisible(maximum > 0);
            }
        });
    }

    /** Moves the bar; the window closes when the value reaches the maximum. */
    public void setProgress(final int value) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                bar.setValue(value);
                if (value >= bar.getMaximum()) {
                    dialog.dispose();
                }
            }
        });
    }
}
