package panels;

import javax.swing.JPanel;

/**
 * TODO(dialogs): five custom search terms.
 */
public class CustomSearchPanel extends JPanel {

    public static String term1, term2, term3, term4, term5;

    public String[] getSearchTerms() {
        return new String[]{term1, term2, term3, term4, term5};
    }

    public void setFieldsEnabled(boolean enabled) {
    }

    public void clear() {
    }
}
