/*
 * Builds the main window and links its parts to one Crawler made with this frame: four result
 * tabs, a summary panel that shares the pages table's row sorter, the menus, and a URL bar whose
 * Start and Stop buttons drive the crawler. The constructor's order matters because later steps
 * read fields set by earlier ones: the panels and the crawler must exist before the menus are
 * built, and the menus before the GuiController is made. Mode choices come back through
 * modeChanged, which sets the AppFlags mode flags and the crawler, then makes the spider menu
 * match. main builds and shows the frame on the Swing event thread, then applies the saved
 * customer experience choice and the licence state.
 */
package app.ui2;

import app.dialog.AboutPanel;
import app.dialog.SummaryExporter;
import app.menu.LinkPopupMenu;
import app.menu.TablePopupMenu;
import app.report.ConflictsChartPanel;
import app.report.KeywordTablePanel;
import app.splash.SplashFrame;

import core.AppFlags;
import core.AppState;
import core.GuiController;

import crawl.CrawledPage;

import crawler.Crawler;

import files.FileUtils;

import io.UrlFileLoader;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import keywords.KeywordIndex;

import mode.ModeListener;

import results.ResultsPanel;

import summary.SummaryPanel;

import ui.actions.ModeEvent;
import ui.actions.TableActionListener;
import ui.actions.TableMouseListener;

/**
 * The main window: the menus, the URL to crawl with Start and Stop, the result tabs and the summary.
 */
public class MainFrame extends SplashFrame implements ModeListener {

    /**
     * Each label becomes one popup item in this order; the items at indexes 2, 5, 8, 11 and 14 are
     * added with addMenuItem's last flag set, so inserting or moving a label changes which items
     * get that flag.
     */
    private static final String[] PAGE_COMMANDS = {"Copy URL", "Open in Browser", "Google Cache",
        "Wayback Machine", "SEMRush Traffic Graph", "Google", "Bing", "Yandex", "Majestic",
        "Open Site Explorer", "SEM Rush", "Links Coming to Page", "Internal Links on Page",
        "External Links on Page", "Schema Tree"};

    private RecentCrawlMenu recentCrawlMenu;
    private SummaryPanel summaryPanel;
    private ResultsPanel pagesPanel, sitemapPanel, customSearchPanel;
    private KeywordIndex keywordIndex;
    private ModeMenu modeMenu;
    private SpiderMenu spiderMenu;
    private KeywordTablePanel keywordPanel;
    private ConflictsChartPanel chartPanel;
    private final JTextField urlField = new JTextField(60);
    private final Crawler crawler;

    public MainFrame() {
        setTitle("Webbee SEO Spider");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // Made first: createMenuBar passes it to spiderMenu.bindSpeedListener, which would
        // otherwise receive null.
        crawler = new Crawler(this);

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Pages", createPagesPanel());
        tabs.addTab("Sitemaps", createSitemapPanel());
        // Created here rather than in createMenuBar because spiderMenu.setResultsPanel reads this
        // field there and would otherwise get null.
        customSearchPanel = new ResultsPanel(new String[]{"Sr #", "URL", "Null", "Null", "Null", "Null", "Null"});
        tabs.addTab("Custom Search", customSearchPanel);
        tabs.addTab("Keywords", createKeywordsPanel());

        // pagesPanel is only set by createPagesPanel, so this must follow the tabs; the same
        // sorter then goes to the SummaryPanel.
        TableRowSorter<TableModel> sorter = new TableRowSorter<>(pagesPanel.getTable().getModel());
        pagesPanel.getTable().setRowSorter(sorter);
        summaryPanel = new SummaryPanel(300, 600, sorter);

        // createMenuBar fills modeMenu, spiderMenu, licenceMenu and recentCrawlMenu, and the
        // GuiController on the next line takes them, so swapping these two lines would hand it
        // nulls.
        setJMenuBar(createMenuBar());
        summaryPanel.setController(new GuiController(modeMenu, spiderMenu, recentCrawlMenu,
                keywordPanel, licenceMenu));

        JPanel side = new JPanel(new BorderLayout());
        side.add(summaryPanel, BorderLayout.CENTER);
        JButton exportButton = new JButton("Export Link Summary");
        exportButton.addActionListener(e -> exportLinkSummary());
        side.add(exportButton, BorderLayout.SOUTH);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, side);
        // A weight of 1 gives all extra width to the tabs when the window is resized; the summary
        // side keeps its size.
        split.setResizeWeight(1);
        add(createUrlPanel(), BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);
        setSize(1400, 850);
        setLocationRelativeTo(null);
    }

    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        modeMenu = new ModeMenu();
        modeMenu.setModeListener(this);
        spiderMenu = new SpiderMenu();
        spiderMenu.bindSpeedListener(crawler);
        spiderMenu.setSpeedController(AppState.crawlSpeed);
        // The menu's Spider Speed check mark starts from the shared controller's current state.
        spiderMenu.setSpiderSpeedSelected(AppState.crawlSpeed.isSpeedEnabled());
        spiderMenu.setResultsPanel(customSearchPanel);
        spiderMenu.applyModeState();
        licenceMenu = new LicenceMenu(this);
        recentCrawlMenu = new RecentCrawlMenu(this);
        // The chosen URL is put in the field before crawling, so a later Start press crawls the
        // same URL again.
        recentCrawlMenu.setCrawlCallback(url -> {
            urlField.setText(url);
            crawler.start(url);
        });

        JMenu helpMenu = new JMenu("Help");
        JMenuItem aboutItem = new JMenuItem("About");
        aboutItem.addActionListener(e -> JOptionPane.showMessageDialog(this, new AboutPanel(),
                "About Webbee", JOptionPane.PLAIN_MESSAGE));
        helpMenu.add(aboutItem);

        menuBar.add(modeMenu);
        menuBar.add(spiderMenu);
        menuBar.add(licenceMenu);
        menuBar.add(recentCrawlMenu);
        menuBar.add(helpMenu);
        return menuBar;
    }

    private JPanel createUrlPanel() {
        JPanel panel = new JPanel();
        JButton startButton = new JButton("Start");
        startButton.addActionListener(e -> crawler.start(urlField.getText()));
        JButton stopButton = new JButton("Stop");
        stopButton.addActionListener(e -> crawler.stop());
        panel.add(new JLabel("URL:"));
        panel.add(urlField);
        panel.add(startButton);
        panel.add(stopButton);
        return panel;
    }

    private ResultsPanel createPagesPanel() {
        pagesPanel = new ResultsPanel(CrawledPage.COLUMNS);
        JTable table = pagesPanel.getTable();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getColumnModel().getColumn(1).setPreferredWidth(300);
        TablePopupMenu popupMenu = new TablePopupMenu(table);
        TableActionListener actionListener = new TableActionListener(table);
        for (int i = 0; i < PAGE_COMMANDS.length; i++) {
            JMenuItem item = new JMenuItem(PAGE_COMMANDS[i]);
            popupMenu.addMenuItem(item, false, 0, false, 0, i == 2 || i == 5 || i == 8 || i == 11 || i == 14);
            item.addActionListener(actionListener);
        }
        table.setComponentPopupMenu(popupMenu);
        table.addMouseListener(new TableMouseListener(table));
        return pagesPanel;
    }

    private ResultsPanel createSitemapPanel() {
        sitemapPanel = new ResultsPanel(new String[]{"Id", "Sitemap URL", "Type"});
        JTable table = sitemapPanel.getTable();
        table.setComponentPopupMenu(new LinkPopupMenu(table));
        table.addMouseListener(new TableMouseListener(table));
        return sitemapPanel;
    }

    private JSplitPane createKeywordsPanel() {
        keywordPanel = new KeywordTablePanel(new LinkedList<>(), 1000, 300);
        keywordPanel.setRowSorter(new TableRowSorter<>(keywordPanel.getModel()));
        chartPanel = new ConflictsChartPanel(1000, 300);
        // The index gets both keyword views, the table and the conflicts chart.
        keywordIndex = new KeywordIndex(keywordPanel, chartPanel);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, keywordPanel, chartPanel);
        split.setResizeWeight(0.5);
        return split;
    }

    /**
     * Writes the summary to the chosen file, each row label linked to its report in the file's folder.
     */
    private void exportLinkSummary() {
        String file = FileUtils.chooseSaveFile();
        // chooseSaveFile gives null when no file is chosen, and then nothing is exported and the
        // flag is left as it was.
        if (file != null) {
            AppFlags.exportRunning = true;
            new SummaryExporter(summaryPanel.getScrollPane(), true,
                    new Object[]{file, new File(file).getParent() + File.separator});
        }
    }

    @Override
    public void modeChanged(ModeEvent e) {
        // Source mode 0 is the spider mode, 1 the list mode and 2 a feature choice; each of the
        // first two sets its own flag and clears the other.
        if (e.getSourceMode() == 0) {
            AppFlags.spiderMode = true;
            AppFlags.listMode = false;
        } else if (e.getSourceMode() == 1) {
            AppFlags.listMode = true;
            AppFlags.spiderMode = false;
            UrlFileLoader loader = new UrlFileLoader();
            // If the chooser gives null, list mode stays on and the crawler's URL list is left
            // unchanged.
            String path = loader.chooseUrlFile();
            if (path != null) {
                crawler.setListUrls(loader.loadUrls(path));
            }
        } else if (e.getSourceMode() == 2) {
            // websiteMode is true only for feature mode 1 and is cleared for any other value; the
            // crawler always gets the raw value.
            AppFlags.websiteMode = e.getFeatureMode() == 1;
            crawler.setFeature(e.getFeatureMode());
        }
        // Runs after every mode event, including unknown source modes, so the spider menu's items
        // follow the flags.
        spiderMenu.applyModeState();
    }

    public RecentCrawlMenu getRecentCrawlMenu() {
        return recentCrawlMenu;
    }

    public SummaryPanel getSummaryPanel() {
        return summaryPanel;
    }

    public ResultsPanel getPagesPanel() {
        return pagesPanel;
    }

    public ResultsPanel getSitemapPanel() {
        return sitemapPanel;
    }

    public ResultsPanel getCustomSearchPanel() {
        return customSearchPanel;
    }

    public KeywordIndex getKeywordIndex() {
        return keywordIndex;
    }

    /**
     * Starts the program: shows the window with the customer experience item as last chosen
     * and the state of the licence.
     */
    public static void main(String[] args) {
        // Built on the event thread, like every Swing component here.
        SwingUtilities.invokeLater(() -> {
            MainFrame frame = new MainFrame();
            frame.setVisible(true);
            ArrayList<String> ce = FileUtils.readLines(FileUtils.dataDir + "ce.cet");
            // The customer experience option is turned off only when the file's first line is
            // exactly 0; an empty file or any other value keeps the defaults.
            if (!ce.isEmpty() && ce.get(0).equals("0")) {
                frame.licenceMenu.setCe(false);
                AppFlags.ceEnabled = false;
            }
            // Runs after the menus exist, so licenceMenu is set and the Activate item and the
            // title get the checked licence state.
            frame.refreshLicence();
        });
    }
}
