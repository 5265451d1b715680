/*
 * Holds four check boxes whose action listeners copy each box's selected state into a static
 * AppFlags switch as soon as the user clicks it. Changing a box with setSelected fires no
 * ActionEvent, so in that case the box and its flag can differ until the next click.
 */
package app.ui2;

import core.AppFlags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * The Configuration boxes; each sets the flag in AppFlags that the crawl obeys.
 */
public class ConfigPanel {

    /**
     * The boxes start unchecked, which matches the AppFlags defaults of false for these four
     * switches.
     */
    private final JCheckBox sitemapBox = new JCheckBox("Ignore Sitemap");
    private final JCheckBox robotsBox = new JCheckBox("Ignore Robots.txt");
    private final JCheckBox depthBox = new JCheckBox("Limit Crawl Depth");
    private final JCheckBox delayBox = new JCheckBox("Obey Crawl-delay");

    public ConfigPanel() {
        sitemapBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AppFlags.ignoreSitemap = sitemapBox.isSelected();
            }
        });
        robotsBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AppFlags.ignoreRobots = robotsBox.isSelected();
            }
        });
        depthBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AppFlags.limitDepth = depthBox.isSelected();
            }
        });
        delayBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AppFlags.obeyCrawlDelay = delayBox.isSelected();
            }
        });
    }

    /**
     * List.of gives a new, unmodifiable list on each call, always in the order sitemap, robots,
     * depth, delay.
     */
    public List<JCheckBox> getOptions() {
        return List.of(sitemapBox, robotsBox, depthBox, delayBox);
    }

    /**
     * Disabling only greys out the boxes; the flags keep their last values, and the running crawl
     * goes on obeying them.
     */
    public void setOptionsEnabled(boolean enabled) {
        for (JCheckBox box : getOptions()) {
            box.setEnabled(enabled);
        }
    }

    /**
     * Each getter hands out the shown box itself, so a caller can place it in a menu or read its
     * state.
     */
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
