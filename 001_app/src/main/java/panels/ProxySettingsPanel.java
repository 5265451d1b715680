package panels;

import javax.swing.JPanel;

/**
 * TODO(dialogs): proxy host and port.
 */
public class ProxySettingsPanel extends JPanel {

    public boolean hasErrors() {
        return false;
    }

    public String getHost() {
        return "";
    }

    public String getPort() {
        return "";
    }

    public void reset() {
    }
}
