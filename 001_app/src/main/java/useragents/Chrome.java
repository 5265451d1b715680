/*
 * Supplies the "Chrome" list label, a Windows desktop browser header value and the catch-all "*"
 * robots.txt token.
 */
package useragents;

public class Chrome extends UserAgent {

    public Chrome() {
        super("Chrome", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36", "*");
    }

    public String getChromeLabel() {
        return label();
    }

    public String getChromeAgent() {
        return agent();
    }
}
