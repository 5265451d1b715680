package util;

/**
 * What each request of the crawl uses: the wait before it and the user agent ("Default": the default agent).
 */
public class ThrottleSettings {

    public static int delayMillis = 0;
    public static String userAgent = "Default";
}
