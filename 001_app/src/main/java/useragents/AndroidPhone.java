/*
 * Supplies the "Android Phone" list label, an Android 14 mobile browser header value and the
 * catch-all "*" robots.txt token.
 */
package useragents;

public class AndroidPhone extends UserAgent {

    public AndroidPhone() {
        super("Android Phone", "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36", "*");
    }

    public String getAndroidPhoneLabel() {
        return label();
    }

    public String getAndroidPhoneUserAgent() {
        return agent();
    }
}
