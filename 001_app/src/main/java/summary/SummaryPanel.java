/*
 * Builds a scrollable Swing panel of crawl statistics and keeps its count labels current as an
 * Observer of the crawl model. The constructor creates the count labels first. It then lays out a
 * 53-row grid of section headings and label-plus-count rows. Finally it records each clickable row
 * in a map keyed by the row's label text plus a category name. Clicks on those rows go to one
 * shared FilterListener, which is given the table sorter, and the selectedFilter key tracks which
 * row is highlighted. update() either copies an int[] of counts into the labels or, once the crawl
 * has stopped, hands off to the listener or to a SummaryExporter, while flags in AppFlags decide
 * whether status text and refresh state change.
 */
package summary;

import core.AppFlags;
import core.GuiController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableRowSorter;

import app.dialog.SummaryExporter;

import util.IconLoader;

import crawl.CrawledPage;

import listener.FilterListener;

/**
 * Panel showing the statistics of the current crawl. Each clickable row is
 * registered with a filter listener that works on the crawled page table.
 */
public class SummaryPanel extends JPanel implements Observer {

    /**
     * Key into filterPanels of the row currently shown as highlighted. buildStatsPanel sets it to
     * "All :null", and clearCurrentHighlight looks it up, so it must always name a key that exists
     * in the map.
     */
    private String selectedFilter = null;
    private final Font labelFont;
    private final IconLoader iconLoader;
    /**
     * Count labels. createCountLabels must run before buildStatsPanel adds them into rows. Each
     * starts as "0", except the sitemap and robots.txt labels, which start as "-".
     */
    private JLabel allCountLabel, httpCountLabel, httpsCountLabel,
            ok200CountLabel, redirectCountLabel, notFoundCountLabel,
            serverErrCountLabel, schemaCountLabel, googleCountLabel,
            completedCountLabel, filteredCountLabel, remainingCountLabel,
            totalCountLabel, htmlCountLabel, cssCountLabel, jsCountLabel,
            pdfCountLabel, flashCountLabel, otherCountLabel, bingCountLabel,
            noindexCountLabel, robotsDeniedCountLabel, imagesCountLabel,
            duplicateTitleCountLabel, uniqueTitleCountLabel,
            notFoundTitleCountLabel, shortTitleCountLabel, longTitleCountLabel,
            correctTitleCountLabel, duplicateMetaCountLabel,
            uniqueMetaCountLabel, correctMetaCountLabel, shortMetaCountLabel,
            longMetaCountLabel, notFoundMetaCountLabel, duplicateHeadingCountLabel,
            uniqueHeadingCountLabel, notFoundHeadingCountLabel,
            shortHeadingCountLabel, longHeadingCountLabel,
            correctHeadingCountLabel, sitemapCountLabel, robotsTxtCountLabel;
    /**
     * Holds the statistics grid. It is also the component passed to SummaryExporter when a stopped
     * crawl is not ready to resume.
     */
    private final JScrollPane scrollPane;
    /**
     * One listener instance serves every clickable row; the constructor gives it this panel as its
     * owner and then the table sorter.
     */
    private final FilterListener filterListener;
    private final Cursor handCursor;
    /**
     * Row panels, each holding a bullet label on the left and a count label on the right. They are
     * assigned only inside buildStatsPanel, so they are null until it has run.
     */
    private JPanel allPanel, httpPanel, httpsPanel, totalPanel,
            completedPanel, filteredPanel, remainingPanel, sitemapPanel,
            robotsTxtPanel, ok200Panel, redirectPanel, notFoundPanel, serverErrPanel,
            htmlPanel, cssPanel, jsPanel, flashPanel, imagesPanel,
            otherPanel, pdfPanel, googlePanel, bingPanel, schemaPanel,
            noindexPanel, robotsDeniedPanel;
    /**
     * Rows of the three text sections (titles, meta descriptions, first headings). Their label
     * texts repeat across sections, so each gets a component name of "title", "meta" or "heading"
     * to tell them apart.
     */
    private JPanel duplicateTitlePanel, duplicateMetaPanel, duplicateHeadingPanel,
            notFoundTitlePanel, notFoundMetaPanel, notFoundHeadingPanel, uniqueTitlePanel,
            uniqueMetaPanel, uniqueHeadingPanel, shortTitlePanel, shortMetaPanel,
            shortHeadingPanel, longTitlePanel, longMetaPanel, longHeadingPanel,
            correctTitlePanel, correctMetaPanel, correctHeadingPanel;
    /**
     * Maps filter keys to the row panels that can be highlighted. A key is the row's label text
     * followed by its category name. Rows without a category use null, which string concatenation
     * turns into the text "null", so the All row's key is "All :null".
     */
    private final HashMap<String, JPanel> filterPanels;
    /**
     * Must be set through setController before refreshView is called; otherwise refreshView throws
     * a NullPointerException.
     */
    private GuiController controller;
    /**
     * The same list reference the caller passed to setPages; getPageTable reads only its first
     * element.
     */
    private ArrayList<CrawledPage> pages;
    /**
     * Array reference stored by setUrls and handed back unchanged by getUrls. No copy is made, so
     * later changes to the caller's array show through.
     */
    private String[] urls;

    /**
     * Constructs the required elements for this panel.
     *
     * @param width the width of the panel.
     * @param height the height of the panel.
     * @param sorter the table sorter passed for sort operations.
     */
    public SummaryPanel(int width, int height, TableRowSorter sorter) {
        // BorderLayout puts the title on top and lets the scroll pane take all remaining space.
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(width, height));
        // The minimum is half the preferred size, computed with integer arithmetic: a width of 301
        // gives 602 / 4 = 150.
        setMinimumSize(new Dimension(width * 2 / 4, height * 2 / 4));
        setBorder(BorderFactory.createEtchedBorder());

        labelFont = new Font("Arial", Font.BOLD, 12);
        iconLoader = new IconLoader();
        // The listener has to exist before buildStatsPanel runs, because that method registers it
        // on every clickable row.
        filterListener = new FilterListener(this);
        // One cursor instance is shared by all clickable rows; headings and the Crawl Status rows
        // keep the default cursor.
        handCursor = new Cursor(Cursor.HAND_CURSOR);

        // The sorter reaches only the listener; this panel keeps no reference to it.
        filterListener.setSorter(sorter);

        // Must come before buildStatsPanel, which adds these labels into the rows; adding a null
        // label to a container would throw.
        createCountLabels();

        // The grid becomes the scroll pane's view, so scrollbars appear once the viewport is
        // smaller than the grid's preferred size.
        scrollPane = new JScrollPane(buildStatsPanel(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The scroll pane asks for the same preferred size as the whole panel.
        scrollPane.setPreferredSize(getPreferredSize());
        JLabel titleLabel = new JLabel("Summary", JLabel.CENTER);
        titleLabel.setFont(new Font("Arial Black", Font.BOLD, 20));
        add(titleLabel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);

        // Filled only after buildStatsPanel, because the panel fields it stores are assigned
        // there; filling it earlier would store nulls. Crawl Status rows are left out, so they can
        // never be the selected filter.
        filterPanels = new HashMap<>();
        filterPanels.put("All :" + null, allPanel);
        filterPanels.put("Http :" + null, httpPanel);
        filterPanels.put("Https :" + null, httpsPanel);
        filterPanels.put("200 OK :" + null, ok200Panel);
        filterPanels.put("Redirect 3xx :" + null, redirectPanel);
        filterPanels.put("Not Found 4xx :" + null, notFoundPanel);
        filterPanels.put("Server Err 5xx :" + null, serverErrPanel);
        filterPanels.put("HTML :" + null, htmlPanel);
        filterPanels.put("CSS :" + null, cssPanel);
        filterPanels.put("JavaScript :" + null, jsPanel);
        filterPanels.put("Images :" + null, imagesPanel);
        filterPanels.put("Flash :" + null, flashPanel);
        filterPanels.put("PDF :" + null, pdfPanel);
        filterPanels.put("Other :" + null, otherPanel);
        filterPanels.put("Google :" + null, googlePanel);
        filterPanels.put("Bing :" + null, bingPanel);
        filterPanels.put("Schema :" + null, schemaPanel);
        filterPanels.put("Noindex :" + null, noindexPanel);
        filterPanels.put("Robots Denied :" + null, robotsDeniedPanel);
        // Rows that share the label "Duplicate :" are told apart by the name set in
        // buildStatsPanel, e.g. "Duplicate :title" versus "Duplicate :meta".
        filterPanels.put("Duplicate :" + "title", duplicateTitlePanel);
        filterPanels.put("Duplicate :" + "meta", duplicateMetaPanel);
        filterPanels.put("Duplicate :" + "heading", duplicateHeadingPanel);
        filterPanels.put("Not Found :" + "title", notFoundTitlePanel);
        filterPanels.put("Not Found :" + "meta", notFoundMetaPanel);
        filterPanels.put("Not Found :" + "heading", notFoundHeadingPanel);
        filterPanels.put("Unique :" + "title", uniqueTitlePanel);
        filterPanels.put("Unique :" + "meta", uniqueMetaPanel);
        filterPanels.put("Unique :" + "heading", uniqueHeadingPanel);
        filterPanels.put("Short Length :" + "title", shortTitlePanel);
        filterPanels.put("Short Length :" + "meta", shortMetaPanel);
        filterPanels.put("Short Length :" + "heading", shortHeadingPanel);
        filterPanels.put("Long Length :" + "title", longTitlePanel);
        filterPanels.put("Long Length :" + "meta", longMetaPanel);
        filterPanels.put("Long Length :" + "heading", longHeadingPanel);
        filterPanels.put("Correct Length :" + "title", correctTitlePanel);
        filterPanels.put("Correct Length :" + "meta", correctMetaPanel);
        filterPanels.put("Correct Length :" + "heading", correctHeadingPanel);
    }

    /**
     * Builds a left-aligned label in labelFont. Each int flag counts as on only when it is exactly
     * 1. Bullet adds the bullet icon, border adds an etched border, and space adds an empty border
     * of 3 px with a 20 px left indent. With border and space both 1, the etched border wraps the
     * empty one. With (1, 0, 1), as every row uses, the label gets the icon and the indent but no
     * frame.
     */
    private JLabel createRowLabel(String title, int bullet, int border, int space) {
        JLabel label = new JLabel(title, JLabel.LEFT);
        label.setFont(labelFont);
        if (bullet == 1) {
            label.setIcon(iconLoader.getIcon("bullet.png"));
        }
        if (border == 1 && space == 1) {
            label.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(),
                    BorderFactory.createEmptyBorder(3, 20, 3, 3)));
        } else if (border == 1) {
            label.setBorder(BorderFactory.createEtchedBorder());
        } else if (space == 1) {
            label.setBorder(BorderFactory.createEmptyBorder(3, 20, 3, 3));
        }

        return label;
    }

    /**
     * Lays out every heading and row in one single-column grid and assigns the row panel fields.
     * Display order is the order of the add calls, not the order of creation. Heading labels are
     * not clickable; each filter row gets the hand cursor and the shared filterListener.
     */
    private JPanel buildStatsPanel() {
        JPanel statsPanel = new JPanel();
        // Exactly 53 components are added below: ten section headings plus 43 rows. When the row
        // count is nonzero, GridLayout derives the column count from the number of components. A
        // 54th component without raising 53 would therefore give (54 + 52) / 53 = 2 columns.
        statsPanel.setLayout(new GridLayout(53, 1, 1, 1));

        //Crawl Status
        statsPanel.add(createRowLabel("Crawl Status", 0, 1, 0));
        // Every row passes (1, 0, 1): bullet icon, indented label, no label border. The row panel
        // itself supplies the frame.
        totalPanel = createRowPanel("Total :", 1, 0, 1);
        totalPanel.add(totalCountLabel);
        completedPanel = createRowPanel("Completed :", 1, 0, 1);
        completedPanel.add(completedCountLabel);
        filteredPanel = createRowPanel("Filtered :", 1, 0, 1);
        filteredPanel.add(filteredCountLabel);
        remainingPanel = createRowPanel("Remaining :", 1, 0, 1);
        remainingPanel.add(remainingCountLabel);
        sitemapPanel = createRowPanel("Sitemap :", 1, 0, 1);
        sitemapPanel.add(sitemapCountLabel);
        robotsTxtPanel = createRowPanel("Robots.txt :", 1, 0, 1);
        robotsTxtPanel.add(robotsTxtCountLabel);

        // These six rows get no mouse listener, no hand cursor and no filterPanels entry, so they
        // only display values.
        statsPanel.add(totalPanel);
        statsPanel.add(completedPanel);
        statsPanel.add(filteredPanel);
        statsPanel.add(remainingPanel);
        statsPanel.add(sitemapPanel);
        statsPanel.add(robotsTxtPanel);

        statsPanel.add(createRowLabel("All", 0, 1, 0));
        allPanel = createRowPanel("All :", 1, 0, 1);
        allPanel.add(allCountLabel);
        // The All row starts highlighted with a gray background and no border. selectedFilter is
        // set to its key in the same step, so the first clearCurrentHighlight finds and restores
        // this panel.
        allPanel.setBackground(Color.LIGHT_GRAY);
        allPanel.setBorder(null);
        selectedFilter = "All :" + null;
        statsPanel.add(allPanel);
        allPanel.setCursor(handCursor);
        allPanel.addMouseListener(filterListener);

        httpPanel = createRowPanel("Http :", 1, 0, 1);
        httpPanel.add(httpCountLabel);
        httpsPanel = createRowPanel("Https :", 1, 0, 1);
        httpsPanel.add(httpsCountLabel);

        statsPanel.add(httpPanel);
        httpPanel.setCursor(handCursor);
        httpPanel.addMouseListener(filterListener);

        statsPanel.add(httpsPanel);
        httpsPanel.setCursor(handCursor);
        httpsPanel.addMouseListener(filterListener);

        statsPanel.add(createRowLabel("Status Codes", 0, 1, 0));
        ok200Panel = createRowPanel("200 OK :", 1, 0, 1);
        ok200Panel.add(ok200CountLabel);
        redirectPanel = createRowPanel("Redirect 3xx :", 1, 0, 1);
        redirectPanel.add(redirectCountLabel);
        notFoundPanel = createRowPanel("Not Found 4xx :", 1, 0, 1);
        notFoundPanel.add(notFoundCountLabel);
        serverErrPanel = createRowPanel("Server Err 5xx :", 1, 0, 1);
        serverErrPanel.add(serverErrCountLabel);

        statsPanel.add(ok200Panel);
        ok200Panel.setCursor(handCursor);
        ok200Panel.addMouseListener(filterListener);

        statsPanel.add(redirectPanel);
        redirectPanel.setCursor(handCursor);
        redirectPanel.addMouseListener(filterListener);

        statsPanel.add(notFoundPanel);
        notFoundPanel.setCursor(handCursor);
        notFoundPanel.addMouseListener(filterListener);

        statsPanel.add(serverErrPanel);
        serverErrPanel.setCursor(handCursor);
        serverErrPanel.addMouseListener(filterListener);

        statsPanel.add(createRowLabel("Page Type", 0, 1, 0));
        htmlPanel = createRowPanel("HTML :", 1, 0, 1);
        htmlPanel.add(htmlCountLabel);
        cssPanel = createRowPanel("CSS :", 1, 0, 1);
        cssPanel.add(cssCountLabel);
        jsPanel = createRowPanel("JavaScript :", 1, 0, 1);
        jsPanel.add(jsCountLabel);
        flashPanel = createRowPanel("Flash :", 1, 0, 1);
        flashPanel.add(flashCountLabel);
        imagesPanel = createRowPanel("Images :", 1, 0, 1);
        imagesPanel.add(imagesCountLabel);
        otherPanel = createRowPanel("Other :", 1, 0, 1);
        otherPanel.add(otherCountLabel);
        pdfPanel = createRowPanel("PDF :", 1, 0, 1);
        pdfPanel.add(pdfCountLabel);

        // Added in the order HTML, CSS, JavaScript, Images, Flash, PDF, Other, which differs from
        // the creation order above. update fills slots 10 to 16 in this displayed order.
        statsPanel.add(htmlPanel);
        htmlPanel.setCursor(handCursor);
        htmlPanel.addMouseListener(filterListener);

        statsPanel.add(cssPanel);
        cssPanel.setCursor(handCursor);
        cssPanel.addMouseListener(filterListener);

        statsPanel.add(jsPanel);
        jsPanel.setCursor(handCursor);
        jsPanel.addMouseListener(filterListener);

        statsPanel.add(imagesPanel);
        imagesPanel.setCursor(handCursor);
        imagesPanel.addMouseListener(filterListener);

        statsPanel.add(flashPanel);
        flashPanel.setCursor(handCursor);
        flashPanel.addMouseListener(filterListener);

        statsPanel.add(pdfPanel);
        pdfPanel.setCursor(handCursor);
        pdfPanel.addMouseListener(filterListener);

        statsPanel.add(otherPanel);
        otherPanel.setCursor(handCursor);
        otherPanel.addMouseListener(filterListener);

        statsPanel.add(createRowLabel("Analytics", 0, 1, 0));
        googlePanel = createRowPanel("Google :", 1, 0, 1);
        googlePanel.add(googleCountLabel);

        bingPanel = createRowPanel("Bing :", 1, 0, 1);
        bingPanel.add(bingCountLabel);

        statsPanel.add(googlePanel);
        googlePanel.setCursor(handCursor);
        googlePanel.addMouseListener(filterListener);

        statsPanel.add(bingPanel);
        bingPanel.setCursor(handCursor);
        bingPanel.addMouseListener(filterListener);

        statsPanel.add(createRowLabel("Website Semantics", 0, 1, 0));
        schemaPanel = createRowPanel("Schema :", 1, 0, 1);
        schemaPanel.add(schemaCountLabel);
        statsPanel.add(schemaPanel);
        schemaPanel.setCursor(handCursor);
        schemaPanel.addMouseListener(filterListener);

        statsPanel.add(createRowLabel("Meta Information", 0, 1, 0));
        noindexPanel = createRowPanel("Noindex :", 1, 0, 1);
        noindexPanel.add(noindexCountLabel);
        robotsDeniedPanel = createRowPanel("Robots Denied :", 1, 0, 1);
        robotsDeniedPanel.add(robotsDeniedCountLabel);

        statsPanel.add(noindexPanel);
        noindexPanel.setCursor(handCursor);
        noindexPanel.addMouseListener(filterListener);

        statsPanel.add(robotsDeniedPanel);
        robotsDeniedPanel.setCursor(handCursor);
        robotsDeniedPanel.addMouseListener(filterListener);

        statsPanel.add(createRowLabel("Titles", 0, 1, 0));
        duplicateTitlePanel = createRowPanel("Duplicate :", 1, 0, 1);
        duplicateTitlePanel.add(duplicateTitleCountLabel);
        notFoundTitlePanel = createRowPanel("Not Found :", 1, 0, 1);
        notFoundTitlePanel.add(notFoundTitleCountLabel);
        uniqueTitlePanel = createRowPanel("Unique :", 1, 0, 1);
        uniqueTitlePanel.add(uniqueTitleCountLabel);
        shortTitlePanel = createRowPanel("Short Length :", 1, 0, 1);
        shortTitlePanel.add(shortTitleCountLabel);
        longTitlePanel = createRowPanel("Long Length :", 1, 0, 1);
        longTitlePanel.add(longTitleCountLabel);
        correctTitlePanel = createRowPanel("Correct Length :", 1, 0, 1);
        correctTitlePanel.add(correctTitleCountLabel);

        // The constructor registers these rows under keys ending in these exact names, so changing
        // a name here breaks the lookup of that row.
        duplicateTitlePanel.setName("title");
        notFoundTitlePanel.setName("title");
        uniqueTitlePanel.setName("title");
        shortTitlePanel.setName("title");
        longTitlePanel.setName("title");
        correctTitlePanel.setName("title");

        statsPanel.add(duplicateTitlePanel);
        duplicateTitlePanel.setCursor(handCursor);
        duplicateTitlePanel.addMouseListener(filterListener);

        statsPanel.add(notFoundTitlePanel);
        notFoundTitlePanel.setCursor(handCursor);
        notFoundTitlePanel.addMouseListener(filterListener);

        statsPanel.add(uniqueTitlePanel);
        uniqueTitlePanel.setCursor(handCursor);
        uniqueTitlePanel.addMouseListener(filterListener);

        statsPanel.add(shortTitlePanel);
        shortTitlePanel.setCursor(handCursor);
        shortTitlePanel.addMouseListener(filterListener);

        statsPanel.add(longTitlePanel);
        longTitlePanel.setCursor(handCursor);
        longTitlePanel.addMouseListener(filterListener);

        statsPanel.add(correctTitlePanel);
        correctTitlePanel.setCursor(handCursor);
        correctTitlePanel.addMouseListener(filterListener);

        statsPanel.add(createRowLabel("Meta Description", 0, 1, 0));
        duplicateMetaPanel = createRowPanel("Duplicate :", 1, 0, 1);
        duplicateMetaPanel.add(duplicateMetaCountLabel);
        notFoundMetaPanel = createRowPanel("Not Found :", 1, 0, 1);
        notFoundMetaPanel.add(notFoundMetaCountLabel);
        uniqueMetaPanel = createRowPanel("Unique :", 1, 0, 1);
        uniqueMetaPanel.add(uniqueMetaCountLabel);
        shortMetaPanel = createRowPanel("Short Length :", 1, 0, 1);
        shortMetaPanel.add(shortMetaCountLabel);
        longMetaPanel = createRowPanel("Long Length :", 1, 0, 1);
        longMetaPanel.add(longMetaCountLabel);
        correctMetaPanel = createRowPanel("Correct Length :", 1, 0, 1);
        correctMetaPanel.add(correctMetaCountLabel);

        // Same naming scheme as the title rows, with "meta" as the key suffix.
        duplicateMetaPanel.setName("meta");
        notFoundMetaPanel.setName("meta");
        uniqueMetaPanel.setName("meta");
        shortMetaPanel.setName("meta");
        longMetaPanel.setName("meta");
        correctMetaPanel.setName("meta");

        statsPanel.add(duplicateMetaPanel);
        duplicateMetaPanel.setCursor(handCursor);
        duplicateMetaPanel.addMouseListener(filterListener);

        statsPanel.add(notFoundMetaPanel);
        notFoundMetaPanel.setCursor(handCursor);
        notFoundMetaPanel.addMouseListener(filterListener);

        statsPanel.add(uniqueMetaPanel);
        uniqueMetaPanel.setCursor(handCursor);
        uniqueMetaPanel.addMouseListener(filterListener);

        statsPanel.add(shortMetaPanel);
        shortMetaPanel.setCursor(handCursor);
        shortMetaPanel.addMouseListener(filterListener);

        statsPanel.add(longMetaPanel);
        longMetaPanel.setCursor(handCursor);
        longMetaPanel.addMouseListener(filterListener);

        statsPanel.add(correctMetaPanel);
        correctMetaPanel.setCursor(handCursor);
        correctMetaPanel.addMouseListener(filterListener);

        statsPanel.add(createRowLabel("H1 - First", 0, 1, 0));
        duplicateHeadingPanel = createRowPanel("Duplicate :", 1, 0, 1);
        duplicateHeadingPanel.add(duplicateHeadingCountLabel);
        notFoundHeadingPanel = createRowPanel("Not Found :", 1, 0, 1);
        notFoundHeadingPanel.add(notFoundHeadingCountLabel);
        uniqueHeadingPanel = createRowPanel("Unique :", 1, 0, 1);
        uniqueHeadingPanel.add(uniqueHeadingCountLabel);
        shortHeadingPanel = createRowPanel("Short Length :", 1, 0, 1);
        shortHeadingPanel.add(shortHeadingCountLabel);
        longHeadingPanel = createRowPanel("Long Length :", 1, 0, 1);
        longHeadingPanel.add(longHeadingCountLabel);
        correctHeadingPanel = createRowPanel("Correct Length :", 1, 0, 1);
        correctHeadingPanel.add(correctHeadingCountLabel);

        // Same naming scheme again, with "heading" as the key suffix.
        duplicateHeadingPanel.setName("heading");
        notFoundHeadingPanel.setName("heading");
        uniqueHeadingPanel.setName("heading");
        shortHeadingPanel.setName("heading");
        longHeadingPanel.setName("heading");
        correctHeadingPanel.setName("heading");

        statsPanel.add(duplicateHeadingPanel);
        duplicateHeadingPanel.setCursor(handCursor);
        duplicateHeadingPanel.addMouseListener(filterListener);

        statsPanel.add(notFoundHeadingPanel);
        notFoundHeadingPanel.setCursor(handCursor);
        notFoundHeadingPanel.addMouseListener(filterListener);

        statsPanel.add(uniqueHeadingPanel);
        uniqueHeadingPanel.setCursor(handCursor);
        uniqueHeadingPanel.addMouseListener(filterListener);

        statsPanel.add(shortHeadingPanel);
        shortHeadingPanel.setCursor(handCursor);
        shortHeadingPanel.addMouseListener(filterListener);

        statsPanel.add(longHeadingPanel);
        longHeadingPanel.setCursor(handCursor);
        longHeadingPanel.addMouseListener(filterListener);

        statsPanel.add(correctHeadingPanel);
        correctHeadingPanel.setCursor(handCursor);
        correctHeadingPanel.addMouseListener(filterListener);

        return statsPanel;
    }

    /**
     * Creates all 43 count labels, centred. update later overwrites 40 of them from 39 array
     * slots; Bing, Sitemap and Robots.txt change only through their public status setters.
     */
    private void createCountLabels() {
        allCountLabel = new JLabel("0", JLabel.CENTER);
        httpCountLabel = new JLabel("0", JLabel.CENTER);
        httpsCountLabel = new JLabel("0", JLabel.CENTER);
        ok200CountLabel = new JLabel("0", JLabel.CENTER);
        redirectCountLabel = new JLabel("0", JLabel.CENTER);
        notFoundCountLabel = new JLabel("0", JLabel.CENTER);
        serverErrCountLabel = new JLabel("0", JLabel.CENTER);
        schemaCountLabel = new JLabel("0", JLabel.CENTER);
        googleCountLabel = new JLabel("0", JLabel.CENTER);
        completedCountLabel = new JLabel("0", JLabel.CENTER);
        filteredCountLabel = new JLabel("0", JLabel.CENTER);
        remainingCountLabel = new JLabel("0", JLabel.CENTER);
        totalCountLabel = new JLabel("0", JLabel.CENTER);
        htmlCountLabel = new JLabel("0", JLabel.CENTER);
        cssCountLabel = new JLabel("0", JLabel.CENTER);
        jsCountLabel = new JLabel("0", JLabel.CENTER);
        pdfCountLabel = new JLabel("0", JLabel.CENTER);
        flashCountLabel = new JLabel("0", JLabel.CENTER);
        otherCountLabel = new JLabel("0", JLabel.CENTER);
        bingCountLabel = new JLabel("0", JLabel.CENTER);
        noindexCountLabel = new JLabel("0", JLabel.CENTER);
        robotsDeniedCountLabel = new JLabel("0", JLabel.CENTER);
        imagesCountLabel = new JLabel("0", JLabel.CENTER);
        duplicateTitleCountLabel = new JLabel("0", JLabel.CENTER);
        uniqueTitleCountLabel = new JLabel("0", JLabel.CENTER);
        notFoundTitleCountLabel = new JLabel("0", JLabel.CENTER);
        shortTitleCountLabel = new JLabel("0", JLabel.CENTER);
        longTitleCountLabel = new JLabel("0", JLabel.CENTER);
        correctTitleCountLabel = new JLabel("0", JLabel.CENTER);
        duplicateMetaCountLabel = new JLabel("0", JLabel.CENTER);
        uniqueMetaCountLabel = new JLabel("0", JLabel.CENTER);
        correctMetaCountLabel = new JLabel("0", JLabel.CENTER);
        shortMetaCountLabel = new JLabel("0", JLabel.CENTER);
        longMetaCountLabel = new JLabel("0", JLabel.CENTER);
        notFoundMetaCountLabel = new JLabel("0", JLabel.CENTER);
        duplicateHeadingCountLabel = new JLabel("0", JLabel.CENTER);
        uniqueHeadingCountLabel = new JLabel("0", JLabel.CENTER);
        notFoundHeadingCountLabel = new JLabel("0", JLabel.CENTER);
        shortHeadingCountLabel = new JLabel("0", JLabel.CENTER);
        longHeadingCountLabel = new JLabel("0", JLabel.CENTER);
        correctHeadingCountLabel = new JLabel("0", JLabel.CENTER);

        // These two start as "-" rather than "0", the placeholder text that their status setters
        // apply even while updates are frozen.
        sitemapCountLabel = new JLabel("-", JLabel.CENTER);
        robotsTxtCountLabel = new JLabel("-", JLabel.CENTER);
    }

    /**
     * Builds a one-row, two-column grid whose left cell is the label built here. The caller adds
     * the count label as the right cell, so the order of the add calls fixes the layout. The row
     * always gets an etched border, whatever label flags are passed.
     */
    private JPanel createRowPanel(String label, int bullet, int border, int space) {
        JPanel rowPanel = new JPanel();
        rowPanel.setLayout(new GridLayout(1, 2));
        rowPanel.setBorder(BorderFactory.createEtchedBorder());
        rowPanel.add(createRowLabel(label, bullet, border, space));

        return rowPanel;
    }

    /**
     * Clears the previously highlighted row label.
     */
    public void clearCurrentHighlight() {
        // If selectedFilter does not name a key in filterPanels, get returns null and
        // clearPanelHighlight throws a NullPointerException.
        JPanel currentPanel = filterPanels.get(selectedFilter);
        clearPanelHighlight(currentPanel);
    }

    /**
     * Sets the selected filter label depending on the user choice. This
     * label will be later highlighted.
     *
     * @param filterName name of the filter based on which crawled page table
     * data is to be filtered.
     */
    public void setSelectedFilter(String filterName) {
        // Only stores the key; nothing is drawn or cleared here. resetFilter therefore clears the
        // old row first, while the old key is still stored.
        selectedFilter = filterName;
    }

    /**
     * Returns the currently selected filter.
     *
     * @return filter that is currently selected.
     */
    public String getSelectedFilter() {
        return selectedFilter;
    }

    /**
     * Reverses the highlight set on the All row in buildStatsPanel. A null background makes the
     * panel inherit its parent's colour, and the etched border returns.
     */
    private void clearPanelHighlight(JPanel panel) {
        panel.setBackground(null);
        panel.setBorder(BorderFactory.createEtchedBorder());
    }

    /**
     * Sets the text of the robots.txt <code>JLabel</code>. Values other than
     * "-" are ignored while status updates are frozen.
     *
     * @param count text to be shown.
     */
    public void setRobotsTxtStatus(String count) {
        // A "-" always goes through, even while frozen, so the label can be reset. Any other text
        // is applied only when AppFlags.statusFrozen is false: with the flag set, "12" is dropped
        // and the label keeps its old text. A null count throws at equals.
        if (count.equals("-")) {
            robotsTxtCountLabel.setText(count);
        } else if (!core.AppFlags.statusFrozen) {
            robotsTxtCountLabel.setText(count);
        }
    }

    /**
     * Sets the text of the bing <code>JLabel</code>. Values other than "-" are
     * ignored while status updates are frozen.
     *
     * @param count text to be shown.
     */
    public void setBingStatus(String count) {
        // Same gate as the robots.txt setter. resetFilter uses the "-" path to clear this label.
        if (count.equals("-")) {
            bingCountLabel.setText(count);
        } else if (!core.AppFlags.statusFrozen) {
            bingCountLabel.setText(count);
        }
    }

    /**
     * Sets the text of the sitemap <code>JLabel</code>. Values other than "-"
     * are ignored while status updates are frozen.
     *
     * @param count text to be shown.
     */
    public void setSitemapStatus(String count) {
        // Same gate again: "-" always applies, other text only while status updates are not
        // frozen.
        if (count.equals("-")) {
            sitemapCountLabel.setText(count);
        } else if (!core.AppFlags.statusFrozen) {
            sitemapCountLabel.setText(count);
        }
    }

    /**
     * The private count setters from here on write their text with no frozen check, unlike the
     * three public status setters; update is their only caller.
     */
    private void setOk200Count(String count) {
        ok200CountLabel.setText(count);
    }

    private void setRedirectCount(String count) {
        redirectCountLabel.setText(count);
    }

    private void setNotFoundCount(String count) {
        notFoundCountLabel.setText(count);
    }

    private void setServerErrCount(String count) {
        serverErrCountLabel.setText(count);
    }

    private void setSchemaCount(String count) {
        schemaCountLabel.setText(count);
    }

    private void setGoogleCount(String count) {
        googleCountLabel.setText(count);
    }

    private void setCompletedCount(String count) {
        completedCountLabel.setText(count);
    }

    private void setFilteredCount(String count) {
        filteredCountLabel.setText(count);
    }

    private void setRemainingCount(String count) {
        remainingCountLabel.setText(count);
    }

    private void setTotalCount(String count) {
        totalCountLabel.setText(count);
    }

    private void setHttpCount(String count) {
        httpCountLabel.setText(count);
    }

    private void setHttpsCount(String count) {
        httpsCountLabel.setText(count);
    }

    private void setHtmlCount(String count) {
        htmlCountLabel.setText(count);
    }

    private void setCssCount(String count) {
        cssCountLabel.setText(count);
    }

    private void setJsCount(String count) {
        jsCountLabel.setText(count);
    }

    private void setPdfCount(String count) {
        pdfCountLabel.setText(count);
    }

    private void setFlashCount(String count) {
        flashCountLabel.setText(count);
    }

    private void setOtherCount(String count) {
        otherCountLabel.setText(count);
    }

    private void setNoindexCount(String count) {
        noindexCountLabel.setText(count);
    }

    private void setRobotsDeniedCount(String count) {
        robotsDeniedCountLabel.setText(count);
    }

    private void setImagesCount(String count) {
        imagesCountLabel.setText(count);
    }

    private void setDuplicateTitleCount(String count) {
        duplicateTitleCountLabel.setText(count);
    }

    private void setUniqueTitleCount(String count) {
        uniqueTitleCountLabel.setText(count);
    }

    private void setNotFoundTitleCount(String count) {
        notFoundTitleCountLabel.setText(count);
    }

    private void setShortTitleCount(String count) {
        shortTitleCountLabel.setText(count);
    }

    private void setLongTitleCount(String count) {
        longTitleCountLabel.setText(count);
    }

    private void setCorrectTitleCount(String count) {
        correctTitleCountLabel.setText(count);
    }

    private void setDuplicateMetaCount(String count) {
        duplicateMetaCountLabel.setText(count);
    }

    private void setUniqueMetaCount(String count) {
        uniqueMetaCountLabel.setText(count);
    }

    private void setNotFoundMetaCount(String count) {
        notFoundMetaCountLabel.setText(count);
    }

    private void setShortMetaCount(String count) {
        shortMetaCountLabel.setText(count);
    }

    private void setLongMetaCount(String count) {
        longMetaCountLabel.setText(count);
    }

    private void setCorrectMetaCount(String count) {
        correctMetaCountLabel.setText(count);
    }

    private void setDuplicateHeadingCount(String count) {
        duplicateHeadingCountLabel.setText(count);
    }

    private void setUniqueHeadingCount(String count) {
        uniqueHeadingCountLabel.setText(count);
    }

    private void setNotFoundHeadingCount(String count) {
        notFoundHeadingCountLabel.setText(count);
    }

    private void setShortHeadingCount(String count) {
        shortHeadingCountLabel.setText(count);
    }

    private void setLongHeadingCount(String count) {
        longHeadingCountLabel.setText(count);
    }

    private void setCorrectHeadingCount(String count) {
        correctHeadingCountLabel.setText(count);
    }

    private void setAllCount(String count) {
        allCountLabel.setText(count);
    }

    /**
     * Updates the count labels from the passed data. When the crawl has
     * stopped, either the filter listener is notified or the summary exporter
     * is opened instead.
     *
     * @param observable the observed model.
     * @param arg an <code>int[]</code> holding the counts.
     */
    @Override
    public void update(Observable observable, Object arg) {
        // Once the crawl has stopped, arg is not read and no count changes. If
        // AppFlags.resumeReady is set, the listener is told to prepare a resume; otherwise a
        // SummaryExporter is constructed over the scroll pane.
        if (core.AppFlags.crawlStopped) {
            if (core.AppFlags.resumeReady) {
                filterListener.prepareResume();
            } else {
                new SummaryExporter(scrollPane, false, null);
            }
        } else {
            // arg must be an int[] of at least 39 entries. Any other type throws
            // ClassCastException, and a null arg throws at the first index. A shorter array throws
            // ArrayIndexOutOfBoundsException partway, leaving the earlier labels already updated.
            int[] summaryChangedData = (int[]) arg;

            // Each int becomes label text through string concatenation, so 42 shows as "42". Slot
            // 0 is the total.
            setTotalCount(summaryChangedData[0] + "");
            setCompletedCount(summaryChangedData[1] + "");
            // Slot 1 fills both Completed and All, so the All row always shows the completed
            // count.
            setAllCount(summaryChangedData[1] + "");
            setFilteredCount(summaryChangedData[2] + "");
            setRemainingCount(summaryChangedData[3] + "");
            // Slots 4 to 20 follow the on-screen order of the rows, but skip Bing: slot 17 is
            // Google and slot 18 is Schema.
            setHttpCount(summaryChangedData[4] + "");
            setHttpsCount(summaryChangedData[5] + "");
            setOk200Count(summaryChangedData[6] + "");
            setRedirectCount(summaryChangedData[7] + "");
            setNotFoundCount(summaryChangedData[8] + "");
            setServerErrCount(summaryChangedData[9] + "");
            setHtmlCount(summaryChangedData[10] + "");
            setCssCount(summaryChangedData[11] + "");
            setJsCount(summaryChangedData[12] + "");
            setImagesCount(summaryChangedData[13] + "");
            setFlashCount(summaryChangedData[14] + "");
            setPdfCount(summaryChangedData[15] + "");
            setOtherCount(summaryChangedData[16] + "");
            setGoogleCount(summaryChangedData[17] + "");
            setSchemaCount(summaryChangedData[18] + "");
            setNoindexCount(summaryChangedData[19] + "");
            setRobotsDeniedCount(summaryChangedData[20] + "");
            // Slots 21 to 38 hold six values per section in the order duplicate, unique, not
            // found, short, long, correct. On screen, Not Found comes before Unique.
            setDuplicateTitleCount(summaryChangedData[21] + "");
            setUniqueTitleCount(summaryChangedData[22] + "");
            setNotFoundTitleCount(summaryChangedData[23] + "");
            setShortTitleCount(summaryChangedData[24] + "");
            setLongTitleCount(summaryChangedData[25] + "");
            setCorrectTitleCount(summaryChangedData[26] + "");
            setDuplicateMetaCount(summaryChangedData[27] + "");
            setUniqueMetaCount(summaryChangedData[28] + "");
            setNotFoundMetaCount(summaryChangedData[29] + "");
            setShortMetaCount(summaryChangedData[30] + "");
            setLongMetaCount(summaryChangedData[31] + "");
            setCorrectMetaCount(summaryChangedData[32] + "");
            setDuplicateHeadingCount(summaryChangedData[33] + "");
            setUniqueHeadingCount(summaryChangedData[34] + "");
            setNotFoundHeadingCount(summaryChangedData[35] + "");
            setShortHeadingCount(summaryChangedData[36] + "");
            setLongHeadingCount(summaryChangedData[37] + "");
            setCorrectHeadingCount(summaryChangedData[38] + "");
        }
    }

    /**
     * Stores the controller that refreshView drives; no other method in this class reads it.
     */
    public void setController(GuiController guiController) {
        this.controller = guiController;
    }

    /**
     * Passes the operation code to the controller and refreshes it; if the
     * refresh flag is set, it is cleared during the call and set again after.
     */
    public void refreshView(int opCode) {
        // When the flag is set, it is switched off around setOpCode and refresh and switched back
        // on afterwards, so code that reads AppFlags.refreshEnabled during the refresh sees false.
        // When the flag is already off, both calls run the same way and it stays off.
        if (core.AppFlags.refreshEnabled) {
            core.AppFlags.refreshEnabled = false;
            controller.setOpCode(opCode);
            controller.refresh();
            core.AppFlags.refreshEnabled = true;
        } else {
            controller.setOpCode(opCode);
            controller.refresh();
        }
    }

    /**
     * Sets the crawled pages; the first one provides the page table.
     *
     * @param pages list of <code>CrawledPage</code> s.
     */
    public void setPages(ArrayList<CrawledPage> pages) {
        this.pages = pages;
    }

    public JTable getPageTable() {
        // Needs a non-empty list: a null list throws NullPointerException and an empty one throws
        // IndexOutOfBoundsException. Only the first page's table is returned, whatever the list
        // size.
        return pages.get(0).getTableView().getTable();
    }

    /**
     * Resets the bing status, clears the current highlight, selects the "All"
     * filter again and hands its panel to the filter listener.
     */
    public void resetFilter() {
        // Order matters: clearCurrentHighlight must run while the old key is still stored, before
        // setSelectedFilter replaces it with "All :null". The map then yields the All panel for
        // applyFilter.
        setBingStatus("-");
        clearCurrentHighlight();
        setSelectedFilter("All :" + null);
        filterListener.applyFilter(filterPanels.get(getSelectedFilter()));
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Stores the given urls.
     */
    public void setUrls(String[] queuedUrls) {
        this.urls = queuedUrls;
    }

    public String[] getUrls() {
        return urls;
    }
}
