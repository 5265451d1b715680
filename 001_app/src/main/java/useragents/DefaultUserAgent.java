/*
 * Supplies the "Default" entry, the value ThrottleSettings starts with: a Webbee/3.0 header value
 * with the robots.txt token "Webbee".
 */
package useragents;

public class DefaultUserAgent extends UserAgent {

    public DefaultUserAgent() {
        super("Default", "Mozilla/5.0 (compatible; Webbee/3.0)", "Webbee");
    }

    public String getDefaultLabel() {
        return label();
    }

    public String getDefaultUserAgent() {
        return agent();
    }
}
