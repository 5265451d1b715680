/*
 * Supplies the "iPhone" list label, an iOS 17 phone browser header value and the catch-all "*"
 * robots.txt token.
 */
package useragents;

public class IPhone extends UserAgent {

    public IPhone() {
        super("iPhone", "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Mobile/15E148 Safari/604.1", "*");
    }

    public String getIPhoneLabel() {
        return label();
    }

    public String getIPhoneAgent() {
        return agent();
    }
}
