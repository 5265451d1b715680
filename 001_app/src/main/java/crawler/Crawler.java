/*
 * Runs a multithreaded crawl for the window. start resets the shared state under a new generation
 * number. prepare, on its own thread, reads robots.txt and the sitemaps and seeds the queue.
 * Worker threads take {url, depth} jobs from the queue, fetch each page in visit and merge the
 * links it returns back into the queue. Each page's row reaches the window through record on the
 * Swing event thread, and every thread and queued UI task checks its generation, so work from an
 * older crawl is dropped once start begins a new one. The queue, the seen set, the counters and
 * the request clock are guarded by this object's monitor; robots has its own lock.
 */
package crawler;

import app.ui2.MainFrame;
import app.ui2.RecentCrawlMenu;

import config.AppState;

import core.AppFlags;
import core.AppInfo;
import core.GuiController;

import crawl.CrawledPage;

import files.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import keywords.KeywordIndex;

import links.LinkStore;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import results.ResultsPanel;

import settings.SpiderSettings;

import speed.SpiderSpeedController;

import summary.SummaryPanel;

import useragents.DefaultUserAgent;

import util.ThrottleSettings;

/**
 * Crawls a website (Spider mode: the internal links from the start URL; Crawl Sitemap Only: the
 * sitemaps' URLs) or the URLs of a list, with worker threads at the speed set, obeying robots.txt
 * and the Configuration boxes, and hands each page to the window: pages table, summary counts,
 * links, sitemaps, custom search and keyword index. Header Status mode sends HEAD requests and
 * follows no links: it checks the start URL and the sitemaps' URLs, or the list.
 */
public class Crawler {

    public static String activateLabel = "1,3,20,9,22,1,20,5";
    public static String buyLabel = "2,21,25";

    /** Limit Crawl Depth: pages more clicks than this from the start URL are not crawled. */
    public static final int MAX_DEPTH = 5;
    /**
     * TIMEOUT is in milliseconds and is used for both connect and read; MAX_BYTES caps a body at 5
     * MiB.
     */
    private static final int TIMEOUT = 20000, MAX_BYTES = 5 << 20;

    private final MainFrame frame;
    private SummaryPanel summary;
    private ResultsPanel pagesPanel, sitemapPanel, searchPanel;
    private KeywordIndex keywords;
    private int feature = 1;
    private ArrayList<String> listUrls = new ArrayList<>();

    /**
     * Each job is {String url, Integer depth}; work casts the two fields back.
     */
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    /**
     * Every URL queued or skipped in this generation; add returning false keeps each URL from
     * being queued twice.
     */
    private final Set<String> seen = new HashSet<>();
    /**
     * Keyed by scheme plus host; a null value means the site was read and has no rules, which
     * containsKey tells apart from a site not yet read.
     */
    private final Map<String, RobotsTxt> robots = new HashMap<>();
    /**
     * Key "column:lowercased text" maps to the row indexes with that text, for the duplicate marks
     * in record.
     */
    private final Map<String, List<Integer>> texts = new HashMap<>();
    private final ArrayList<CrawledPage> pages = new ArrayList<>();
    private String host;
    /**
     * generation grows with each new crawl; inFlight counts jobs taken but not yet merged back;
     * skipped counts URLs past the depth limit; sr is the next row number.
     */
    private int generation, workers, inFlight, skipped, sr, sitemapId;
    /**
     * countsDue is true while a count refresh timer is pending.
     */
    private boolean stopping, sitemapOnly, headOnly, search, countsDue;
    /**
     * Time in epoch milliseconds before which no worker may send its next request; throttle
     * advances it.
     */
    private long nextRequest;

    public Crawler(MainFrame frame) {
        this.frame = frame;
    }

    /** Start: crawls the URL, or resumes the stopped crawl. */
    public void start(String url) {
        // The panels are fetched before any worker or UI task is started, so those tasks find them
        // set.
        summary = frame.getSummaryPanel();
        pagesPanel = frame.getPagesPanel();
        sitemapPanel = frame.getSitemapPanel();
        searchPanel = frame.getCustomSearchPanel();
        keywords = frame.getKeywordIndex();
        synchronized (this) {
            // Resume only applies when a stopped crawl left work behind (resumeReady) and every
            // worker has exited. It keeps the queue, seen set and generation, so the new workers
            // continue where the old ones paused.
            if (AppFlags.crawlStopped && AppFlags.resumeReady && workers == 0) {
                AppFlags.crawlStopped = AppFlags.resumeReady = stopping = false;
                started();
                spawnWorkers();
                return;
            }
        }
        if (!AppFlags.listMode) {
            url = normalize(url.trim().matches("(?i)https?://.*") ? url.trim() : "http://" + url.trim());
            if (url == null) {
                return;
            }
        }
        final String start = url;
        final int gen;
        synchronized (this) {
            // Raising the generation under the lock makes old workers and old UI tasks see a
            // mismatch and quit.
            gen = ++generation;
            queue.clear();
            seen.clear();
            synchronized (robots) {
                robots.clear();
            }
            workers = inFlight = skipped = sr = sitemapId = 0;
            stopping = false;
            nextRequest = 0;
            // In list mode host stays null, and work's hostOf(u).equals(host) is then always
            // false, so links found on list pages are never queued.
            host = AppFlags.listMode ? null : hostOf(start);
        }
        texts.clear();
        pages.clear();
        LinkStore.allLinks.clear();
        AppState.inlinkCounts.clear();
        pagesPanel.clear();
        sitemapPanel.clear();
        searchPanel.clear();
        AppFlags.crawlStopped = AppFlags.resumeReady = false;
        summary.setPages(pages);
        summary.resetFilter();
        summary.setSitemapStatus("-");
        summary.setRobotsTxtStatus("-");
        showCounts();
        if (feature == 2) {
            keywords.reset();
        }
        headOnly = feature == 3;
        // Search is on only in website mode outside header mode, with at least one non-blank term;
        // {" ", null} joins to "" and turns it off.
        search = AppFlags.websiteMode && !headOnly && AppFlags.customSearch != null
                && String.join("", nonNull(AppFlags.customSearch)).length() > 0;
        sitemapOnly = AppFlags.sitemapOnly && !AppFlags.listMode;
        // a Spider Speed over 10 is turbo too; the Enable Turbo Crawl item, ticked or not, sets its own speed
        if ((config.AppState.crawlSpeed > 10) == AppFlags.turbo && config.AppState.crawlSpeed > 0) {
            setSpeed(config.AppState.crawlSpeed);
        }
        if (!AppFlags.listMode) {
            // URLs from List mode are not added to the recent crawl history.
            addHistory(start);
        }
        // Clears the last crawl's sitemap files, which readSitemaps names by sitemap id.
        for (File f : new File(FileUtils.sitemapFolder).listFiles()) {
            f.delete();
        }
        started();
        // The network reads run off the calling thread, tagged with this generation.
        new Thread(() -> prepare(gen, start), "crawl-start").start();
    }

    private static String[] nonNull(String[] terms) {
        // Same length as the input, so index i still matches term i; null becomes "".
        String[] t = new String[terms.length];
        for (int i = 0; i < t.length; i++) {
            t[i] = terms[i] == null ? "" : terms[i].trim();
        }
        return t;
    }

    private void addHistory(String url) {
        RecentCrawlMenu menu = frame.getRecentCrawlMenu();
        // An exact text match already in the history leaves the menu unchanged.
        for (JMenuItem item : menu.getHistoryItems()) {
            if (item.getText().equals(url)) {
                return;
            }
        }
        menu.update(null, url);
        menu.saveHistory(url);
    }

    private void started() {
        AppFlags.crawling = true;
        summary.refreshView(GuiController.STARTED);
    }

    /** Reads robots.txt and the sitemaps, queues the first URLs and starts the workers. */
    private void prepare(int gen, String start) {
        List<String> firsts = new ArrayList<>();
        if (AppFlags.listMode) {
            for (String u : listUrls) {
                String n = normalize(u);
                if (n != null) {
                    firsts.add(n);
                }
            }
            if (!firsts.isEmpty()) {
                // Only the first list URL's site is read with show true, so the summary reports
                // that site; other sites are read later in visit without showing.
                robotsFor(firsts.get(0), true);
            }
        } else {
            RobotsTxt rules = robotsFor(start, true);
            List<String> maps = new ArrayList<>();
            if (AppFlags.ignoreSitemap) {
                ui(() -> summary.setSitemapStatus("Ignored"));
            } else {
                maps.addAll(rules == null || rules.sitemaps.isEmpty()
                        ? List.of(start.replaceFirst("(//[^/]+).*", "$1/sitemap.xml")) : rules.sitemaps);
                int found = readSitemaps(maps, firsts);
                ui(() -> summary.setSitemapStatus(found == 0 ? "Not Found" : found + ""));
            }
            // Spider mode drops the sitemap URLs and crawls from the start URL. Header mode keeps
            // them after the start URL. Crawl Sitemap Only queues just the sitemap URLs.
            if (!sitemapOnly) {
                if (!headOnly) {
                    firsts.clear();
                }
                firsts.add(0, start);
            }
        }
        synchronized (this) {
            // A newer start has begun meanwhile: this preparation is abandoned.
            if (gen != generation) {
                return;
            }
            for (String u : firsts) {
                if (seen.add(u)) {
                    // All first URLs, sitemap ones included, begin at depth 0.
                    queue.add(new Object[]{u, 0});
                }
            }
            spawnWorkers();
            if (workers == 0) {
                ended(gen);
            }
        }
    }

    /** The robots.txt rules for the URL's site, read once a site; null when there are none. */
    private RobotsTxt robotsFor(String url, boolean show) {
        String site = url.replaceFirst("(//[^/]+).*", "$1");
        synchronized (robots) {
            if (robots.containsKey(site)) {
                return robots.get(site);
            }
        }
        String text = null, status;
        // Precedence: ignoring robots, then the custom text, then the fetched file.
        if (AppFlags.ignoreRobots) {
            status = "Ignored";
        } else if (AppFlags.customRobots && SpiderSettings.robotsText != null) {
            text = SpiderSettings.robotsText;
            status = "Custom";
            SpiderSettings.robotsFound = true;
        } else {
            text = read(site + "/robots.txt");
            status = text == null ? "Not Found" : "Found";
            // Only the shown site's text is kept in SpiderSettings.
            if (show) {
                SpiderSettings.robotsFound = text != null;
                SpiderSettings.robotsText = text;
            }
        }
        // A null result lets every path through, as visit checks rules only when they are
        // non-null.
        RobotsTxt rules = text == null ? null : new RobotsTxt(text, AppInfo.botString);
        synchronized (robots) {
            robots.put(site, rules);
        }
        if (show) {
            AppFlags.robotsChecked = true;
            ui(() -> summary.setRobotsTxtStatus(status));
        }
        return rules;
    }

    /** Reads the sitemaps (and those an index names): a row each in the sitemaps tab, their URLs in urls. */
    private int readSitemaps(List<String> maps, List<String> urls) {
        int found = 0;
        ArrayDeque<String> todo = new ArrayDeque<>(maps);
        // done makes each sitemap read once, even when an index names it again.
        Set<String> done = new HashSet<>();
        while (!todo.isEmpty()) {
            String map = todo.poll();
            String xml = done.add(map) ? read(map) : null;
            if (xml == null) {
                continue;
            }
            Document doc = Jsoup.parse(xml, map, Parser.xmlParser());
            // The root tag decides: one containing "sitemap" (an index) queues its child sitemaps,
            // anything else is read as a URL set.
            Element root = doc.children().first();
            if (root == null) {
                continue;
            }
            // The id is shared by the sitemaps tab row and the file id.txt.
            final int id = ++sitemapId;
            final String type = root.tagName();
            found++;
            ui(() -> sitemapPanel.addRow(new Object[]{id, map, type}));
            if (type.contains("sitemap")) {
                for (Element loc : root.select("sitemap > loc")) {
                    todo.add(loc.text().trim());
                }
                continue;
            }
            StringBuilder rows = new StringBuilder();
            for (Element u : root.select("url")) {
                // Entries whose loc is not an http or https URL are left out.
                String loc = normalize(u.select("loc").text().trim());
                if (loc == null) {
                    continue;
                }
                urls.add(loc);
                // Row fields: sitemap, loc, lastmod, changefreq, priority.
                rows.append(String.join("t,m,tmt", map, loc, u.select("lastmod").text(),
                        u.select("changefreq").text(), u.select("priority").text())).append('\n');
            }
            // the line ends after the last row: one row more, as the sitemap's list drops its last row
            FileUtils.write(rows.toString(), id + ".txt", null, false, FileUtils.sitemapFolder);
        }
        // Counts every sitemap parsed, indexes included; unreadable ones don't count.
        return found;
    }

    /** Stop: pauses the crawl; once it has finished, offers to save the summary. */
    public void stop() {
        synchronized (this) {
            // While crawling, stop only sets the flag and wakes waiting workers. They exit, and
            // the last one calls ended.
            if (AppFlags.crawling && !stopping) {
                stopping = true;
                notifyAll();
                return;
            }
        }
        // With no crawl running and nothing to resume, it marks the crawl stopped and makes the
        // same summary.update(null, null) call as a stopped crawl.
        if (!AppFlags.crawling && summary != null && !AppFlags.resumeReady) {
            AppFlags.crawlStopped = true;
            summary.update(null, null);
        }
    }

    public void setSpeed(int speed) {
        // Speeds over 10 pass 15 as the second argument and others pass the speed itself, e.g. 4
        // gives (4, 4) and 20 gives (20, 15).
        core.AppState.crawlSpeed.setSpeed(speed, speed > 10 ? 15 : speed);
        synchronized (this) {
            if (AppFlags.crawling && !stopping && workers > 0) {
                // A rise in threads takes effect at once. A drop is handled by the workers
                // themselves, since those with an index at or past the new count leave.
                spawnWorkers();
            }
        }
    }

    /** 1 website, 2 keyword intelligence, 3 header status. */
    public void setFeature(int feature) {
        this.feature = feature;
    }

    /** The URLs List mode crawls. */
    public void setListUrls(ArrayList<String> urls) {
        listUrls = urls == null ? new ArrayList<>() : urls;
    }

    private synchronized void spawnWorkers() {
        final int gen = generation;
        // New workers get indexes from the current worker count and carry the current generation.
        while (workers < Math.max(1, core.AppState.crawlSpeed.getThreads())) {
            final int index = workers++;
            new Thread(() -> work(gen, index), "crawl-" + index).start();
        }
    }

    private void work(int gen, int index) {
        while (true) {
            Object[] job;
            synchronized (this) {
                while (true) {
                    int threads = Math.max(1, core.AppState.crawlSpeed.getThreads());
                    if (gen == generation && !stopping && workers < threads && !queue.isEmpty()) {
                        // Any worker can add workers when the thread count has risen and there is
                        // work.
                        spawnWorkers();
                    }
                    // E.g. threads cut from 8 to 3: workers with index 3 to 7 leave at their next
                    // check.
                    boolean extra = index >= threads;
                    // An empty queue alone does not end the crawl: a job in flight may still add
                    // links, so idle workers wait until inFlight is zero too.
                    if (gen != generation || stopping || extra || queue.isEmpty() && inFlight == 0) {
                        // Workers of an older generation don't touch workers, which start has
                        // reset for the new crawl.
                        if (gen == generation && --workers == 0) {
                            ended(gen);
                        }
                        notifyAll();
                        return;
                    }
                    if (!queue.isEmpty()) {
                        job = queue.poll();
                        inFlight++;
                        break;
                    }
                    try {
                        // The timeout lets waiting workers recheck the thread count; notifyAll
                        // from a merge or a stop wakes them sooner.
                        wait(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            List<Object[]> found = new ArrayList<>();
            try {
                visit(gen, (String) job[0], (Integer) job[1], found);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            synchronized (this) {
                if (gen == generation) {
                    for (Object[] link : found) {
                        String u = (String) link[0];
                        int depth = (Integer) link[1];
                        // Only links on the start URL's host are queued. A link past the depth
                        // limit is still added to seen, so it counts as skipped once, e.g. depth 6
                        // with MAX_DEPTH 5.
                        if (hostOf(u).equals(host) && seen.add(u)) {
                            if (AppFlags.limitDepth && depth > MAX_DEPTH) {
                                skipped++;
                            } else {
                                queue.add(link);
                            }
                        }
                    }
                    inFlight--;
                    notifyAll();
                }
            }
        }
    }

    /** The last worker has left: the crawl has stopped (paused) or finished. */
    private void ended(int gen) {
        // Computed while the caller holds the lock: stopped with jobs queued or in flight means
        // the crawl can be resumed.
        final boolean paused = stopping && !(queue.isEmpty() && inFlight == 0);
        ui(() -> {
            // The UI task may run after a new start, so it checks the generation again.
            if (gen != generation) {
                return;
            }
            showCounts();
            AppFlags.crawling = false;
            if (feature == 2) {
                keywords.publish();
            }
            if (stopping) {
                AppFlags.crawlStopped = true;
                // resumeReady is true only when work was left, which is what start's resume branch
                // tests.
                AppFlags.resumeReady = paused;
                summary.update(null, null);
                summary.refreshView(GuiController.STOPPED);
            } else {
                summary.refreshView(GuiController.FINISHED);
            }
        });
    }

    /** Fetches a page (or marks it robots denied) and hands its row to the window. */
    private void visit(int gen, String url, int depth, List<Object[]> found) {
        RobotsTxt rules = robotsFor(url, false);
        String path = url.replaceFirst("^[^:]+://[^/]+", "");
        if (rules != null && !rules.allows(path.isEmpty() ? "/" : path)) {
            // A denied page gets a row with status 0 and is never fetched or throttled.
            record(gen, new CrawledPage(pagesPanel, 0, url, 0, "Robots Denied", null, null, null, depth, 0, 0, true),
                    null, null);
            return;
        }
        // throttle may sleep, so the stop check comes after it.
        throttle(rules);
        synchronized (this) {
            if (stopping && gen == generation) {
                // stopped while waiting its turn: left for the resumed crawl
                queue.addFirst(new Object[]{url, depth});
                return;
            }
        }
        long time = System.currentTimeMillis();
        int status = 0;
        String statusText = "", html = null;
        Map<String, List<String>> headers = null;
        int size = 0;
        try {
            HttpURLConnection c = open(url);
            if (headOnly) {
                // Header mode sends HEAD and reads no body, so size stays 0 and no links are
                // found.
                c.setRequestMethod("HEAD");
            }
            // Redirects are not followed (open turns them off), so a 3xx status is recorded for
            // this URL.
            status = c.getResponseCode();
            statusText = c.getResponseMessage();
            headers = c.getHeaderFields();
            // String.valueOf turns a missing content type into "null".
            boolean isHtml = CrawledPage.pageType(String.valueOf(c.getContentType())).equals("HTML");
            if (!headOnly) {
                byte[] body = body(c);
                size = body.length;
                // Only 2xx HTML is decoded and parsed; other bodies are read for their size alone.
                if (isHtml && status >= 200 && status < 300) {
                    html = new String(body, charset(c.getContentType()));
                }
            }
        } catch (IOException e) {
            // On an I/O failure the status stays at what was obtained, 0 if none, and the text is
            // the exception.
            statusText = e.toString();
        }
        Document doc = html == null ? null : Jsoup.parse(html, url);
        int millis = (int) (System.currentTimeMillis() - time);
        CrawledPage page = new CrawledPage(pagesPanel, 0, url, status, statusText, headers, doc, html, depth,
                millis, size, false);
        List<String> links = new ArrayList<>();
        String location = (String) page.getRow()[26];
        // Column 26 is read as the redirect target. The target is queued at the same depth, so a
        // redirect uses up no depth; List mode and Crawl Sitemap Only don't follow it.
        if (!location.isEmpty() && status >= 300 && status < 400 && !AppFlags.listMode && !sitemapOnly) {
            String target = normalize(resolve(url, location));
            if (target != null) {
                found.add(new Object[]{target, depth});
            }
        }
        if (doc != null) {
            int internal = 0, external = 0;
            for (Element a : doc.select("a[href]")) {
                String target = normalize(a.absUrl("href"));
                if (target == null) {
                    continue;
                }
                // Internal is judged against the page's own host; work later filters by the start
                // host.
                boolean in = hostOf(target).equals(hostOf(url));
                links.add(String.join("t,m,tmt", url, a.text().trim(), target, in ? "Internal" : "External"));
                if (in) {
                    internal++;
                    found.add(new Object[]{target, depth + 1});
                } else {
                    external++;
                }
            }
            // Stylesheets, scripts and images are queued for rows of their own but not stored as
            // links.
            for (Element r : doc.select("link[rel=stylesheet][href], script[src], img[src]")) {
                String target = normalize(r.absUrl(r.hasAttr("href") ? "href" : "src"));
                if (target != null) {
                    found.add(new Object[]{target, depth + 1});
                }
            }
            // Columns 30 and 31 receive the internal and external anchor counts.
            page.getRow()[30] = internal;
            page.getRow()[31] = external;
            if (AppFlags.listMode || sitemapOnly) {
                // These modes still record links but queue nothing from the page.
                found.clear();
            }
        }
        record(gen, page, links, search && doc != null ? termCounts(doc) : null);
    }

    /**
     * Case-insensitive and non-overlapping: "aa" in "aaaa" counts 2; a blank term counts 0.
     */
    private int[] termCounts(Document doc) {
        String text = doc.text().toLowerCase();
        String[] terms = nonNull(AppFlags.customSearch);
        int[] counts = new int[terms.length];
        for (int i = 0; i < terms.length; i++) {
            String term = terms[i].toLowerCase();
            for (int at = text.indexOf(term); !term.isEmpty() && at >= 0; at = text.indexOf(term, at + term.length())) {
                counts[i]++;
            }
        }
        return counts;
    }

    /** On the window's thread: the row, its duplicate states, links, inlinks, search counts and keywords. */
    private void record(int gen, CrawledPage page, List<String> links, int[] terms) {
        // Rows are numbered and appended only on the event thread, so sr, pages and the table rows
        // stay in the same order.
        ui(() -> {
            if (gen != generation) {
                return;
            }
            Object[] row = page.getRow();
            row[0] = ++sr;
            int index = pages.size();
            pages.add(page);
            pagesPanel.addRow(row);
            TableModel model = pagesPanel.getTable().getModel();
            // For each of title, meta and heading, column col+2 holds its state, and only "Unique"
            // rows join. The second row with a text marks itself and the first; later ones mark
            // only themselves. E.g. titles "Home" at row 4 and "home" at row 9 both become
            // Duplicate.
            for (int col : new int[]{CrawledPage.TITLE, CrawledPage.META, CrawledPage.HEADING}) {
                if (!row[col + 2].equals("Unique")) {
                    continue;
                }
                List<Integer> same = texts.computeIfAbsent(col + ":" + row[col].toString().toLowerCase(),
                        k -> new ArrayList<>());
                if (!same.isEmpty()) {
                    model.setValueAt("Duplicate", index, col + 2);
                    if (same.size() == 1) {
                        model.setValueAt("Duplicate", same.get(0), col + 2);
                    }
                }
                same.add(index);
            }
            if (links != null) {
                for (String link : links) {
                    LinkStore.allLinks.add(link);
                    // Fields: source URL, anchor text, target URL, Internal or External.
                    String[] f = link.split("t,m,tmt");
                    if (f[3].equals("Internal")) {
                        // Inlinks are counted per target URL across all pages.
                        AppState.inlinkCounts.merge(f[2], 1, Integer::sum);
                        if (feature == 2) {
                            keywords.addLink(f[0], f[1], f[2]);
                        }
                    }
                }
            }
            if (terms != null) {
                // A search row is Sr #, URL, then one count per term.
                Object[] counts = new Object[terms.length + 2];
                counts[0] = row[0];
                counts[1] = row[1];
                for (int i = 0; i < terms.length; i++) {
                    counts[i + 2] = terms[i];
                }
                searchPanel.addRow(counts);
            }
            // Keyword intelligence takes only HTML pages with status 200.
            if (feature == 2 && row[10].equals("HTML") && (Integer) row[2] == 200) {
                keywords.addPage((String) row[1], (String) row[CrawledPage.TITLE], (String) row[CrawledPage.HEADING]);
                keywords.publish();
            }
            if (!countsDue) {
                countsDue = true;
                // counts at most every 200 ms: each count reads every row
                new javax.swing.Timer(200, e -> {
                    ((javax.swing.Timer) e.getSource()).stop();
                    // A timer from an older generation does nothing.
                    if (countsDue && gen == generation) {
                        showCounts();
                    }
                }).start();
            }
        });
    }

    private void showCounts() {
        countsDue = false;
        // Counts are not pushed while the crawl is marked stopped.
        if (!AppFlags.crawlStopped) {
            summary.update(null, counts());
        }
        int bing = 0;
        TableModel model = pagesPanel.getTable().getModel();
        for (int r = 0; r < model.getRowCount(); r++) {
            final int row = r;
            // Counts the rows matching the "Bing :null" filter rule.
            bing += CrawledPage.matches("Bing :null", c -> model.getValueAt(row, c)) ? 1 : 0;
        }
        summary.setBingStatus(bing + "");
    }

    /** The 39 counts of SummaryPanel.update, each by the rule its filter uses. */
    private int[] counts() {
        int[] n = new int[CrawledPage.KEYS.length];
        TableModel model = pagesPanel.getTable().getModel();
        int denied = 0;
        for (int r = 0; r < model.getRowCount(); r++) {
            final int row = r;
            // Keys from 4 up are counted by their filter rules; 0 to 3 come from crawl state
            // below.
            for (int k = 4; k < n.length; k++) {
                n[k] += CrawledPage.matches(CrawledPage.KEYS[k], c -> model.getValueAt(row, c)) ? 1 : 0;
            }
        }
        // The lock keeps queue, inFlight and skipped consistent with one another. E.g. 40 rows, 5
        // queued, 2 in flight and 3 skipped give n[3] = 7 and n[0] = 50; n[2] adds skipped to key
        // 20's count.
        synchronized (this) {
            n[1] = model.getRowCount();
            n[2] = n[20] + skipped;
            n[3] = queue.size() + inFlight;
            n[0] = n[1] + n[3] + skipped;
        }
        return n;
    }

    private static void ui(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Waits so that requests keep to the speed, the delay set and, when obeyed, the Crawl-delay. */
    private void throttle(RobotsTxt rules) {
        SpiderSpeedController speed = core.AppState.crawlSpeed;
        // The gap is the largest of the delay set, 1000 / speed and the Crawl-delay in ms, e.g.
        // delay 0, speed 4 and Crawl-delay 1.5 give 1500.
        long gap = ThrottleSettings.delayMillis;
        if (speed.isSpeedEnabled()) {
            gap = Math.max(gap, 1000 / Math.max(1, speed.getSpeed()));
        }
        if (AppFlags.obeyCrawlDelay && rules != null) {
            gap = Math.max(gap, (long) (rules.crawlDelay * 1000));
        }
        long wait;
        synchronized (this) {
            // Each caller reserves the next slot, so with a 250 ms gap three workers arriving
            // together wait 0, 250 and 500 ms.
            long now = System.currentTimeMillis();
            long at = Math.max(now, nextRequest);
            nextRequest = at + gap;
            wait = at - now;
        }
        try {
            // A negative wait cannot occur, as at is never below now; an interrupt just ends the
            // sleep early.
            Thread.sleep(wait);
        } catch (InterruptedException e) {
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        String proxyHost = System.getProperty("http.proxyHost");
        // The proxy comes from the system properties, only when enabled and a host is set; the
        // port defaults to 80.
        HttpURLConnection c = (HttpURLConnection) (AppFlags.proxyEnabled && proxyHost != null
                ? new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost,
                        Integer.parseInt(System.getProperty("http.proxyPort", "80")))))
                : new URL(url).openConnection());
        // Redirects are handled by visit and read, not by the connection.
        c.setInstanceFollowRedirects(false);
        c.setConnectTimeout(TIMEOUT);
        c.setReadTimeout(TIMEOUT);
        c.setRequestProperty("User-Agent", ThrottleSettings.userAgent.equals("Default")
                ? new DefaultUserAgent().getDefaultUserAgent() : ThrottleSettings.userAgent);
        return c;
    }

    private static byte[] body(HttpURLConnection c) throws IOException {
        // Status 400 and up reads the error stream, which may be null and then yields an empty
        // body.
        InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (in) {
                byte[] buf = new byte[8192];
                // Size is checked before each write, so a body can pass MAX_BYTES by less than one
                // buffer.
                for (int n; (n = in.read(buf)) > 0 && out.size() < MAX_BYTES; ) {
                    out.write(buf, 0, n);
                }
            }
        }
        return out.toByteArray();
    }

    private static java.nio.charset.Charset charset(String type) {
        try {
            // "text/html; charset=ISO-8859-1" gives ISO-8859-1. With no charset the regex leaves
            // the whole type, forName throws, and UTF-8 is used.
            return java.nio.charset.Charset.forName(type.replaceFirst("(?i).*charset=([^;]+).*", "$1").trim());
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    /** The text at the URL, following redirects; null when it can't be had. */
    private static String read(String url) {
        try {
            // Follows at most five redirects and gives null after that; any status other than 200
            // or a redirect with Location also gives null.
            for (int hops = 0; hops < 5; hops++) {
                HttpURLConnection c = open(url);
                int status = c.getResponseCode();
                if (status >= 300 && status < 400 && c.getHeaderField("Location") != null) {
                    url = resolve(url, c.getHeaderField("Location"));
                    c.disconnect();
                } else if (status == 200) {
                    // The body is always decoded as UTF-8.
                    return new String(body(c), StandardCharsets.UTF_8);
                } else {
                    c.disconnect();
                    return null;
                }
            }
        } catch (IOException | RuntimeException e) {
        }
        return null;
    }

    private static String resolve(String base, String location) {
        try {
            // Resolves a relative Location against the base; a malformed one gives null.
            return new URL(new URL(base), location).toString();
        } catch (IOException e) {
            return null;
        }
    }

    /** The URL without its fragment, with "/" for an empty path; null when it is not http or https. */
    private static String normalize(String url) {
        // Needs an http or https scheme and a non-empty host part.
        if (url == null || !url.matches("(?i)https?://[^/?#]+.*")) {
            return null;
        }
        url = url.replaceFirst("#.*", "");
        return url.matches("(?i)https?://[^/?#]+") ? url + "/" : url;
    }

    private static String hostOf(String url) {
        return url.replaceFirst("(?i)^https?://([^/?#]+).*", "$1").toLowerCase();
    }
}
