package app.dialog;

import files.FileUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.menu.PagePopupMenu;

import ui.actions.TableMouseListener;

/**
 * Lists links of a page (coming in, going out, external) or the links that use a keyword.
 */
public class LinksDialog {

    private static final String[] COLUMNS = {"Source", "Destination", "Anchor", "Type"};

    public LinksDialog(ArrayList<String> links, String kind, String url, int n) {
        if (kind.equals("linksin")) {
            ArrayList<String> rows = new ArrayList<>();
            for (String link : links) {
                String[] fields = link.split("t,m,tmt");
                if (fields.length > 2 && fields[2].equals(url)) {
                    rows.add(link);
                }
            }
            show(rows, "Links coming to " + url + "  (" + n + " InLinks)", "Links Coming to Page");
        } else if (kind.equals("linksout")) {
            LinkedHashSet<String> internal = new LinkedHashSet<>();
            for (String link : links) {
                if (link.endsWith("t,m,tmtInternal")) {
                    internal.add(link);
                }
            }
            new PageLinksPanel(url, new ArrayList<>(internal));
        } else {
            show(new ArrayList<>(links), "External links on " + url, "External Links on Page");
        }
    }

    /** The links that use keyword c (workFolder/c.txt). */
    public LinksDialog(int c) {
        show(FileUtils.readLines(FileUtils.workFolder + c + ".txt"),
                "Links using keyword " + (c + 1), "Keyword Links");
    }

    /**
     * Shows the links as Source, Destination, Anchor, Type: the popup's page URL is column 1.
     * LinkListPanel drops the last row it is handed: hand it one row more.
     */
    private void show(ArrayList<String> links, String title, String dialogTitle) {
        ArrayList<String> rows = new ArrayList<>();
        for (String link : links) {
            String[] f = link.split("t,m,tmt");
            rows.add(String.join("t,m,tmt", f[0], f[2], f[1], f[3]));
        }
        rows.add("");
        new LinkListPanel(rows, COLUMNS, title, dialogTitle, new PagePopupMenu(),
                new TableMouseListener(null));
    }
}
