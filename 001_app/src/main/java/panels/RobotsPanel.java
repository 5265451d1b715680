/*
 * Shows robots.txt text in a scrolling text area, with a blue, hand-cursor "User Guide" label
 * below whose clicks go to LinkLabelListener. setContent replaces the text and editability
 * together, and getContent returns whatever the area holds, including user edits.
 */
package panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ui.actions.LinkLabelListener;

/**
 * The robots.txt text, editable for a custom robots.txt, with a link to its user guide.
 */
public class RobotsPanel extends JPanel {

    private final JTextArea area = new JTextArea(20, 60);

    public RobotsPanel(String text, boolean editable) {
        super(new BorderLayout(4, 4));
        JLabel guide = new JLabel("User Guide");
        guide.setForeground(Color.BLUE);
        guide.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        guide.addMouseListener(new LinkLabelListener());
        add(new JScrollPane(area), BorderLayout.CENTER);
        add(guide, BorderLayout.SOUTH);
        setContent(text, editable);
    }

    public RobotsPanel(boolean editable) {
        // Starts with an empty area, so the text can be filled in later through setContent.
        this("", editable);
    }

    public void setContent(String text, boolean editable) {
        area.setText(text);
        area.setEditable(editable);
    }

    public String getContent() {
        return area.getText();
    }
}
