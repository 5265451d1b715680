/*
 * Supplies the "Firefox" list label, a Windows desktop browser header value and the catch-all "*"
 * robots.txt token.
 */
package useragents;

public class FireFox extends UserAgent {

    public FireFox() {
        super("Firefox", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0", "*");
    }

    public String getFireFoxLabel() {
        return label();
    }

    public String getFireFoxAgent() {
        return agent();
    }
}
