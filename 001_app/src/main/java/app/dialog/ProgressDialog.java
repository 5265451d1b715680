package app.dialog;

/**
 * TODO(dialogs): a progress window, never modal.
 */
public class ProgressDialog {

    public ProgressDialog(String title) {
    }

    public ProgressDialog(String title, int maximum) {
    }

    public void setRunning(boolean running) {
    }

    public void setMaximum(int maximum) {
    }

    public void setProgress(int value) {
    }
}
