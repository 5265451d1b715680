/*
 * Supplies the "Bingbot" label, its crawler header value and the "bingbot" token used to match
 * robots.txt groups.
 */
package useragents;

public class Bing extends UserAgent {

    public Bing() {
        super("Bingbot", "Mozilla/5.0 (compatible; bingbot/2.0; +http://www.bing.com/bingbot.htm)", "bingbot");
    }

    public String getBingLabel() {
        return label();
    }

    public String getBingAgent() {
        return agent();
    }
}
