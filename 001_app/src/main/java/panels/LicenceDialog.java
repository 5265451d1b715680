/*
 * Lays out a two-row grid with a licensee field and a key field. The key field's label is decoded
 * from TablePopupMenu.encodedValueList2 by FireFox.decode and then passed through
 * AppState.translate.
 */
package panels;

import app.menu.TablePopupMenu;

import codec.FireFox;

import core.AppState;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Licensee and licence key fields of the activation dialog.
 */
public class LicenceDialog extends JPanel {

    private final JTextField licenseeField = new JTextField(25);
    private final JTextField keyField = new JTextField(25);

    public LicenceDialog() {
        super(new GridLayout(2, 2, 4, 4));
        add(new JLabel("Licensee"));
        add(licenseeField);
        add(new JLabel(AppState.translate(FireFox.decode(TablePopupMenu.encodedValueList2))));
        add(keyField);
    }

    /**
     * Both getters trim, so spaces around pasted input never reach the caller.
     */
    public String getLicensee() {
        return licenseeField.getText().trim();
    }

    public String getLicenceKey() {
        return keyField.getText().trim();
    }
}
