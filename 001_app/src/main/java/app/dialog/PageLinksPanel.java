/*
 * Lists the links whose source column matches one page URL in a table and shows it in a modal
 * option dialog. loadLinks splits each delimited record into the four columns, keeps matching
 * rows, and counts them. The constructor filters the passed-in list, then the lines of
 * internal.txt, before it sets the count label and opens the dialog.
 */
package app.dialog;

import files.FileUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class PageLinksPanel extends JPanel {

    private final String targetUrl;
    private final ArrayList<String> links;
    /**
     * Unsplit records of the displayed rows, in insertion order; the export writes these.
     */
    private final ArrayList<String> shownLinks = new ArrayList<>();
    private int linkCount = 0;
    private final String[] columnNames = {"Source", "Anchor", "Destination", "Type"};
    private final JLabel countLabel;
    private JTable table;
    private DefaultTableModel tableModel;
    private final String[] buttonLabels = {"Download", "Cancal"};

    public PageLinksPanel(String targetUrl, ArrayList<String> links) {
        this.targetUrl = targetUrl;
        this.links = links;

        this.setPreferredSize(new Dimension(700, 500));
        countLabel = new JLabel("", JLabel.LEFT);

        tableModel = new DefaultTableModel();
        tableModel.setColumnIdentifiers(columnNames);

        table = new JTable(tableModel);
        table.setGridColor(Color.gray);
        table.getColumnModel().getColumn(0).setPreferredWidth(350);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setPreferredWidth(350);
        table.getColumnModel().getColumn(3).setPreferredWidth(100);

        this.setLayout(new BorderLayout());
        this.add(new JScrollPane(table), BorderLayout.CENTER);

        // Both loads must finish before the label text is set, since linkCount only grows inside
        // loadLinks.
        loadLinks(links);
        loadInternalLinks(targetUrl);

        countLabel.setText("Link Count:  " + linkCount);
        this.add(countLabel, BorderLayout.NORTH);
        // showOptionDialog is modal, so the constructor returns only after the user closes the
        // dialog.
        showDialog();
    }

    private void addTableRow(Object[] rowData) {
        tableModel.addRow(rowData);
    }

    public final void loadLinks(ArrayList<String> linkList) {
        for (String str : linkList) {
            // String.split treats the delimiter as a regular expression and drops trailing empty
            // parts.
            String[] rowData = str.split("t,m,tmt");
            try {
                // Matches on the source column only, ignoring case; a record without the delimiter
                // is compared as a whole.
                if (rowData[0].equalsIgnoreCase(targetUrl)) {
                    addTableRow(rowData);
                    shownLinks.add(str);
                    linkCount++;
                }
            } catch (Exception e) {
            }
        }
    }

    public final void loadInternalLinks(String targetUrl) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        ArrayList<String> contents = new ArrayList<>();

        try {
            fileReader = new FileReader(FileUtils.dataDir + "internal.txt");
            bufferedReader = new BufferedReader(fileReader);

            String str;
            while ((str = bufferedReader.readLine()) != null) {
                contents.add(str);
            }
            bufferedReader.close();
            // If the file is missing or unreadable, no internal rows are added and linkCount keeps
            // its earlier value.
            loadLinks(contents);
        } catch (Exception e) {
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public final void showDialog() {
        int n = JOptionPane.showOptionDialog(null, this, "Links on Selected Page",
                JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null,
                buttonLabels, null);

        // Index 0 is the first label, "Download"; closing the window returns -1, and nothing is
        // written.
        if (n == 0) {
            FileUtils.writeCsv(columnNames, null, shownLinks, false, null);
        }
    }

}
