package core;

import app.splash.FolderMaker;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.Icon;
import javax.swing.RowFilter;

import speed.SpiderSpeedController;

/**
 * State shared by the menus: the speed of the crawl, the window icon and label helpers.
 */
public class AppState {

    public static final SpiderSpeedController crawlSpeed = new SpiderSpeedController();
    public static final Icon favicon = new FolderMaker().loadIcon("favicon.png");

    /**
     * The display form of a decoded label: each word starts with a capital.
     */
    public static String translate(String label) {
        StringBuilder text = new StringBuilder();
        for (String word : label.split(" ")) {
            if (text.length() > 0) {
                text.append(' ');
            }
            if (!word.isEmpty()) {
                text.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return text.toString();
    }

    /**
     * A filter keeping the rows whose column matches the pattern, compiled with the given
     * {@link Pattern} flags and joined to another filter when one is given; null for a bad pattern.
     */
    public static RowFilter<Object, Object> createRowFilter(String regex, int column, int flags,
            RowFilter<Object, Object> other) {
        final Pattern pattern;
        try {
            pattern = Pattern.compile(regex, flags);
        } catch (PatternSyntaxException e) {
            return null;
        }
        RowFilter<Object, Object> filter = new RowFilter<Object, Object>() {
            @Override
            public boolean include(Entry<? extends Object, ? extends Object> entry) {
                return pattern.matcher(entry.getStringValue(column)).find();
            }
        };
        return other == null ? filter : RowFilter.andFilter(Arrays.asList(filter, other));
    }
}
