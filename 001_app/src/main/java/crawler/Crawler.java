package crawler;

import app.ui2.MainFrame;

import java.util.ArrayList;

/**
 * TODO(crawl): crawls a website.
 */
public class Crawler {

    public static String activateLabel = "1,3,20,9,22,1,20,5";
    public static String buyLabel = "2,21,25";

    public Crawler(MainFrame frame) {
    }

    /** Start: crawls the URL, or resumes the stopped crawl. */
    public void start(String url) {
    }

    /** Stop: pauses the crawl. */
    public void stop() {
    }

    public void setSpeed(int speed) {
    }

    /** 1 website, 2 keyword intelligence, 3 header status. */
    public void setFeature(int feature) {
    }

    /** The URLs List mode crawls. */
    public void setListUrls(ArrayList<String> urls) {
    }
}
