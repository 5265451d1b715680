/*
 * Parses robots.txt text for one bot in a single pass. It collects every Sitemap line, plus the
 * Allow and Disallow rules and the Crawl-delay of the group naming the bot, or of the * group when
 * none does. A group begins at a run of User-agent lines, and allows then checks paths against the
 * kept rules.
 */
package crawler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A robots.txt as one user agent obeys it: the rules of the group naming that agent (else
 * the "*" group), its Crawl-delay, and the sitemaps the file names.
 */
class RobotsTxt {

    /**
     * Sitemaps are kept from anywhere in the file and in file order, whatever group they sit in.
     */
    final List<String> sitemaps = new ArrayList<>();
    /**
     * Stays 0 when no group applies or the group has no parsable Crawl-delay.
     */
    double crawlDelay;
    private final List<String[]> rules = new ArrayList<>();

    RobotsTxt(String text, String bot) {
        // own and star point to the rule list of the last group naming the bot or *; group is the
        // list being filled.
        List<String[]> own = null, star = null, group = null;
        double ownDelay = 0, starDelay = 0, delay = 0;
        boolean agentLines = false, mine = false, any = false;
        for (String line : text.split("\r?\n|\r")) {
            // Comments are dropped first, so "Disallow: /a # x" keeps "/a". Lines without a colon,
            // blank ones included, are skipped.
            line = line.replaceAll("#.*", "").trim();
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (key.equals("sitemap")) {
                sitemaps.add(value);
            } else if (key.equals("user-agent")) {
                // Only the first User-agent line of a run opens a group, and the lines that follow
                // share it. The next rule line ends the run by clearing agentLines.
                if (!agentLines) {
                    group = new ArrayList<>();
                    delay = 0;
                    mine = any = false;
                }
                agentLines = true;
                if (value.equals("*")) {
                    any = true;
                    star = group;
                } else if (!bot.equals("*") && bot.toLowerCase().contains(value.toLowerCase())) {
                    mine = true;
                    own = group;
                }
            } else if (group != null) {
                agentLines = false;
                if (key.equals("allow") || key.equals("disallow")) {
                    group.add(new String[]{key, value});
                } else if (key.equals("crawl-delay")) {
                    try {
                        delay = Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                    }
                    // An unparsable value leaves delay unchanged, which is 0 if this group set
                    // none before.
                    ownDelay = mine ? delay : ownDelay;
                    starDelay = any ? delay : starDelay;
                }
            }
        }
        // When neither group exists, rules stay empty, so allows returns true for every path.
        if (own != null || star != null) {
            rules.addAll(own != null ? own : star);
            crawlDelay = own != null ? ownDelay : starDelay;
        }
    }

    /** Whether the path (with its query) may be fetched: the longest matching rule decides, Allow on a tie. */
    boolean allows(String path) {
        int best = -1;
        boolean allowed = true;
        for (String[] rule : rules) {
            // An empty rule path matches nothing here, so "Disallow:" blocks nothing.
            if (rule[1].isEmpty()) {
                continue;
            }
            // The path is quoted and each * becomes .*, so "/a*b" turns into \Q/a\E.*\Qb\E.
            String regex = Pattern.quote(rule[1]).replace("*", "\\E.*\\Q");
            // A trailing $ is moved out of the quoted text so that it anchors the end of the path.
            if (regex.endsWith("$\\E")) {
                regex = regex.substring(0, regex.length() - 3) + "\\E$";
            }
            boolean allow = rule[0].equals("allow");
            // lookingAt matches from the start of the path as a prefix. For /a/b/c, Disallow /a
            // (length 2) loses to Allow /a/b (length 4).
            if (Pattern.compile(regex).matcher(path).lookingAt()
                    && (rule[1].length() > best || rule[1].length() == best && allow)) {
                best = rule[1].length();
                allowed = allow;
            }
        }
        return allowed;
    }
}
