/*
 * Supplies the "YandexBot" label, its crawler header value and the "YandexBot" robots.txt token.
 */
package useragents;

public class Yandex extends UserAgent {

    public Yandex() {
        super("YandexBot", "Mozilla/5.0 (compatible; YandexBot/3.0; +http://yandex.com/bots)", "YandexBot");
    }

    public String getYandexLabel() {
        return label();
    }

    public String getYandexAgent() {
        return agent();
    }
}
