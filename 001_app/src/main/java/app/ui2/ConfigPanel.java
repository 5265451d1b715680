package app.ui2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * TODO(dialogs): the Configuration boxes.
 */
public class ConfigPanel {

    private final JCheckBox sitemapBox = new JCheckBox("Ignore Sitemap");
    private final JCheckBox robotsBox = new JCheckBox("Ignore Robots.txt");
    private final JCheckBox depthBox = new JCheckBox("Limit Crawl Depth");
    private final JCheckBox delayBox = new JCheckBox("Obey Crawl-delay");

    public List<JCheckBox> getOptions() {
        return new ArrayList<>(List.of(sitemapBox, robotsBox, depthBox, delayBox));
    }

    public void setOptionsEnabled(boolean enabled) {
    }

    public JCheckBox getSitemapBox() {
        return sitemapBox;
    }

    public JCheckBox getRobotsBox() {
        return robotsBox;
    }

    public JCheckBox getDepthBox() {
        return depthBox;
    }

    public JCheckBox getDelayBox() {
        return delayBox;
    }
}
