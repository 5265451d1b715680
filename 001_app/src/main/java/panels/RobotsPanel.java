package panels;

import javax.swing.JPanel;

/**
 * TODO(dialogs): robots.txt text, editable for custom robots.
 */
public class RobotsPanel extends JPanel {

    public RobotsPanel(String text, boolean editable) {
    }

    public RobotsPanel(boolean editable) {
    }

    public void setContent(String text, boolean editable) {
    }

    public String getContent() {
        return "";
    }
}
