/*
 * Supplies the "Googlebot Feature Phone" label, a feature-phone crawler header value and
 * "Googlebot-Mobile" as the token it is matched under in robots.txt.
 */
package useragents;

public class GoogleFeaturePhone extends UserAgent {

    public GoogleFeaturePhone() {
        super("Googlebot Feature Phone", "SAMSUNG-SGH-E250/1.0 Profile/MIDP-2.0 Configuration/CLDC-1.1 UP.Browser/6.2.3.3.c.1.101 (GUI) MMP/2.0 (compatible; Googlebot-Mobile/2.1; +http://www.google.com/bot.html)", "Googlebot-Mobile");
    }

    public String getGoogleFeaturePhoneLabel() {
        return label();
    }

    public String getGoogleFeaturePhoneAgent() {
        return agent();
    }
}
