package core;

/**
 * Texts the window shows and the robots.txt group the crawl obeys.
 */
public class AppInfo {

    public static String productStatus = "Unregistered";
    public static String botString = "Webbee";
    public static String busyMessage = "Webbee is busy with the current task. Please try again when it finishes.";
    public static String turboWarning = "Turbo crawl sends many requests at once and can slow down or block the website.\n"
            + "Do you want to enable it?";
}
