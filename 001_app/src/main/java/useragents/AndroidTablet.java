/*
 * Supplies the "Android Tablet" list label, an Android 14 tablet browser header value and the
 * catch-all "*" robots.txt token.
 */
package useragents;

public class AndroidTablet extends UserAgent {

    public AndroidTablet() {
        super("Android Tablet", "Mozilla/5.0 (Linux; Android 14; SM-X710) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36", "*");
    }

    public String getAndroidTabletLabel() {
        return label();
    }

    public String getAndroidTabletUserAgent() {
        return agent();
    }
}
