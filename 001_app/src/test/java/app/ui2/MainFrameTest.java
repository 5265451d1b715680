/*
 * Drives the main window as a user would: each test starts it through MainFrame.main, finds menu
 * items, buttons and dialogs by their visible text, and asserts on the shared AppFlags, AppInfo
 * and ThrottleSettings fields and on files under FileUtils.dataDir. Modal dialogs are opened with
 * invokeLater so the test thread stays free, then polled for with await and answered through
 * answer. Pages opened "in the browser" land in one file through a script named by the
 * webbee.browser property, which Browser runs instead of the desktop browser. After each test
 * every window is disposed, so the next start finds only its own frame.
 */
package app.ui2;

import static org.junit.Assert.*;

import core.AppFlags;
import core.AppInfo;
import core.GuiController;
import files.FileUtils;
import java.awt.*;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import javax.swing.*;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import panels.LicenceDialog;
import util.ThrottleSettings;

/** The main window as the program starts it; dialogs are answered from the test thread. */
public class MainFrameTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The file the recording script appends each opened URL to, one per line; it exists only once
     * a page has been opened.
     */
    private static File opened;

    @BeforeClass
    public static void recordingBrowser() throws Exception {
        opened = new File(tmp.getRoot(), "opened.txt");
        File script = tmp.newFile("browser.sh");
        // The script appends its first argument, the URL that Browser passes after the command, to
        // the opened file.
        Files.writeString(script.toPath(), "#!/bin/sh\necho \"$1\" >> " + opened + "\n");
        script.setExecutable(true);
        System.setProperty("webbee.browser", script.getPath());
    }

    @After
    public void close() throws Exception {
        // Disposing on the event thread keeps the disposal ordered with pending Swing work; start
        // then skips the disposed frames because it checks isShowing.
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    private static MainFrame start() throws Exception {
        MainFrame.main(new String[0]);
        // The empty invokeAndWait returns only after the events queued before it have run, so the
        // frame is showing when the search below runs.
        SwingUtilities.invokeAndWait(() -> { });
        for (Frame f : Frame.getFrames()) if (f instanceof MainFrame && f.isShowing()) return (MainFrame) f;
        throw new AssertionError("no window");
    }

    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) found.addAll(all((Container) k, type));
        }
        // A JMenu keeps its items in its popup menu rather than as child components, so without
        // this line item would find no menu items.
        if (c instanceof JMenu) found.addAll(all(((JMenu) c).getPopupMenu(), type));
        return found;
    }

    /** The first such component of a showing dialog, waited for. */
    private static <T> T await(Class<T> type, Predicate<T> test) throws Exception {
        // The loop polls up to 100 times, 100 ms apart, so it gives up after about ten seconds;
        // only showing dialogs are searched, never the main frame.
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing())
                    for (T c : all(w, type)) if (test.test(c)) { Thread.sleep(300); return c; } // an answer before the dialog has settled is lost
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static JMenuItem item(MainFrame f, String menu, String text) {
        for (JMenu m : all(f.getJMenuBar(), JMenu.class))
            if (m.getText().equals(menu))
                for (JMenuItem i : all(m, JMenuItem.class)) if (i.getText().equals(text)) return i;
        throw new AssertionError("no item " + text);
    }

    private static void answer(JOptionPane pane, int option) throws Exception {
        // Setting the pane's value closes its dialog with that answer; a pane with no custom
        // options takes the option index itself (0 is OK or Yes), while one with custom options
        // needs the option object at that index.
        SwingUtilities.invokeAndWait(() -> pane.setValue(pane.getOptions() == null ? option : pane.getOptions()[option]));
    }

    private static void assertOpened(String url) throws Exception {
        // The loop waits up to 50 × 100 ms for the script, which runs as a separate process, to
        // write the URL; the assertion that follows then fails with the URL as its message.
        for (int i = 0; i < 50 && !(opened.exists() && FileUtils.readLines(opened.getPath()).contains(url)); i++) Thread.sleep(100);
        assertTrue(url, FileUtils.readLines(opened.getPath()).contains(url));
    }

    private static List<String> texts(JMenu menu) {
        List<String> texts = new ArrayList<>();
        // Only the menu's direct items are listed, in menu order, so separators and nested menus
        // are left out.
        for (Component c : menu.getMenuComponents()) if (c instanceof JMenuItem) texts.add(((JMenuItem) c).getText());
        return texts;
    }

    @Test
    public void windowHoldsMenusTabsSummaryAndFollowsTheCrawlState() throws Exception {
        MainFrame f = start();
        List<String> menus = new ArrayList<>();
        for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) menus.add(f.getJMenuBar().getMenu(i).getText());
        assertEquals(Arrays.asList("Mode", "Spider", "Licence", "Recent Crawl", "Help"), menus);
        JTabbedPane tabs = all(f.getContentPane(), JTabbedPane.class).get(0);
        assertEquals("Pages Sitemaps Custom Search Keywords", tabs.getTitleAt(0) + " " + tabs.getTitleAt(1)
                + " " + tabs.getTitleAt(2) + " " + tabs.getTitleAt(3));
        List<String> buttons = new ArrayList<>();
        for (JButton b : all(f.getContentPane(), JButton.class)) buttons.add(b.getText());
        assertTrue(buttons.containsAll(Arrays.asList("Start", "Stop", "Export Link Summary")));
        assertTrue(f.getSummaryPanel().isShowing());

        JMenuItem list = item(f, "Mode", "List"), robots = item(f, "Spider", "Custom Robots.txt");
        JMenuItem speed = item(f, "Spider", "Spider Speed");
        JMenuItem activate = item(f, "Licence", "Activate");
        // The crawling flag and a STARTED refresh stand in for a running crawl: the menu items
        // that must not change mid-crawl are disabled and AppFlags.busy is set, while Spider Speed
        // stays usable; FINISHED undoes all of this.
        AppFlags.crawling = true;
        SwingUtilities.invokeAndWait(() -> f.getSummaryPanel().refreshView(GuiController.STARTED));
        assertFalse(list.isEnabled() || robots.isEnabled() || activate.isEnabled());
        assertTrue(speed.isEnabled() && AppFlags.busy);
        AppFlags.crawling = false;
        SwingUtilities.invokeAndWait(() -> f.getSummaryPanel().refreshView(GuiController.FINISHED));
        assertTrue(list.isEnabled() && robots.isEnabled() && activate.isEnabled() && !AppFlags.busy);
    }

    @Test
    public void pagesPopupOpensTheRightClickedPage() throws Exception {
        MainFrame f = start();
        JTable table = f.getPagesPanel().getTable();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 1; r <= 2; r++) {
                Object[] row = new Object[table.getColumnCount()];
                row[0] = r;
                row[1] = "http://localhost/page" + r;
                f.getPagesPanel().addRow(row);
            }
            // Row 0 is selected on purpose, so the test shows that the popup acts on the
            // right-clicked row rather than on the selection.
            table.setRowSelectionInterval(0, 0);
        });
        java.awt.Point p = table.getLocationOnScreen();
        java.awt.Robot robot = new java.awt.Robot();
        // With a row height of 16 the offset is 16 × 3 / 2 = 24 pixels, the middle of the second
        // row (pixels 16 to 31), so the click lands on page2.
        robot.mouseMove(p.x + 100, p.y + table.getRowHeight() * 3 / 2);
        robot.mousePress(java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
        robot.waitForIdle();
        for (JMenuItem i : all(table.getComponentPopupMenu(), JMenuItem.class))
            if (i.getText().equals("Open in Browser")) SwingUtilities.invokeAndWait(i::doClick);
        assertOpened("http://localhost/page2");
    }

    @Test
    public void aboutShowsStatusAndReadMoreOpensTheAboutPage() throws Exception {
        MainFrame f = start();
        // invokeLater is needed because the About dialog is modal, so an invokeAndWait call would
        // not return until the dialog closed.
        SwingUtilities.invokeLater(item(f, "Help", "About")::doClick);
        await(JLabel.class, l -> "Unregistered ".equals(l.getText()));
        JLabel more = await(JLabel.class, l -> "Read More".equals(l.getText()));
        // A synthetic MOUSE_CLICKED with a click count of 1 reaches the label's mouse listener
        // without moving the real pointer.
        SwingUtilities.invokeAndWait(() -> more.dispatchEvent(
                new MouseEvent(more, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        assertOpened("https://www.crawler-app.example/spider/about-us/");
    }

    @Test
    public void userAgentChoiceSetsAgentAndRobotsGroup() throws Exception {
        MainFrame f = start();
        SwingUtilities.invokeLater(item(f, "Spider", "User Agents")::doClick);
        JComboBox<?> box = await(JComboBox.class, b -> true);
        SwingUtilities.invokeAndWait(() -> box.setSelectedItem("Googlebot"));
        assertEquals("Googlebot", AppInfo.botString);
        assertTrue(ThrottleSettings.userAgent.contains("Googlebot/2.1"));
    }

    @Test
    public void listModeLoadsTheUrlFileWithoutDuplicates() throws Exception {
        MainFrame f = start();
        File urls = tmp.newFile("urls.txt");
        // Of the four lines, the first three are expected to count as a single URL, which together
        // with the example.org page gives the count of 2 awaited below.
        Files.writeString(urls.toPath(), "example.com\nhttp://example.com/\nhttp://example.com\nhttps://example.org/a\n");
        SwingUtilities.invokeLater(item(f, "Mode", "List")::doClick);
        JFileChooser chooser = await(JFileChooser.class, c -> true);
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(urls);
            chooser.approveSelection();
        });
        await(JLabel.class, l -> "Count:  2".equals(l.getText()));
        assertTrue(AppFlags.listMode && !AppFlags.spiderMode);
        answer(await(JOptionPane.class, p -> true), 0);
        SwingUtilities.invokeAndWait(item(f, "Mode", "Spider")::doClick);
        assertTrue(AppFlags.spiderMode && !AppFlags.listMode);
    }

    @Test
    public void activateAsksAgainWhenEmptyThenWritesLicenceAndFails() throws Exception {
        MainFrame f = start();
        SwingUtilities.invokeLater(item(f, "Licence", "Activate")::doClick);
        JOptionPane first = await(JOptionPane.class, p -> p.getMessage() instanceof LicenceDialog);
        // Answering OK with both fields empty must bring up a second licence dialog, which is why
        // the next await skips the first pane.
        answer(first, 0);
        JOptionPane again = await(JOptionPane.class, p -> p != first && p.getMessage() instanceof LicenceDialog);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = all((LicenceDialog) again.getMessage(), JTextField.class);
            fields.get(0).setText("Jane Doe");
            fields.get(1).setText("KEY-1");
        });
        answer(again, 0);
        answer(await(JOptionPane.class, p -> "Activation Failed.".equals(p.getMessage())), 0);
        // The licence is written even though activation fails, and it is deleted at the end so
        // later starts do not read it.
        assertEquals(Arrays.asList("Jane Doe", "KEY-1"), FileUtils.readLines(FileUtils.licenceFile));
        assertEquals("Unregistered", AppInfo.productStatus);
        FileUtils.delete(FileUtils.licenceFile);
    }

    @Test
    public void customerExperienceChoiceIsRestoredAtTheNextStart() throws Exception {
        MainFrame f = start();
        SwingUtilities.invokeAndWait(item(f, "Licence", "Customer Experience")::doClick);
        assertEquals(Arrays.asList("0"), FileUtils.readLines(FileUtils.dataDir + "ce.cet"));
        close();
        // Setting the flag to true before the restart shows that the next start reads ce.cet,
        // since only the stored 0 can clear the flag again.
        AppFlags.ceEnabled = true;
        assertFalse(item(start(), "Licence", "Customer Experience").isSelected());
        assertFalse(AppFlags.ceEnabled);
        FileUtils.delete(FileUtils.dataDir + "ce.cet");
        // The flag is set back to true for the tests that follow, as the file that turned it off
        // has just been deleted.
        AppFlags.ceEnabled = true;
    }

    @Test
    public void recentCrawlListsNewestFirstAndClearHistoryEmptiesIt() throws Exception {
        FileUtils.write("http://localhost/a", "rc.txt", null, false, FileUtils.dataDir);
        // The second write appends, so rc.txt holds a then b; the menu is expected to list them in
        // reverse, with Clear History last.
        FileUtils.write("http://localhost/b", "rc.txt", null, true, FileUtils.dataDir);
        MainFrame f = start();
        JMenu menu = f.getRecentCrawlMenu();
        assertEquals(Arrays.asList("http://localhost/b", "http://localhost/a", "Clear History"), texts(menu));
        SwingUtilities.invokeAndWait(item(f, "Recent Crawl", "Clear History")::doClick);
        assertEquals(Arrays.asList("Clear History"), texts(menu));
        assertFalse(new File(FileUtils.dataDir + "rc.txt").exists());
    }

    @Test
    public void linkSummaryExportWritesTheChosenFile() throws Exception {
        MainFrame f = start();
        File out = new File(tmp.getRoot(), "summary.csv");
        for (JButton b : all(f.getContentPane(), JButton.class))
            if (b.getText().equals("Export Link Summary")) SwingUtilities.invokeLater(b::doClick);
        JFileChooser chooser = await(JFileChooser.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        // Waiting for the events queued by the approval means the export has finished, so the file
        // can be read and exportRunning is already false.
        SwingUtilities.invokeAndWait(() -> { });
        List<String> lines = FileUtils.readLines(out.getPath());
        assertEquals("Crawl Summary", lines.get(0));
        // No crawl has run, so the summary total is expected to be 0.
        assertTrue(lines.contains("Total :,0"));
        assertFalse(AppFlags.exportRunning);
    }
}
