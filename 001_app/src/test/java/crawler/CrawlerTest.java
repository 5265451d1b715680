/*
 * Runs the crawler end to end: each test starts a local HttpServer that serves a small scripted
 * site, drives the main window through Swing (typing a URL, pressing Start, clicking menus and
 * popup items, answering dialogs), and then checks tables, summary rows, saved files and the
 * requests the server recorded. serve sets the server and the base address; crawl creates one
 * window per test and reuses it for later crawls; waitEnd polls AppFlags.crawling. Much of the
 * state is static flags and open windows, which outlive a test, so the @After method resets the
 * flags and disposes every window. Components are found by recursive search, and dialogs are found
 * by polling Window.getWindows().
 */
package crawler;

import static org.junit.Assert.*;

import app.ui2.MainFrame;
import com.sun.net.httpserver.HttpServer;
import core.AppFlags;
import core.AppInfo;
import crawl.CrawledPage;
import files.FileUtils;
import java.awt.*;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.List;
import javax.swing.*;
import links.LinkStore;
import settings.SpiderSettings;
import listener.FilterListener;
import org.junit.After;
import org.junit.Test;

/** Crawls of small sites the test serves itself, started from the main window. */
public class CrawlerTest {

    /**
     * Set by serve and stopped unconditionally in close, so every test must call serve before it
     * ends.
     */
    private HttpServer server;
    /**
     * Holds "METHOD path" for each request, in arrival order; it is synchronized because the
     * server's thread adds entries while the test thread reads them.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds the arrival time in milliseconds of each request, index for index with requests; the
     * speed test measures the gaps between them.
     */
    private final List<Long> times = Collections.synchronizedList(new ArrayList<>());
    /**
     * Created by the first crawl call and kept, so a second crawl in the same test reuses the same
     * window and tables.
     */
    private MainFrame frame;

    @After
    public void close() throws Exception {
        server.stop(0);
        // Put back every static flag and speed setting the tests change, because statics carry
        // over into the next test method.
        AppFlags.listMode = AppFlags.sitemapOnly = AppFlags.customRobots = AppFlags.proxyEnabled = false;
        AppFlags.ignoreRobots = AppFlags.ignoreSitemap = AppFlags.limitDepth = false;
        AppFlags.spiderMode = AppFlags.websiteMode = true;
        SpiderSettings.robotsText = null;
        AppFlags.customSearch = null;
        AppFlags.turbo = app.ui2.SpiderMenu.turboEnabled = false;
        config.AppState.crawlSpeed = 0;
        core.AppState.crawlSpeed.setSpeed(5, 5);
        // Disposes every window, including the main frame and any leftover dialogs, so the next
        // test's dialog polling cannot find a stale window.
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    /** Serves path, content type, body triples; "BASE" in a body is the server's address; others 404. */
    private String serve(String... routes) throws Exception {
        // Port 0 lets the OS pick a free port, and the server is bound to loopback only.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // No trailing slash, so a route body "BASE/a" becomes the full URL of /a.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A single context at "/" receives every path, and unknown paths are handled inside.
        server.createContext("/", x -> {
            requests.add(x.getRequestMethod() + " " + x.getRequestURI().getPath());
            times.add(System.currentTimeMillis());
            // Scans the triples from the last one backwards, three slots at a time, so i always
            // points at a path slot. Example: with three triples the scan checks 6, 3, 0, then -3
            // means not found. A path listed twice resolves to its later triple.
            int i = routes.length - 3;
            while (i >= 0 && !routes[i].equals(x.getRequestURI().getPath())) i -= 3;
            // An unknown path gets a small title-only page with status 404.
            byte[] body = (i < 0 ? "<title>Not found</title>" : routes[i + 2].replace("BASE", base)).getBytes();
            // A content-type slot that starts with "/" marks a redirect: the triple "/dir",
            // "/dir/", "" answers 301 with Location /dir/ and no body.
            if (i >= 0 && routes[i + 1].startsWith("/")) {
                x.getResponseHeaders().add("Location", routes[i + 1]);
                x.sendResponseHeaders(301, -1);
            } else {
                x.getResponseHeaders().add("Content-Type", i < 0 ? "text/html" : routes[i + 1]);
                // For HEAD, length -1 means no body follows. For GET, the exact byte count is
                // sent.
                x.sendResponseHeaders(i < 0 ? 404 : 200, x.getRequestMethod().equals("HEAD") ? -1 : body.length);
                x.getResponseBody().write(x.getRequestMethod().equals("HEAD") ? new byte[0] : body);
            }
            // Closing the exchange finishes the response; the client would wait for the rest of
            // the body without it.
            x.close();
        });
        server.start();
        return base;
    }

    private static final String HTML = "text/html; charset=utf-8";

    /** Types the URL and presses Start in a new main window; returns when the crawl has ended. */
    private void crawl(String url) throws Exception {
        // Runs on the EDT because Swing components must be built there; the window is created only
        // when none exists yet.
        SwingUtilities.invokeAndWait(() -> frame = frame == null ? new MainFrame() : frame);
        SwingUtilities.invokeAndWait(() -> {
            // Takes the first text field in component order as the URL box.
            all(frame, JTextField.class).get(0).setText(url);
            // Clicking in the same EDT task guarantees the URL is set before Start reads it.
            button("Start").doClick();
        });
        waitEnd();
    }

    private void waitEnd() throws Exception {
        // Waits about 30 seconds at most and does not fail on timeout. The extra 300 ms and the
        // empty EDT task let UI updates posted by the crawl run before the asserts read the
        // tables.
        for (int i = 0; i < 300 && AppFlags.crawling; i++) Thread.sleep(100);
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
    }

    private JButton button(String text) {
        // Takes the first button whose text matches exactly; get() throws if there is none.
        return all(frame, JButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
    }

    /**
     * Depth-first search that returns matches in component order, nested containers included. A
     * JMenu's items live in its popup menu rather than among its children, which is why click
     * passes getPopupMenu.
     */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) found.addAll(all((Container) k, type));
        }
        return found;
    }

    /** The summary rows: filter key = count. */
    private Map<String, JPanel> rows(StringBuilder counts) {
        // The LinkedHashMap keeps the summary's panel order, so the counts string follows the
        // layout.
        Map<String, JPanel> rows = new LinkedHashMap<>();
        for (JPanel p : all(frame.getSummaryPanel(), JPanel.class)) {
            // A summary row is taken to be a panel with exactly two children: a title label and a
            // count label.
            if (p.getComponentCount() == 2 && p.getComponent(1) instanceof JLabel) {
                // The key is the label text plus the panel name, as in "Duplicate :title" or
                // "Robots Denied :null". In counts, " :null" is dropped and " :" becomes a space,
                // so "Total :null" reads "Total" and "Duplicate :title" reads "Duplicate title".
                String key = ((JLabel) p.getComponent(0)).getText() + p.getName();
                counts.append(key.replace(" :null", "").replace(" :", " ")).append('=')
                        .append(((JLabel) p.getComponent(1)).getText()).append(", ");
                rows.put(key, p);
            }
        }
        return rows;
    }

    private List<String> urls(JTable table) {
        List<String> urls = new ArrayList<>();
        // Column 1 of the pages table holds the URL.
        for (int r = 0; r < table.getRowCount(); r++) urls.add(table.getValueAt(r, 1).toString());
        return urls;
    }

    /** Clicks the popup item on the table's row; the dialog it opens. */
    private JDialog popup(JTable table, int row, String item) throws Exception {
        // The row is selected on the EDT before the click, so the popup action acts on that row.
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
        return click(table.getComponentPopupMenu(), item);
    }

    /** Clicks the item of the menu (the Spider menu when null); the dialog it opens. */
    private JDialog click(Container menu, String item) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Old dialogs are disposed first so dialog() cannot return a stale one.
            for (Window w : Window.getWindows()) if (w instanceof JDialog) w.dispose();
        });
        // A null menu means menu 1 of the menu bar. Each item with the text is clicked later,
        // without waiting, because the action may open a modal dialog that would block an
        // invokeAndWait.
        for (JMenuItem i : all(menu == null ? frame.getJMenuBar().getMenu(1).getPopupMenu() : menu, JMenuItem.class))
            if (i.getText().equals(item)) SwingUtilities.invokeLater(i::doClick);
        return dialog();
    }

    private static JDialog dialog() throws Exception {
        // Polls up to 200 times at 50 ms, about 10 seconds, and returns the first showing JDialog.
        for (int i = 0; i < 200; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) { Thread.sleep(300); return (JDialog) w; } // an answer before the dialog has settled is lost
        throw new AssertionError("no dialog");
    }

    private static void answer(JDialog d, int option) throws Exception {
        JOptionPane pane = all(d, JOptionPane.class).get(0);
        // Setting a value closes the pane. With standard buttons (options null) the value is the
        // index itself, so 0 means the first button. With custom options it is the option object
        // at that index.
        SwingUtilities.invokeAndWait(() -> pane.setValue(pane.getOptions() == null ? option : pane.getOptions()[option]));
    }

    /** Presses the button; chooses the file in the save dialog that opens. */
    private static void save(AbstractButton button, File out) throws Exception {
        // invokeLater, because the save dialog is modal and would block this thread.
        SwingUtilities.invokeLater(button::doClick);
        // Waits up to about 10 seconds for a showing dialog that contains a file chooser.
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JFileChooser.class).isEmpty()) {
                    Thread.sleep(300);
                    JFileChooser chooser = all((JDialog) w, JFileChooser.class).get(0);
                    // approveSelection acts as pressing Save; the empty task after it runs EDT
                    // events posted up to then, before the caller reads the file.
                    SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(out); chooser.approveSelection(); });
                    SwingUtilities.invokeAndWait(() -> { });
                    return;
                }
        throw new AssertionError("no save dialog");
    }

    private static int rows(JDialog d) throws Exception {
        // Counts the rows of the dialog's first table, then disposes the dialog so the next popup
        // starts clean.
        int rows = all(d, JTable.class).get(0).getRowCount();
        SwingUtilities.invokeAndWait(d::dispose);
        return rows;
    }

    private static String message(JDialog d) throws Exception {
        String message = String.valueOf(all(d, JOptionPane.class).get(0).getMessage());
        SwingUtilities.invokeAndWait(d::dispose);
        return message;
    }

    @Test
    public void popupsShowTheClickedPagesSchemaLinksAndSitemap() throws Exception {
        // The sitemap lists /a. Home links /a twice plus one external site, and /a carries
        // microdata and a link back home.
        String base = serve("/sitemap.xml", "application/xml", "<urlset><url><loc>BASE/a</loc></url></urlset>",
                "/", HTML, "<a href=/a>A</a><a href=/a>A</a><a href='http://external.example/'>E</a>",
                "/a", HTML, "<p itemscope itemtype='http://schema.org/Thing'><span itemprop=name>N</span></p><a href=/>H</a>");
        crawl(base);
        JTable table = frame.getPagesPanel().getTable();
        // Rows are found by URL because the test does not rely on table order.
        int home = urls(table).indexOf(base + "/"), a = urls(table).indexOf(base + "/a");
        JDialog d = popup(table, a, "Schema Tree");
        JTree tree = all(d, JTree.class).get(0);
        // The property sits two levels under the root: root, then the item, then "name: N".
        assertEquals("name: N", ((javax.swing.tree.TreeNode) tree.getModel().getRoot()).getChildAt(0).getChildAt(0).toString());
        SwingUtilities.invokeAndWait(d::dispose);
        assertEquals("Schema Not Found", message(popup(table, home, "Schema Tree")));
        // Both of home's anchors to /a are listed as incoming links.
        assertEquals(2, rows(popup(table, a, "Links Coming to Page")));
        d = popup(table, home, "Internal Links on Page");
        // Only one internal-link row for home, although it has two anchors to /a.
        assertEquals(1, all(d, JTable.class).get(0).getRowCount());
        File out = File.createTempFile("links", ".csv");
        save(all(d, JButton.class).stream().filter(b -> b.getText().equals("Download")).findFirst().get(), out);
        // The CSV has a header and one row for home's anchor "A" to /a.
        assertEquals(List.of("Source,Anchor,Destination,Type", base + "/,A," + base + "/a,Internal"),
                FileUtils.readLines(out.getPath()));
        assertEquals(1, rows(popup(table, home, "External Links on Page")));
        assertEquals("0 External Links", message(popup(table, a, "External Links on Page")));
        // Row 0 of the sitemap table opens a list with the sitemap's single URL.
        assertEquals(1, rows(popup(frame.getSitemapPanel().getTable(), 0, "View Sitemap")));
    }

    @Test
    public void spiderCrawlFillsEveryRowAndEachFilterShowsExactlyItsPages() throws Exception {
        // The first search term is "widget", which /b's body holds twice.
        AppFlags.customSearch = new String[]{"widget", "", null, "", ""};
        String base = serve(
                "/robots.txt", "text/plain", "User-agent: *\nDisallow: /private\nSitemap: BASE/sitemap.xml\n",
                "/sitemap.xml", "application/xml", "<urlset><url><loc>BASE/</loc><priority>1</priority></url>"
                + "<url><loc>BASE/a</loc></url></urlset>",
                "/", HTML, "<title>Home page of the test site for crawling</title><meta name=description content=Home>"
                + "<script src='https://www.googletagmanager.com/gtag/js?id=G-1'></script><h1>Welcome home</h1>"
                + "<link rel=stylesheet href=/style.css><a href=/a>A widget</a><a href=/b>B</a><a href=/private>P</a>"
                + "<a href=/missing>M</a><a href=/dir>D</a><a href='http://external.example/'>E</a>",
                "/a", HTML, "<title>Same title</title><meta name=robots content=noindex><div itemscope "
                + "itemtype='http://schema.org/Product'><span itemprop=name>Widget</span><div itemprop=offers itemscope "
                + "itemtype='http://schema.org/Offer'><meta itemprop=price content=9.99></div></div><a href=/b>B</a>",
                "/b", HTML, "<title>Same title</title><meta name=description content='" + "d".repeat(170) + "'>"
                + "<meta name=msvalidate.01 content=1><h1>" + "h".repeat(80) + "</h1>widget, widget",
                "/dir", "/dir/", "",
                "/dir/", HTML, "<p>no title</p>",
                "/style.css", "text/css", "p {}");
        crawl(base);
        // Each line of the sitemap file joins its fields with the separator "t,m,tmt"; the home
        // entry ends with its priority 1. The final element is an empty line.
        assertEquals(List.of(base + "/sitemap.xml" + "t,m,tmt" + base + "/t,m,tmtt,m,tmtt,m,tmt1",
                base + "/sitemap.xml" + "t,m,tmt" + base + "/at,m,tmtt,m,tmtt,m,tmt", ""), FileUtils.readLines(FileUtils.sitemapFolder + "1.txt"));
        StringBuilder counts = new StringBuilder();
        Map<String, JPanel> rows = rows(counts);
        // Total=8 counts /, /a, /b, /dir, /dir/, /missing, /private and /style.css. The statuses
        // 5+1+1 add to 7 because /private is denied by robots.txt. /a and /b share "Same title",
        // giving Duplicate title=2. /b's 170-character description and 80-character h1 supply the
        // Long Length counts.
        assertEquals("Total=8, Completed=8, Filtered=1, Remaining=0, Sitemap=1, Robots.txt=Found, All=8, Http=8, "
                + "Https=0, 200 OK=5, Redirect 3xx=1, Not Found 4xx=1, Server Err 5xx=0, HTML=5, CSS=1, JavaScript=0, "
                + "Images=0, Flash=0, PDF=0, Other=0, Google=1, Bing=1, Schema=1, Noindex=1, Robots Denied=1, "
                + "Duplicate title=2, Not Found title=1, Unique title=1, Short Length title=2, Long Length title=0, "
                + "Correct Length title=1, Duplicate meta=0, Not Found meta=2, Unique meta=2, Short Length meta=1, "
                + "Long Length meta=1, Correct Length meta=0, Duplicate heading=0, Not Found heading=2, "
                + "Unique heading=2, Short Length heading=0, Long Length heading=1, Correct Length heading=1, ",
                counts.toString());
        JTable table = frame.getPagesPanel().getTable();
        for (Map.Entry<String, JPanel> row : rows.entrySet()) {
            JPanel p = row.getValue();
            // Rows without a FilterListener, such as Robots.txt=Found, cannot be clicked as
            // filters and are skipped.
            if (!Arrays.stream(p.getMouseListeners()).anyMatch(l -> l instanceof FilterListener)) continue;
            // The click is sent on the EDT as a single click at (1,1).
            SwingUtilities.invokeAndWait(() -> p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
            // After filtering, the table's row count must equal the number shown in the row's own
            // count label.
            assertEquals(row.getKey(), ((JLabel) p.getComponent(1)).getText(), table.getRowCount() + "");
            assertEquals(Color.LIGHT_GRAY, p.getBackground());
            assertEquals(row.getKey(), frame.getSummaryPanel().getSelectedFilter());
            if (row.getKey().equals("Duplicate :title")) assertEquals(Set.of(base + "/a", base + "/b"), new HashSet<>(urls(table)));
            if (row.getKey().equals("Robots Denied :null")) assertEquals(List.of(base + "/private"), urls(table));
        }
        // Resetting the filter brings back all 8 rows.
        SwingUtilities.invokeAndWait(() -> frame.getSummaryPanel().resetFilter());
        assertEquals(8, table.getRowCount());
        int a = urls(table).indexOf(base + "/a");
        assertEquals("itemtype: Product", table.getValueAt(a, 8));
        // Column 37 shows the microdata as an indented tree, two spaces per nesting level.
        assertEquals("item: http://schema.org/Product\n  name: Widget\n  offers: http://schema.org/Offer\n    price: 9.99\n",
                table.getValueAt(a, 37));
        // /b is linked from both / and /a.
        assertEquals(Integer.valueOf(2), config.AppState.inlinkCounts.get(base + "/b"));
        // Home's single external link has anchor "E" and type External. A page with none returns
        // null, not an empty list.
        assertEquals(List.of(base + "/t,m,tmtEt,m,tmthttp://external.example/t,m,tmtExternal"),
                LinkStore.externalLinksFor(base + "/"));
        assertNull(LinkStore.externalLinksFor(base + "/a"));
        JTable maps = frame.getSitemapPanel().getTable();
        // The sitemap table row gives its number, the sitemap URL announced in robots.txt, and the
        // root element name.
        assertEquals(Arrays.asList(1, base + "/sitemap.xml", "urlset"),
                Arrays.asList(maps.getValueAt(0, 0), maps.getValueAt(0, 1), maps.getValueAt(0, 2)));
        JTable search = frame.getCustomSearchPanel().getTable();
        assertEquals(4, search.getRowCount());
        for (int r = 0; r < 4; r++) {
            if (search.getValueAt(r, 1).equals(base + "/b")) assertEquals(2, search.getValueAt(r, 2));
        }
        // get() fails the test if no recent-crawl item carries the home URL.
        JMenuItem recent = frame.getRecentCrawlMenu().getHistoryItems().stream()
                .filter(i -> i.getText().equals(base + "/")).findFirst().get();
        assertTrue(recent.isEnabled());
    }

    @Test
    public void sitemapOnlyCrawlsTheSitemapsUrlsObeyingTheBotsGroupOrTheCustomRobots() throws Exception {
        AppFlags.sitemapOnly = true;
        // The bot string matches the second robots.txt group, so only /b is disallowed rather than
        // everything.
        AppInfo.botString = "Webbee";
        String base = serve(
                "/robots.txt", "text/plain", "User-agent: *\nDisallow: /\n\nUser-agent: Webbee\nDisallow: /b\n"
                + "Sitemap: BASE/index.xml",
                "/index.xml", "text/xml", "<sitemapindex><sitemap><loc>BASE/map.xml</loc></sitemap></sitemapindex>",
                "/map.xml", "text/xml", "<urlset><url><loc>BASE/a</loc></url><url><loc>BASE/b</loc></url></urlset>",
                "/", HTML, "<a href=/c>C</a>", "/a", HTML, "<a href=/c>C</a>", "/b", HTML, "b");
        crawl(base + "/");
        JTable table = frame.getPagesPanel().getTable();
        // Only the sitemap's /a and /b are crawled, even though the crawl starts at / and both /
        // and /a link to /c.
        assertEquals(List.of(base + "/a", base + "/b"), urls(table).stream().sorted().toList());
        // Column 20 reads "Yes" for the page the active robots rules disallow.
        assertEquals("Yes", table.getValueAt(urls(table).indexOf(base + "/b"), 20));
        JTable maps = frame.getSitemapPanel().getTable();
        // The index sitemap comes first, then the urlset it points to.
        assertEquals(List.of("sitemapindex", "urlset"), List.of(maps.getValueAt(0, 2), maps.getValueAt(1, 2)));
        AppFlags.customRobots = true;
        // The custom rules replace the server's: /a becomes the disallowed page, and the sitemap
        // is named directly.
        SpiderSettings.robotsText = "User-agent: *\nDisallow: /a\nSitemap: " + base + "/map.xml";
        crawl(base + "/");
        assertEquals("Yes", table.getValueAt(urls(table).indexOf(base + "/a"), 20));
        assertEquals("No", table.getValueAt(urls(table).indexOf(base + "/b"), 20));
    }

    @Test
    public void listInHeaderStatusModeChecksOnlyTheListedUrlsWithHeadRequests() throws Exception {
        String base = serve("/a", HTML, "<title>A page</title><a href=/c>C</a>");
        File list = File.createTempFile("urls", ".txt");
        java.nio.file.Files.writeString(list.toPath(), base + "/a\n" + base + "/missing\n");
        SwingUtilities.invokeAndWait(() -> frame = new MainFrame());
        // Answers every dialog for up to about 10 seconds: it approves the list file in a file
        // chooser and disposes any other dialog. The work goes through invokeLater because the
        // menu clicks below wait on the EDT while a modal dialog is open.
        Thread answer = new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                for (Window w : Window.getWindows()) {
                    if (!(w instanceof JDialog) || !w.isShowing()) continue;
                    List<JFileChooser> fc = all((JDialog) w, JFileChooser.class);
                    SwingUtilities.invokeLater(() -> {
                        if (fc.isEmpty()) w.dispose();
                        else { fc.get(0).setSelectedFile(list); fc.get(0).approveSelection(); }
                    });
                }
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        answer.start();
        // Header Status is chosen first, then List, from the first menu.
        for (String mode : new String[]{"Header Status", "List"}) {
            SwingUtilities.invokeAndWait(() -> Arrays.stream(((JMenu) frame.getJMenuBar().getMenu(0)).getMenuComponents())
                    .filter(c -> c instanceof JMenuItem && ((JMenuItem) c).getText().equals(mode))
                    .forEach(c -> ((JMenuItem) c).doClick()));
        }
        // The URL box stays empty because the URLs come from the list file.
        crawl("");
        // Interrupting wakes the answering thread from its sleep, and it returns.
        answer.interrupt();
        JTable table = frame.getPagesPanel().getTable();
        assertEquals(List.of(base + "/a", base + "/missing"), urls(table).stream().sorted().toList());
        int a = urls(table).indexOf(base + "/a");
        // Column 9 echoes the server's Content-Type header exactly.
        assertEquals(Arrays.asList(200, "", "text/html; charset=utf-8"),
                Arrays.asList(table.getValueAt(a, 2), table.getValueAt(a, 4), table.getValueAt(a, 9)));
        // Only HEAD requests for the two listed URLs; /c, linked from /a, is never requested.
        assertEquals(List.of("HEAD /a", "HEAD /missing"), requests.stream().filter(r -> !r.contains("robots")).sorted().toList());
    }

    @Test
    public void stopPausesTheCrawlStartResumesItAndStopAtTheEndSavesTheSummary() throws Exception {
        core.AppState.crawlSpeed.setSpeed(4, 1);
        String base = serve("/", HTML, "<a href=/1>1</a><a href=/2>2</a><a href=/3>3</a><a href=/4>4</a><a href=/5>5</a>");
        // Used only to create the window; the real crawl starts below without waiting for it to
        // end.
        crawl("");
        SwingUtilities.invokeAndWait(() -> {
            all(frame, JTextField.class).get(0).setText(base);
            button("Start").doClick();
        });
        JTable table = frame.getPagesPanel().getTable();
        // Waits up to 5 seconds for at least two rows before pressing Stop.
        for (int i = 0; i < 100 && table.getRowCount() < 2; i++) Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> button("Stop").doClick());
        waitEnd();
        int rows = table.getRowCount();
        assertTrue(AppFlags.crawlStopped && AppFlags.resumeReady);
        // The site has 6 URLs (/ and /1 to /5), so fewer than 6 rows shows the crawl stopped
        // early.
        assertTrue(rows + " rows", rows >= 2 && rows < 6);
        Thread.sleep(600);
        // No rows arrive in 600 ms, which shows the crawl is paused rather than still running.
        assertEquals(rows, table.getRowCount());
        SwingUtilities.invokeAndWait(() -> button("Start").doClick());
        waitEnd();
        // The resumed crawl finishes with 6 distinct URLs and adds no duplicate rows.
        assertEquals(6, new HashSet<>(urls(table)).size());
        assertEquals(6, table.getRowCount());
        assertFalse(AppFlags.crawlStopped);
        File out = File.createTempFile("summary", ".csv");
        // Pressing Stop once the crawl has ended opens a save dialog for the summary CSV.
        save(button("Stop"), out);
        List<String> lines = FileUtils.readLines(out.getPath());
        assertEquals("Crawl Summary", lines.get(0));
        assertTrue(lines.toString(), lines.containsAll(List.of("Total :,6", "Completed :,6", "Remaining :,0")));
    }

    @Test
    public void spiderSpeedOverTenIsTheNextCrawlsSpeedAndTurboItemKeepsItsOwn() throws Exception {
        List<String> site = new ArrayList<>(List.of("/", HTML, "<a href=/1>1</a><a href=/2>2</a><a href=/3>3</a><a href=/4>4</a>"));
        for (int i = 1; i <= 4; i++) site.addAll(List.of("/" + i, HTML, "page"));
        String base = serve(site.toArray(new String[0]));
        crawl("");
        for (int speed : new int[]{15, 2}) {
            JDialog d = click(null, "Spider Speed");
            SwingUtilities.invokeAndWait(() -> all(d, JSlider.class).get(0).setValue(speed));
            answer(d, 0);
            // Speeds above 10 switch turbo on, and the dialog confirms either state.
            assertEquals(speed > 10 ? "Turbo Crawl Enabled." : "Turbo Crawl Disabled.", message(dialog()));
            times.clear();
            crawl(base);
            // The average of the last three gaps among the final four requests. For speed 2 it
            // must fall between 450 and 1000 ms; for 15, between 60 and 133 ms (integer division).
            double gap = (times.get(times.size() - 1) - times.get(times.size() - 4)) / 3.0; // the pages /1 to /4
            assertTrue(speed + " a second: " + gap + " ms apart", gap > 900 / speed && gap < 2000 / speed);
        }
        // The Enable Turbo Crawl item's confirmation is answered with the first option, after
        // which the crawl runs at speed 20.
        answer(click(null, "Enable Turbo Crawl"), 0);
        crawl(base);
        assertEquals(20, core.AppState.crawlSpeed.getSpeed());
        JDialog d = click(null, "Spider Speed"); // 15 while turbo is on, then turbo off: the menu's 5
        SwingUtilities.invokeAndWait(() -> all(d, JSlider.class).get(0).setValue(15));
        answer(d, 0);
        SwingUtilities.invokeAndWait(app.ui2.SpiderMenu.turboItem::doClick);
        crawl(base);
        assertEquals(5, core.AppState.crawlSpeed.getSpeed());
    }

    @Test
    public void customRobotsStayInForceAfterTheCrawlThatUsedThem() throws Exception {
        String base = serve("/", HTML, "<a href=/a>A</a><a href=/b>B</a>", "/a", HTML, "a", "/b", HTML, "b");
        // Clears the robots state so the first dialog starts from no rules.
        AppFlags.robotsChecked = SpiderSettings.robotsFound = false;
        SpiderSettings.robotsText = null;
        crawl("");
        String rules = "User-agent: *\nDisallow: /a";
        for (int i = 0; i < 2; i++) {
            JDialog d = click(null, "Custom Robots.txt");
            JTextArea text = all(d, JTextArea.class).get(0);
            // The first time the dialog is editable. The second time it is read-only and shows the
            // saved rules.
            assertEquals(i == 0, text.isEditable());
            if (i == 0) SwingUtilities.invokeAndWait(() -> text.setText(rules));
            else assertEquals(rules, text.getText());
            answer(d, 0);
            requests.clear();
            crawl(base);
            JTable table = frame.getPagesPanel().getTable();
            assertEquals("Yes", table.getValueAt(urls(table).indexOf(base + "/a"), 20));
            // The custom rules keep /a from ever being fetched, in both crawls.
            assertFalse(requests.contains("GET /a"));
        }
        StringBuilder counts = new StringBuilder();
        rows(counts);
        assertTrue(counts.toString(), counts.toString().contains("Robots.txt=Custom"));
    }

    @Test
    public void configurationBoxesAndProxyChangeWhatTheCrawlFetches() throws Exception {
        List<String> site = new ArrayList<>(List.of("/robots.txt", "text/plain", "User-agent: *\nDisallow: /3\n"));
        // A chain of pages: / links /1, /1 links /2, and so on up to /7, which links /8, an
        // unserved page.
        for (int i = 0; i < 8; i++) site.addAll(List.of(i == 0 ? "/" : "/" + i, HTML, "<a href=/" + (i + 1) + ">next</a>"));
        String base = serve(site.toArray(new String[0]));
        AppFlags.ignoreRobots = AppFlags.ignoreSitemap = AppFlags.limitDepth = AppFlags.proxyEnabled = true;
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Proxy properties send requests for the unresolvable site.invalid host to the local
        // server, which answers by path alone.
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        try {
            crawl("http://site.invalid/");
        } finally {
            System.clearProperty("http.proxyHost");
        }
        StringBuilder counts = new StringBuilder();
        rows(counts);
        assertTrue(counts.toString(), counts.toString().startsWith("Total=7, Completed=6, Filtered=1, Remaining=0, "
                + "Sitemap=Ignored, Robots.txt=Ignored, All=6, Http=6, Https=0, 200 OK=6, "));
        // /3 is listed although robots.txt disallows it, because robots rules are ignored.
        assertTrue(urls(frame.getPagesPanel().getTable()).contains("http://site.invalid/3"));
        // Robots.txt is never requested, and no sitemap rows appear.
        assertFalse(requests.contains("GET /robots.txt"));
        assertEquals(0, frame.getSitemapPanel().getTable().getRowCount());
    }
}
