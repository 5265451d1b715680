/*
 * Builds the content of an about box as a three-part BorderLayout: an icon loaded by FolderMaker
 * at the top, a titled block of description text with a clickable "Read More" label in the middle,
 * and a product-status row at the bottom. The constructor assembles everything once. The two
 * private builders each return a fresh panel. The status row copies AppInfo.productStatus into its
 * label at construction time, so later changes to that field do not show here.
 */
package app.dialog;

import app.splash.FolderMaker;

import core.AppInfo;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ui.actions.LinkLabelListener;

public class AboutPanel extends JPanel {

    private JLabel imageLabel;

    public AboutPanel() {
        this.setLayout(new BorderLayout());

        FolderMaker folderMaker = new FolderMaker();
        imageLabel = new JLabel(folderMaker.loadIcon("about.png"));

        final JPanel imagePanel = new JPanel();
        imagePanel.setLayout(new BorderLayout());
        imagePanel.add(imageLabel, BorderLayout.NORTH);
        // The blank label only adds one text line of vertical gap between the image and the
        // description.
        JLabel imageSpacer = new JLabel(" ");
        imagePanel.add(imageSpacer, BorderLayout.SOUTH);
        add(imagePanel, BorderLayout.NORTH);

        JPanel descriptionPanel = createDescriptionPanel();
        add(descriptionPanel, BorderLayout.CENTER);

        final JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        JLabel spacer = new JLabel(" ");
        bottomPanel.add(spacer, BorderLayout.NORTH);
        JPanel statusPanel = createStatusPanel();

        bottomPanel.add(statusPanel, BorderLayout.SOUTH);
        add(bottomPanel, BorderLayout.SOUTH);

    }

    private JPanel createDescriptionPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder("Version 3.0"));
        // There are five rows, one for each added label: a blank spacer, three description lines
        // and the link label. A sixth component would make GridLayout add a second column.
        panel.setLayout(new GridLayout(5, 1, 0, 0));

        JLabel label1 = new JLabel("Webbee is an automated site auditing software that");
        JLabel label2 = new JLabel("made it  possible to audit an entire  website in just a");
        JLabel label3 = new JLabel("few clicks.");
        panel.add(new JLabel(" "));
        panel.add(label1);
        panel.add(label2);
        panel.add(label3);
        JLabel label4 = new JLabel("Read More", JLabel.RIGHT);

        label4.setFont(new Font("Arial", Font.BOLD, 12));
        // The hand cursor and the LinkLabelListener make this label behave like a hyperlink; the
        // listener decides what a click does.
        label4.setCursor(new Cursor(Cursor.HAND_CURSOR));
        label4.addMouseListener(new LinkLabelListener());
        panel.add(label4);

        return panel;
    }

    private JPanel createStatusPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 2, 1, 1));

        JLabel label1 = new JLabel(" Product Status:", JLabel.LEFT);
        panel.add(label1);

        // The trailing space keeps the right-aligned status text off the panel edge, matching the
        // leading space on the left label.
        JLabel label2 = new JLabel(AppInfo.productStatus + " ", JLabel.RIGHT);
        panel.add(label2);

        return panel;
    }

}
