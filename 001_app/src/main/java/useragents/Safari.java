/*
 * Supplies the "Safari" list label, a macOS desktop browser header value and the catch-all "*"
 * robots.txt token.
 */
package useragents;

public class Safari extends UserAgent {

    public Safari() {
        super("Safari", "Mozilla/5.0 (Macintosh; Intel Mac OS X 14_0) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Safari/605.1.15", "*");
    }

    public String getSafariLabel() {
        return label();
    }

    public String getSafariAgent() {
        return agent();
    }
}
