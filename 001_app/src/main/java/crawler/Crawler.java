package crawler;

import app.ui2.MainFrame;

/**
 * TODO(crawl): crawls a website.
 */
public class Crawler {

    public static String activateLabel = "1,3,20,9,22,1,20,5";
    public static String buyLabel = "2,21,25";

    public Crawler(MainFrame frame) {
    }

    public void start(String url) {
    }

    public void stop() {
    }

    public void setSpeed(int speed) {
    }
}
