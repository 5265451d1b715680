/*
 * Tests the keyword index against a four-page site fed straight into it, and once more through a
 * real crawl from the main window. Each test gets its own table panel, chart and index, and the
 * @Before method feeds SITE through addPage and addLink, then publishes. Tests read the table
 * model, chart datasets, clipboard, the output of a script run as the browser, dialogs found by
 * polling, and exported CSV files. The last test crawls the same pages over HTTP and expects the
 * same rows the direct feed gave.
 */
package keywords;

import static org.junit.Assert.*;

import app.report.*;
import com.sun.net.httpserver.HttpServer;
import core.*;
import files.FileUtils;
import java.awt.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import javax.swing.*;
import javax.swing.table.*;
import org.jfree.chart.ChartPanel;
import org.jsoup.Jsoup;
import org.jsoup.nodes.*;
import org.junit.*;

/** Keyword rules (first URL, counts, conflicts, case, chart), the Keywords tab's jobs, a crawl. */
public class KeywordsTest {

    /**
     * Has a trailing slash, so paths are appended without their leading slash.
     */
    static final String H = "http://h/";
    /**
     * JUnit builds a new instance for each test method, so these three objects are fresh every
     * time; the index is given both the panel and the chart.
     */
    KeywordTablePanel panel = new KeywordTablePanel(new LinkedList<>(), 900, 300);
    ConflictsChartPanel chart = new ConflictsChartPanel(900, 300);
    KeywordIndex index = new KeywordIndex(panel, chart);

    /**
     * The TreeMap feeds pages in sorted path order: /, /about, /sale, /shoes.
     */
    static final Map<String, String> SITE = new TreeMap<>(Map.of(
            "/", page("Home", "Welcome", "<a href='/shoes'>Blue Shoes</a><a href='/about'>About</a>"),
            "/shoes", page("Blue Shoes | Shop", "Blue shoes", "<a href='/'>Home</a><a href='/sale'>Sale</a>"),
            "/about", page("Navyblue Shoes, Blue Shoestrings", "Our Blue Shoes story", "<a href='/blue'>blue shoes</a>"),
            "/sale", page("Sale on BLUE SHOES", "Sale", "")));

    static String page(String title, String h1, String links) {
        return "<title>" + title + "</title><h1>" + h1 + "</h1>" + links;
    }

    /** Feeds the site page by page after a reset; "Blue Shoes" has a conflict of each type. */
    @Before
    public void crawl() throws Exception {
        // A sorter is installed so row selection and the view row count go through it.
        panel.setRowSorter(new TableRowSorter<>(panel.getModel()));
        index.reset();
        for (String p : SITE.keySet()) {
            Document d = Jsoup.parse(SITE.get(p));
            index.addPage(H + p.substring(1), d.title(), d.select("h1").text());
            // /about links to /blue, which is not a SITE page.
            for (Element a : d.select("a")) index.addLink(H + p.substring(1), a.text(), H + a.attr("href").substring(1));
        }
        // An extra link from home to /sale whose anchor is a single space; the row expectations
        // below include it in the data.
        index.addLink(H, " ", H + "sale");
        index.publish();
        // The empty EDT task runs any updates publish posted before the tests read the model.
        edt(() -> { });
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static String row(TableModel m, int r) {
        String s = "" + m.getValueAt(r, 0);
        // Joins columns 0 to 9 with "|".
        for (int c = 1; c < 10; c++) s += "|" + m.getValueAt(r, c);
        return s;
    }

    @Test
    public void rulesOfKeywordsAndConflicts() throws Exception {
        assertEquals(4, panel.getModel().getRowCount());
        assertEquals("1|Blue Shoes|2|2|2|1|2|1|2|1", row(panel.getModel(), 0));
        assertEquals("4|Sale|1|1|1|0|1|0|1|0", row(panel.getModel(), 3));
        assertEquals(H + "shoes", index.find("blue shoes").getUrl());
        // One conflict of each type: /about's anchor "blue shoes" to /blue, /sale's title "Sale on
        // BLUE SHOES", and /about's heading "Our Blue Shoes story".
        assertEquals("[" + H + "bluet,m,tmtAnchor, " + H + "salet,m,tmtTitle, " + H + "aboutt,m,tmtHeading]",
                index.find("Blue Shoes").getConflicts().toString());
        // The work file holds the two links whose anchor text is the keyword: home to /shoes and
        // /about to /blue.
        assertEquals("[" + H + "t,m,tmtBlue Shoest,m,tmt" + H + "shoest,m,tmtInternal, " + H
                + "aboutt,m,tmtblue shoest,m,tmt" + H + "bluet,m,tmtInternal]",
                FileUtils.readLines(FileUtils.workFolder + "0.txt").toString());
    }

    @Test
    public void chartShowsCounts() throws Exception {
        List<ChartPanel> charts = new ArrayList<>();
        // Charts are collected in component order: keyword summary, conflict count, then the XY
        // series.
        find(chart, ChartPanel.class, null, charts);
        var summary = charts.get(0).getChart().getCategoryPlot().getDataset();
        assertEquals(4, summary.getValue("Keywords", "Keywords All").intValue());
        assertEquals(3, charts.get(1).getChart().getCategoryPlot().getDataset().getValue("Conflicts", "Conflicts").intValue());
        var series = charts.get(2).getChart().getXYPlot().getDataset();
        assertEquals(1, series.getYValue(1, series.getItemCount(1) - 1), 0);
    }

    /** The components of a type (and button text) in c; the first. */
    static <T extends Component> T find(Component c, Class<T> type, String text, List<T> found) {
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) found.add((T) c);
        for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
            find(k, type, text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    static <T extends Component> T find(Component c, Class<T> type, String text) {
        return find(c, type, text, new ArrayList<>());
    }

    /** Does the action later; the component of a type in the dialog it opens. */
    static <T extends Component> T await(Runnable action, Class<T> type) throws Exception {
        // invokeLater, because the action may open a modal dialog. Polling lasts up to about 30
        // seconds.
        SwingUtilities.invokeLater(action);
        for (int i = 0; i < 300; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && find(w, type, null) != null) { Thread.sleep(300); return find(w, type, null); } // an answer before the dialog has settled is lost
        throw new AssertionError("no dialog with " + type);
    }

    static void close(Component c) {
        SwingUtilities.getWindowAncestor(c).dispose();
    }

    Runnable click(String item) {
        // Selects the first row (Blue Shoes) before clicking the popup item. Run it through edt or
        // await.
        return () -> { panel.getTable().setRowSelectionInterval(0, 0); find(panel.getTable().getComponentPopupMenu(), JMenuItem.class, item).doClick(); };
    }

    @Test
    public void popupItems() throws Exception {
        edt(click("Copy Keyword"));
        assertEquals("Blue Shoes", Toolkit.getDefaultToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor));
        File sh = new File(FileUtils.dataDir, "b.sh"), out = new File(sh + ".out");
        // The script writes its first argument to the .out file. The old output is deleted so the
        // wait below sees only this run.
        Files.writeString(sh.toPath(), "#!/bin/sh\necho $1 >" + out);
        sh.setExecutable(true);
        out.delete();
        System.setProperty("webbee.browser", "" + sh);
        edt(click("Open URL in Browser"));
        // Waits up to 5 seconds for the script to write.
        for (int i = 0; i < 50 && out.length() == 0; i++) Thread.sleep(100);
        assertEquals(H + "shoes", Files.readString(out.toPath()).trim());
        JTable links = await(click("Links To Keyword"), JTable.class);
        // Row 1 of the links table is /about's link, whose target is /blue.
        edt(() -> { links.setRowSelectionInterval(1, 1); find(links.getComponentPopupMenu(), JMenuItem.class, "Copy Page URL").doClick(); });
        assertEquals(H + "blue", Toolkit.getDefaultToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor));
        close(links);
        // Pairs a conflict type with the page expected in row 0: Link with /blue, Title with
        // /sale, Heading with /about.
        String[] c = "Link blue Title sale Heading about".split(" ");
        for (int i = 0; i < 6; i += 2) {
            JTable t = await(click(c[i] + " Conflict"), JTable.class);
            assertEquals(H + c[i + 1], t.getValueAt(0, 1));
            close(t);
        }
    }

    @Test
    public void searchFiltersKeywords() throws Exception {
        JButton search = find(panel, JButton.class, "Search");
        edt(() -> { find(panel, JTextField.class, null).setText("blue"); search.doClick(); });
        assertEquals(1, panel.getTable().getRowCount());
        // Selecting the panel's first check box and searching again leaves no rows for "blue".
        edt(() -> { find(panel, JCheckBox.class, null).setSelected(true); search.doClick(); });
        assertEquals(0, panel.getTable().getRowCount());
        AppFlags.busy = true;
        JOptionPane message = await(search::doClick, JOptionPane.class);
        // The flag is cleared before asserting, so a failure cannot leave it set for other tests.
        AppFlags.busy = false;
        assertEquals(AppInfo.busyMessage, message.getMessage());
        close(message);
    }

    /** Export, the option and the file; the file's lines once written. */
    List<String> export(String option, File csv) throws Exception {
        JOptionPane op = await(find(panel, JButton.class, "Export")::doClick, JOptionPane.class);
        edt(() -> op.setValue(option));
        // With an empty action this only polls until the file chooser appears.
        JFileChooser chooser = await(() -> { }, JFileChooser.class);
        edt(() -> { chooser.setSelectedFile(csv); chooser.approveSelection(); });
        // Waits up to 10 seconds for at least four lines, then returns whatever is there.
        for (int i = 0; i < 100 && FileUtils.readLines(csv.getPath()).size() < 4; i++) Thread.sleep(100);
        return FileUtils.readLines(csv.getPath());
    }

    @Test
    public void exports() throws Exception {
        File dir = new File(FileUtils.dataDir, "export"), csv = new File(dir, "k.csv"), docs = new File(dir, "supporting documents");
        csv.delete();
        assertEquals("Blue Shoes,2,2,2,1,2,1,2,1", export("Download Table", csv).get(1));
        csv.delete();
        String[] report = export("Download Complete Report", csv).get(1).split(",");
        // Report cells are HYPERLINK formulas pointing at CSVs in "supporting documents"; cell 1
        // links 0.csv and cell 11 links 0HUsed.csv.
        assertEquals("\"=HYPERLINK(\"\"" + docs + "/0.csv\"\"", report[1]);
        assertEquals("\"=HYPERLINK(\"\"" + docs + "/0HUsed.csv\"\"", report[11]);
        for (String f : "0 0L 0T 0TUsed 0H".split(" ")) assertTrue(f, new File(docs, f + ".csv").exists());
        assertEquals("[Heading,Blue Shoes, URL's Found, " + H + "shoes,First URL, " + H + "about,Heading,Conflicted URL]",
                FileUtils.readLines(docs + "/0HUsed.csv").toString());
        csv.delete();
        export("Download Complete Report", csv);
        assertEquals("[Source,Anchortext,Destination,Type, " + H + ",Blue Shoes," + H + "shoes,Internal, " + H
                + "about,blue shoes," + H + "blue,Internal]", FileUtils.readLines(docs + "/0.csv").toString());
        // After a reset the index holds no keywords, so Export shows a message instead of the
        // option pane.
        index.reset();
        edt(() -> { });
        JOptionPane message = await(find(panel, JButton.class, "Export")::doClick, JOptionPane.class);
        assertEquals("No data found for download", message.getMessage());
        close(message);
    }

    /** The site crawled in Keyword Intelligence mode from the main window gives the same rows. */
    @Test
    public void crawlFillsKeywordsTab() throws Exception {
        HttpServer server = HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
        server.createContext("/", x -> {
            byte[] body = SITE.getOrDefault(x.getRequestURI().getPath(), "").getBytes();
            x.getResponseHeaders().add("Content-Type", "text/html");
            // Paths outside SITE get 404 and no body.
            x.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // A one-element array lets the EDT lambda hand the frame back to this thread.
        JFrame[] frame = new JFrame[1];
        edt(() -> {
            frame[0] = new app.ui2.MainFrame();
            find(frame[0].getJMenuBar(), JMenuItem.class, "Keyword Intelligence").doClick();
            find(frame[0], JTextField.class, null).setText("http://localhost:" + server.getAddress().getPort() + "/");
            find(frame[0], JButton.class, "Start").doClick();
        });
        TableModel model = find(frame[0], KeywordTablePanel.class, null).getModel();
        // Waits up to 10 seconds for the crawl to end and for at least four rows.
        for (int i = 0; i < 100 && (AppFlags.crawling || model.getRowCount() < 4); i++) Thread.sleep(100);
        server.stop(0);
        // The class has no @After, so the mode flag is set back here for later tests.
        AppFlags.websiteMode = true;
        assertEquals(4, model.getRowCount());
        // Each crawled row must equal the row the @Before feed produced directly.
        for (int r = 0; r < 4; r++) assertEquals(row(panel.getModel(), r), row(model, r));
    }
}
