/*
 * Supplies the "Googlebot Smartphone" label, an Android smartphone crawler header value and the
 * plain "Googlebot" robots.txt token, the same token the desktop Google agent uses.
 */
package useragents;

public class GoogleSmartPhone extends UserAgent {

    public GoogleSmartPhone() {
        super("Googlebot Smartphone", "Mozilla/5.0 (Linux; Android 6.0.1; Nexus 5X Build/MMB29P) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)", "Googlebot");
    }

    public String getGoogleSmartPhoneLabel() {
        return label();
    }

    public String getGoogleSmartPhoneAgent() {
        return agent();
    }
}
