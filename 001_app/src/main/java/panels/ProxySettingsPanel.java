/*
 * Edits the proxy host and port. The Enable Proxy box writes the shared AppFlags.proxyEnabled on
 * each click, and hasErrors reads that flag, so validation follows the box. reset clears the
 * fields, the flag and the http.proxyHost and http.proxyPort system properties.
 */
package panels;

import core.AppFlags;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Proxy host and port, used when the proxy is enabled.
 */
public class ProxySettingsPanel extends JPanel {

    private final JCheckBox enableBox = new JCheckBox("Enable Proxy");
    private final JTextField hostField = new JTextField(20);
    private final JTextField portField = new JTextField(6);

    public ProxySettingsPanel() {
        super(new GridLayout(3, 2, 4, 4));
        // The box starts from the shared flag, so a new panel shows the state an earlier one left.
        enableBox.setSelected(AppFlags.proxyEnabled);
        enableBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AppFlags.proxyEnabled = enableBox.isSelected();
            }
        });
        add(enableBox);
        add(new JLabel());
        add(new JLabel("Host"));
        add(hostField);
        add(new JLabel("Port"));
        add(portField);
    }

    /** With the proxy enabled, says what is wrong with the host or port; true if anything is. */
    public boolean hasErrors() {
        String error = null;
        // With the proxy off nothing is checked and false is returned. The host is checked before
        // the port, so only one message shows: an empty host with port "abc" reports the host. The
        // port must be digits only, so "8080" passes, while "80a" or "-1" fail.
        if (AppFlags.proxyEnabled) {
            if (getHost().isEmpty()) {
                error = "Please enter the proxy host.";
            } else if (!getPort().matches("\\d+")) {
                error = "The proxy port must be a number.";
            }
        }
        if (error == null) {
            return false;
        }
        JOptionPane.showMessageDialog(null, error, "Proxy Settings", JOptionPane.ERROR_MESSAGE);
        return true;
    }

    public String getHost() {
        return hostField.getText().trim();
    }

    public String getPort() {
        return portField.getText().trim();
    }

    public void reset() {
        hostField.setText("");
        portField.setText("");
        enableBox.setSelected(false);
        AppFlags.proxyEnabled = false;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
