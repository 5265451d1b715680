/*
 * Supplies the "Googlebot" list label, its desktop crawler header value and the "Googlebot"
 * robots.txt token.
 */
package useragents;

public class Google extends UserAgent {

    public Google() {
        super("Googlebot", "Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)", "Googlebot");
    }

    public String getGoogleLabel() {
        return label();
    }

    public String getGoogleAgent() {
        return agent();
    }
}
