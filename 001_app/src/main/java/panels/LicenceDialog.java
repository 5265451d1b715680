package panels;

import javax.swing.JPanel;

/**
 * TODO(dialogs): licensee and licence key fields.
 */
public class LicenceDialog extends JPanel {

    public String getLicensee() {
        return "";
    }

    public String getLicenceKey() {
        return "";
    }
}
