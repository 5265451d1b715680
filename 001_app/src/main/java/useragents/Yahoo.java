/*
 * Supplies the "Yahoo! Slurp" label, its crawler header value and the "Slurp" token used for
 * matching in robots.txt.
 */
package useragents;

public class Yahoo extends UserAgent {

    public Yahoo() {
        super("Yahoo! Slurp", "Mozilla/5.0 (compatible; Yahoo! Slurp; http://help.yahoo.com/help/us/ysearch/slurp)", "Slurp");
    }

    public String getYahooLabel() {
        return label();
    }

    public String getYahooAgent() {
        return agent();
    }
}
