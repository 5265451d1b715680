/*
 * Builds a five-row grid of labelled text fields for custom search terms. Reading the terms
 * through getSearchTerms also stores them in the static term1..term5, so other code sees the
 * values last read, not the live contents of the fields.
 */
package panels;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Five custom search terms; term1..term5 hold the terms last accepted.
 */
public class CustomSearchPanel extends JPanel {

    public static String term1, term2, term3, term4, term5;
    private final JTextField[] fields = new JTextField[5];

    public CustomSearchPanel() {
        super(new GridLayout(5, 2, 4, 4));
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new JTextField(20);
            add(new JLabel("Term " + (i + 1)));
            add(fields[i]);
        }
    }

    /**
     * Each term is trimmed, so a field holding only spaces yields an empty string. The array order
     * matches Term 1 to Term 5.
     */
    public String[] getSearchTerms() {
        term1 = fields[0].getText().trim();
        term2 = fields[1].getText().trim();
        term3 = fields[2].getText().trim();
        term4 = fields[3].getText().trim();
        term5 = fields[4].getText().trim();
        return new String[]{term1, term2, term3, term4, term5};
    }

    public void setFieldsEnabled(boolean enabled) {
        for (JTextField field : fields) {
            field.setEnabled(enabled);
        }
    }

    public void clear() {
        for (JTextField field : fields) {
            field.setText("");
        }
    }
}
