package config;

import app.dialog.SpeedPanel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Spider speed chosen in its dialog and the inlink counts of the crawled pages.
 */
public class AppState {

    public static SpeedPanel speedPanel;
    public static int crawlSpeed;
    public static Map<String, Integer> inlinkCounts = new ConcurrentHashMap<>();
}
