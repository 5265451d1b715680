package crawl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import results.ResultsPanel;

/**
 * A crawled page: its row of the pages table, and the rules that say which summary row
 * (filter key: first label's text + panel name, as in SummaryPanel) a row belongs to.
 */
public class CrawledPage {

    /** The columns of the pages table. */
    public static final String[] COLUMNS = {"Sr #", "URL", "Status Code", "Status", "Title",
        "Title Length", "Title State", "Title Length State", "Schema Types", "Content Type", "Page Type",
        "Meta Description", "Meta Description Length", "Meta Description State",
        "Meta Description Length State", "H1", "H1 Length", "H1 State", "H1 Length State", "Noindex",
        "Robots Denied", "Google Analytics", "Bing", "Meta Robots", "X-Robots-Tag", "Canonical",
        "Redirect URL", "Depth", "Response Time (ms)", "Size (bytes)", "Internal Links",
        "External Links", "Images", "Word Count", "H2", "Server", "Headers", "Schema Data"};

    /** Column of the text of title, meta description and H1; its length, state and length state follow. */
    public static final int TITLE = 4, META = 11, HEADING = 15;

    /**
     * Lengths in characters counted as correct: titles 30..65 (what search results show),
     * meta descriptions 70..160 (a snippet's length), first H1s 10..70 (a short headline);
     * shorter is Short Length, longer Long Length.
     */
    public static final int TITLE_MIN = 30, TITLE_MAX = 65, META_MIN = 70, META_MAX = 160,
            HEADING_MIN = 10, HEADING_MAX = 70;

    /** The filter key of each count of SummaryPanel.update's int[39] (0..3: crawl status). */
    public static final String[] KEYS = {null, null, null, null, "Http :null", "Https :null",
        "200 OK :null", "Redirect 3xx :null", "Not Found 4xx :null", "Server Err 5xx :null",
        "HTML :null", "CSS :null", "JavaScript :null", "Images :null", "Flash :null", "PDF :null",
        "Other :null", "Google :null", "Schema :null", "Noindex :null", "Robots Denied :null",
        "Duplicate :title", "Unique :title", "Not Found :title", "Short Length :title",
        "Long Length :title", "Correct Length :title", "Duplicate :meta", "Unique :meta",
        "Not Found :meta", "Short Length :meta", "Long Length :meta", "Correct Length :meta",
        "Duplicate :heading", "Unique :heading", "Not Found :heading", "Short Length :heading",
        "Long Length :heading", "Correct Length :heading"};

    /**
     * Sized to COLUMNS; the initial values must line up one to one with it (38 entries).
     */
    private final Object[] row = new Object[COLUMNS.length];
    private final ResultsPanel view;

    /**
     * A page as fetched: doc is the parsed HTML when the page is analysed, else null;
     * status 0 when it was not fetched (error or robots denied).
     */
    public CrawledPage(ResultsPanel view, int sr, String url, int status, String statusText,
            Map<String, List<String>> headers, Document doc, String html, int depth, int millis,
            int size, boolean denied) {
        this.view = view;
        String type = header(headers, "Content-Type");
        // Absent headers give "", never null, so the toString and contains calls below need no
        // null checks; column 24 is the X-Robots-Tag header.
        Object[] r = {sr, url, status, statusText, "", 0, "", "", "", type, pageType(type), "", 0, "",
            "", "", 0, "", "", "No", denied ? "Yes" : "No", "No", "No", "", header(headers, "X-Robots-Tag"),
            "", header(headers, "Location"), depth, millis, size, 0, 0, 0, 0, "", header(headers, "Server"),
            "", ""};
        System.arraycopy(r, 0, row, 0, r.length);
        if (headers != null) {
            StringBuilder all = new StringBuilder();
            // HttpURLConnection lists the status line under a null key; it is written without a
            // name.
            headers.forEach((k, vs) -> all.append(k == null ? "" : k + ": ").append(String.join(", ", vs)).append("; "));
            row[36] = all.toString();
        }
        // Taken from the header first, so a page that is not parsed can still be Noindex.
        boolean noindex = row[24].toString().toLowerCase().contains("noindex");
        if (doc != null) {
            text(TITLE, doc.title(), TITLE_MIN, TITLE_MAX);
            text(META, doc.select("meta[name=description]").attr("content"), META_MIN, META_MAX);
            Element h1 = doc.selectFirst("h1");
            text(HEADING, h1 == null ? "" : h1.text(), HEADING_MIN, HEADING_MAX);
            row[23] = doc.select("meta[name=robots]").attr("content");
            // A meta robots noindex is added to the header's; either one makes the page Noindex.
            noindex |= row[23].toString().toLowerCase().contains("noindex");
            String lower = html.toLowerCase();
            row[21] = yes(lower.contains("google-analytics.com") || lower.contains("googletagmanager.com"));
            row[22] = yes(!doc.select("meta[name=msvalidate.01]").isEmpty() || lower.contains("bat.bing.com"));
            row[25] = doc.select("link[rel=canonical]").attr("abs:href");
            row[32] = doc.select("img").size();
            String words = doc.body() == null ? "" : doc.body().text();
            // An empty body counts 0 words, since splitting "" would give one.
            row[33] = words.isEmpty() ? 0 : words.split("\\s+").length;
            Element h2 = doc.selectFirst("h2");
            row[34] = h2 == null ? "" : h2.text();
            List<String> types = new ArrayList<>();
            StringBuilder tree = new StringBuilder();
            // Only top-level items: an itemscope that is also an itemprop is printed under its
            // owner by schema.
            for (Element item : doc.select("[itemscope]:not([itemprop])")) {
                String t = item.attr("itemtype");
                types.add(t.substring(t.lastIndexOf('/') + 1));
                tree.append("item: ").append(t).append('\n');
                schema(item, "  ", tree);
            }
            // The "itemtype: " prefix is what the Schema filter looks for.
            row[8] = types.isEmpty() ? "" : "itemtype: " + String.join(", ", types);
            row[37] = tree.toString();
        }
        row[19] = yes(noindex);
    }

    private static String yes(boolean b) {
        return b ? "Yes" : "No";
    }

    private static String header(Map<String, List<String>> headers, String name) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (name.equalsIgnoreCase(e.getKey())) {
                    return String.join(", ", e.getValue());
                }
            }
        }
        return "";
    }

    /** The text, its length and its length state; the state (duplicate or unique) is the crawl's. */
    private void text(int col, String text, int min, int max) {
        text = text.trim();
        row[col] = text;
        row[col + 1] = text.length();
        // Unique for now; the crawler marks Duplicate once another page has the same text.
        row[col + 2] = text.isEmpty() ? "Not Found" : "Unique";
        // With the title limits, 29 characters is Short, 30 to 65 Correct and 66 Long; missing
        // text gets no length state, so no length filter counts it.
        row[col + 3] = text.isEmpty() ? "" : text.length() < min ? "Short" : text.length() > max ? "Long" : "Correct";
    }

    /** The properties of a microdata item, one a line, a nested item's lines indented further. */
    private static void schema(Element item, String indent, StringBuilder tree) {
        // select finds properties at any depth; a property is printed only when its nearest
        // itemscope ancestor is this item, so nested items' properties appear once, under their
        // own item.
        for (Element prop : item.select("[itemprop]")) {
            Element owner = prop.parent();
            while (owner != null && !owner.hasAttr("itemscope")) {
                owner = owner.parent();
            }
            if (owner != item) {
                continue;
            }
            tree.append(indent).append(prop.attr("itemprop")).append(": ");
            if (prop.hasAttr("itemscope")) {
                tree.append(prop.attr("itemtype")).append('\n');
                schema(prop, indent + "  ", tree);
            } else {
                // Preference order: content, then the absolute href or src, then datetime, then
                // the element's text.
                String v = prop.hasAttr("content") ? prop.attr("content")
                        : prop.hasAttr("href") ? prop.absUrl("href")
                        : prop.hasAttr("src") ? prop.absUrl("src")
                        : prop.hasAttr("datetime") ? prop.attr("datetime") : prop.text();
                tree.append(v.replaceAll("\\s+", " ").trim()).append('\n');
            }
        }
    }

    /** HTML, CSS, JavaScript, Images, Flash, PDF or Other; empty when the response names no type. */
    public static String pageType(String type) {
        // Checked in this order, so "application/xhtml+xml" is HTML and "image/svg+xml" is Images.
        type = type.toLowerCase();
        return type.isEmpty() ? "" : type.contains("html") ? "HTML" : type.contains("css") ? "CSS"
                : type.contains("javascript") || type.contains("ecmascript") ? "JavaScript"
                : type.startsWith("image/") ? "Images" : type.contains("flash") ? "Flash"
                : type.contains("pdf") ? "PDF" : "Other";
    }

    /** Whether the row whose column values v gives belongs to the summary row with this filter key. */
    public static boolean matches(String key, IntFunction<Object> v) {
        // The key must hold " :". "Short Length :title" gives label "Short Length" and name
        // "title", and is true when column 7 is "Short".
        String label = key.substring(0, key.indexOf(" :"));
        String name = key.substring(key.indexOf(" :") + 2);
        // Column 2 must hold an Integer.
        int status = (Integer) v.apply(2);
        if (!name.equals("null")) {
            // Any name other than title or meta means the H1.
            int col = name.equals("title") ? TITLE : name.equals("meta") ? META : HEADING;
            return label.endsWith("Length") ? v.apply(col + 3).equals(label.split(" ")[0])
                    : v.apply(col + 2).equals(label);
        }
        switch (label) {
            case "All": return true;
            case "Http": return v.apply(1).toString().startsWith("http:");
            case "Https": return v.apply(1).toString().startsWith("https:");
            case "200 OK": return status == 200;
            case "Redirect 3xx": return status >= 300 && status < 400;
            case "Not Found 4xx": return status >= 400 && status < 500;
            case "Server Err 5xx": return status >= 500 && status < 600;
            case "Google": return v.apply(21).equals("Yes");
            case "Bing": return v.apply(22).equals("Yes");
            case "Schema": return v.apply(8).toString().contains("item");
            case "Noindex": return v.apply(19).equals("Yes");
            case "Robots Denied": return v.apply(20).equals("Yes");
            // The remaining labels name page types (HTML, CSS, ..., Other) and are compared with
            // column 10.
            default: return v.apply(10).equals(label);
        }
    }

    public Object[] getRow() {
        return row;
    }

    public ResultsPanel getTableView() {
        return view;
    }
}
