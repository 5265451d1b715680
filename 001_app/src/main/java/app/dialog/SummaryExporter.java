/*
 * Exports a summary view to CSV by walking its Swing component tree rather than a data model. The
 * constructor picks one of two walks. The plain walk turns each nested panel into a row of its
 * label texts and each direct label into a one-cell row. The link walk does the same, but also
 * turns a row's first cell into a spreadsheet hyperlink when a matching report file exists. Cells
 * are joined with the "t,m,tmt" delimiter before the rows go to FileUtils.writeCsv.
 */
package app.dialog;

import app.splash.FolderMaker;

import core.AppFlags;

import files.FileUtils;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class SummaryExporter {

    public SummaryExporter(Component summary, boolean isLinkSummary, Object[] crawlDetails) {
        if (isLinkSummary) {
            exportLinkSummary(summary, crawlDetails);
        } else {
            exportPlainSummary(summary);
        }
    }

    private void exportPlainSummary(Component root) {
        ArrayList<String> rows = new ArrayList<>();
        JPanel summaryTabPanel = null;

        // The root is either a scroll pane, whose viewport's first child is taken as the summary
        // panel, or that panel itself. Any other component leaves it null, and nothing is written.
        if (root instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane) root;
            final JViewport vpt = (JViewport) scrollPane.getComponent(0);
            summaryTabPanel = (JPanel) vpt.getComponent(0);

        } else if (root instanceof JPanel) {
            summaryTabPanel = (JPanel) root;
        }

        if (summaryTabPanel != null) {
            Component[] components = summaryTabPanel.getComponents();
            String str = "";
            for (Component c : components) {
                if (c instanceof JPanel) {
                    JPanel panel = (JPanel) c;
                    Component[] children = panel.getComponents();
                    for (Component child : children) {
                        if (child instanceof JLabel) {
                            JLabel lbl = (JLabel) child;
                            // Every label gets a trailing delimiter, so a panel with labels
                            // "Pages:" and "120" becomes "Pages:t,m,tmt120t,m,tmt".
                            str += lbl.getText() + "t,m,tmt";
                        }
                    }
                    rows.add(str);
                    str = "";

                } else if (c instanceof JLabel) {
                    JLabel lbl = (JLabel) c;
                    rows.add(lbl.getText());
                }
            }
            FileUtils.writeCsv(new String[]{"Crawl Summary"}, null, rows, false, null);
        }
    }

    private void exportLinkSummary(Component root, Object[] crawlDetails) {
        if (crawlDetails != null) {
            // crawlDetails[0] is the output path for writeCsv. crawlDetails[1] is prefixed
            // directly to file names, so it needs its trailing separator. A null array skips the
            // export and leaves AppFlags.exportRunning unchanged.
            String path = crawlDetails[0].toString();
            String projectFolder = crawlDetails[1].toString();

            ArrayList<String> rows = new ArrayList<>();
            JPanel summaryTabPanel = null;

            if (root instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) root;
                final JViewport vpt = (JViewport) scrollPane.getComponent(0);
                summaryTabPanel = (JPanel) vpt.getComponent(0);

            } else if (root instanceof JPanel) {
                summaryTabPanel = (JPanel) root;
            }

            if (summaryTabPanel != null) {
                Component[] components = summaryTabPanel.getComponents();
                String str = "";
                for (Component c : components) {
                    boolean first = true;
                    if (c instanceof JPanel) {
                        JPanel panel = (JPanel) c;
                        Component[] children = panel.getComponents();
                        for (Component child : children) {
                            if (child instanceof JLabel) {
                                JLabel lbl = (JLabel) child;
                                if (first) {
                                    str += lbl.getText().trim() + panel.getName();
                                    // Example: label "Missing title:" in an unnamed panel gives
                                    // "Missing title:null". Removing "null" and colons leaves
                                    // "Missing title", which becomes "Missing title:t,m,tmt". The
                                    // single colon left marks where the file-name part ends.
                                    str = str.replace("null", "").replace(":", "") + ":t,m,tmt";
                                    first = false;

                                } else {
                                    str += lbl.getText().trim() + "t,m,tmt";
                                }
                            }
                        }
                        // The text before that colon, e.g. "Missing title", becomes "Missing
                        // title.csv" and is looked up in the project folder.
                        String fileName = str.substring(0, str.indexOf(":")).trim();
                        fileName += ".csv";
                        // Link the row label to its report file when that file exists
                        if (FolderMaker.fileExists(projectFolder + fileName)) {
                            // The display text comes from "Missing title :" with the marker words
                            // removed, giving "Missing  :".
                            fileName = "=hyperlink(\"" + projectFolder + fileName + "\",\""
                                    + stripTitleMarkers(fileName.replace(".csv", " :")) + "\")";

                            // The "Missing title:" prefix is swapped for the formula, and the
                            // remaining delimited cells stay as they are.
                            rows.add(str.replace(str.substring(0, str.indexOf(":") + 1).trim(), fileName));
                        } else {
                            rows.add(str);
                        }
                        str = "";

                    } else if (c instanceof JLabel) {
                        JLabel lbl = (JLabel) c;
                        rows.add(lbl.getText());
                    }
                }
                FileUtils.writeCsv(new String[]{"Crawl Summary"}, null, rows, false, path);
            }

            // The flag is cleared after a link export, whether or not a summary panel was found.
            AppFlags.exportRunning = false;
        }

    }

    /**
     * Removes every case-sensitive occurrence of "title", "meta" and "heading", anywhere in the
     * string.
     */
    private String stripTitleMarkers(String str) {
        String str1 = str.replace("title", "");
        str1 = str1.replace("meta", "");
        str1 = str1.replace("heading", "");

        return str1;
    }

}
