package keywords;

import app.report.ConflictsChartPanel;
import app.report.KeywordTablePanel;

import core.AppFlags;

import data.IndexEntry;
import data.KeywordRecord;

import files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

/**
 * The keywords of a Keyword Intelligence crawl: the anchor texts of its internal links.
 * A keyword is the anchor text with its spaces trimmed and collapsed; anchors that differ only in
 * case are one keyword, shown as first found. Its first URL is where its first link points.
 * A page's title or first H1 uses a keyword when it contains it as whole words, in any case.
 * Conflicts are the other pages than the first URL that the keyword points to (Anchor), or whose
 * title (Title) or first H1 (Heading) uses it. Table columns: links with the keyword, pages linking
 * with it, distinct destinations, link conflicts (destinations - 1), titles using it, title
 * conflicts (titles using it but the first URL's), headings using it, heading conflicts (likewise).
 * workFolder/c.txt holds the link rows of keyword c (Sr # - 1).
 */
public class KeywordIndex {

    private final KeywordTablePanel panel;
    private final ConflictsChartPanel chart;
    private final Map<String, Keyword> keywords = new LinkedHashMap<>();
    private final Map<String, String[]> pages = new LinkedHashMap<>();
    private int[] shownCounts;

    private static class Keyword {
        int c, links;
        String text, firstUrl;
        Pattern pattern;
        Set<String> sources = new HashSet<>();
        Set<String> destinations = new LinkedHashSet<>();
        Set<String> titles = new LinkedHashSet<>();
        Set<String> headings = new LinkedHashSet<>();

        void check(String url, String[] page) {
            if (pattern.matcher(page[0]).find()) {
                titles.add(url);
            }
            if (pattern.matcher(page[1]).find()) {
                headings.add(url);
            }
        }

        int others(Set<String> urls) {
            return urls.size() - (urls.contains(firstUrl) ? 1 : 0);
        }
    }

    public KeywordIndex(KeywordTablePanel panel, ConflictsChartPanel chart) {
        this.panel = panel;
        this.chart = chart;
    }

    /** Forgets the previous crawl. */
    public synchronized void reset() {
        keywords.clear();
        pages.clear();
        shownCounts = null;
        File[] files = new File(FileUtils.workFolder).listFiles((dir, name) -> name.matches("\\d+\\.txt"));
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        SwingUtilities.invokeLater(() -> {
            AppFlags.dataLoaded = false;
            panel.getModel().setRows(new LinkedList<KeywordRecord>());
            chart.update(null, new int[8]);
        });
    }

    /** A crawled HTML page with its title and first H1. */
    public synchronized void addPage(String url, String title, String heading) {
        String[] page = {title == null ? "" : title, heading == null ? "" : heading};
        pages.put(url, page);
        for (Keyword k : keywords.values()) {
            k.check(url, page);
        }
    }

    /** An internal link found on a page. */
    public synchronized void addLink(String source, String anchor, String destination) {
        String text = anchor == null ? "" : anchor.trim().replaceAll("\\s+", " ");
        if (text.isEmpty()) {
            return;
        }
        Keyword k = keywords.get(text.toLowerCase());
        if (k == null) {
            k = new Keyword();
            k.c = keywords.size();
            k.text = text;
            k.firstUrl = destination;
            k.pattern = Pattern.compile("(?<![\\p{L}\\p{N}])" + Pattern.quote(text) + "(?![\\p{L}\\p{N}])",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            for (Map.Entry<String, String[]> page : pages.entrySet()) {
                k.check(page.getKey(), page.getValue());
            }
            keywords.put(text.toLowerCase(), k);
        }
        k.links++;
        k.sources.add(source);
        k.destinations.add(destination);
        FileUtils.write(source + "t,m,tmt" + text + "t,m,tmt" + destination + "t,m,tmt" + "Internal",
                k.c + ".txt", null, true, FileUtils.workFolder);
    }

    /** Shows the keywords found so far in the table and the charts. */
    public synchronized void publish() {
        LinkedList<KeywordRecord> rows = new LinkedList<>();
        int[] counts = new int[8];
        for (Keyword k : keywords.values()) {
            int[] row = {k.links, k.sources.size(), k.destinations.size(), k.destinations.size() - 1,
                k.titles.size(), k.others(k.titles), k.headings.size(), k.others(k.headings)};
            rows.add(new KeywordRecord(k.c + 1, k.text, row));
            counts[3] += row[3];
            counts[4] += row[5];
            counts[5] += row[7];
        }
        counts[6] = counts[3] + counts[4] + counts[5];
        counts[7] = keywords.size();
        final boolean changed = !Arrays.equals(counts, shownCounts);
        shownCounts = counts;
        SwingUtilities.invokeLater(() -> {
            panel.getModel().setRows(rows);
            panel.setIndex(this);
            AppFlags.dataLoaded = true;
            if (changed) {
                chart.update(null, counts);
            }
        });
    }

    public synchronized IndexEntry find(String keyword) {
        Keyword k = keywords.get(keyword.trim().replaceAll("\\s+", " ").toLowerCase());
        if (k == null) {
            return null;
        }
        ArrayList<String> conflicts = new ArrayList<>();
        addConflicts(conflicts, k.destinations, k.firstUrl, "Anchor");
        addConflicts(conflicts, k.titles, k.firstUrl, "Title");
        addConflicts(conflicts, k.headings, k.firstUrl, "Heading");
        return new IndexEntry(k.firstUrl, conflicts);
    }

    private static void addConflicts(ArrayList<String> conflicts, Set<String> urls, String firstUrl, String type) {
        for (String url : urls) {
            if (!url.equals(firstUrl)) {
                conflicts.add(url + "t,m,tmt" + type);
            }
        }
    }
}
