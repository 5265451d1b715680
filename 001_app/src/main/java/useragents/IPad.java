/*
 * Supplies the "iPad" list label, a tablet browser header value and the catch-all "*" robots.txt
 * token.
 */
package useragents;

public class IPad extends UserAgent {

    public IPad() {
        super("iPad", "Mozilla/5.0 (iPad; CPU OS 17_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Mobile/15E148 Safari/604.1", "*");
    }

    public String getIPadLabel() {
        return label();
    }

    public String getIPadAgent() {
        return agent();
    }
}
