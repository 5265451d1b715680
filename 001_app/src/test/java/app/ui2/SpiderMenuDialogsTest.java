/*
 * Exercises each item of one SpiderMenu through the dialog it opens, without a main window. click
 * opens an item with invokeLater, so that the modal dialog does not block the test thread, then
 * dialog waits for it and answer fills its text fields by position and presses a button by its
 * text. The assertions read the AppFlags, SpiderSettings and system properties that the dialogs
 * set, and resetFlags puts back the flags that the tests change.
 */
package app.ui2;

import static org.junit.Assert.*;

import core.AppFlags;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;
import javax.swing.*;
import javax.swing.text.JTextComponent;
import org.junit.After;
import org.junit.Test;
import results.ResultsPanel;

/** Spider menu items through their dialogs; each dialog is answered from the test thread. */
public class SpiderMenuDialogsTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own menu.
     */
    private final SpiderMenu menu = new SpiderMenu();

    @After
    public void resetFlags() throws Exception {
        // ignoreRobots is not reset here; the robots test clears it itself.
        AppFlags.proxyEnabled = AppFlags.ignoreSitemap = AppFlags.sitemapOnly = false;
        AppFlags.websiteMode = true;
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
    }

    private void click(String text) {
        for (Component c : menu.getMenuComponents())
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
                return;
            }
        fail("no item " + text);
    }

    private static JDialog dialog() throws Exception {
        // The loop polls up to 100 × 50 ms, about five seconds, and returns the first showing
        // JDialog, so only one dialog should be open at a time.
        for (int i = 0; i < 100; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) { Thread.sleep(300); return (JDialog) w; } // an answer before the dialog has settled is lost
        throw new AssertionError("no dialog");
    }

    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) found.addAll(find((Container) k, type));
        }
        return found;
    }

    private static String message(JDialog d) {
        return String.valueOf(find(d, JOptionPane.class).get(0).getMessage());
    }

    /** Sets the dialog's text fields in order (null keeps one) and presses the button. */
    static void answer(JDialog d, String button, String... texts) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<JTextComponent> fields = find(d, JTextComponent.class);
            // Fields are matched by their position in the depth-first order that find returns, so
            // an answer breaks if a dialog's field layout is reordered.
            for (int i = 0; i < texts.length; i++) if (texts[i] != null) fields.get(i).setText(texts[i]);
            for (JButton b : find(d, JButton.class)) if (button.equals(b.getText())) b.doClick();
        });
        // The second invokeAndWait lets the work queued by the button, such as closing this dialog
        // or opening the next one, run before the test goes on.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void customSearchTermsNameTheColumns() throws Exception {
        ResultsPanel results = new ResultsPanel(new String[7]);
        menu.setResultsPanel(results);
        click("Custom Search");
        JDialog d = dialog();
        // Clear with values typed in should reopen the dialog with every field empty, which is
        // checked on the next dialog.
        answer(d, "Clear", "a", "b");
        d = dialog();
        for (JTextField f : find(d, JTextField.class)) assertEquals("", f.getText());
        answer(d, "OK", "price", "", "stock");
        assertArrayEquals(new String[]{"price", "", "stock", "", ""}, AppFlags.customSearch);
        String[] names = new String[7];
        for (int i = 0; i < 7; i++) names[i] = results.getTable().getColumnName(i);
        // The terms price, "" and stock give columns 2 to 6 the names price, Null, stock, Null and
        // Null, so a blank term is shown as Null; the first two columns keep their names.
        assertArrayEquals(new String[]{"Sr #", "URL", "price", "Null", "stock", "Null", "Null"}, names);

        AppFlags.websiteMode = false;
        click("Custom Search");
        d = dialog();
        assertTrue(message(d).contains("website mode only"));
        answer(d, "OK");
    }

    @Test
    public void proxySettingsAreCheckedThenSetOrReset() throws Exception {
        click("Proxy Settings");
        JDialog d = dialog();
        SwingUtilities.invokeAndWait(find(d, JCheckBox.class).get(0)::doClick);
        // The port "eighty" is not a number, so a message about the port is expected before the
        // proxy dialog comes back.
        answer(d, "OK", "localhost", "eighty");
        d = dialog();
        assertTrue(message(d).contains("port"));
        answer(d, "OK");
        // null keeps the host already entered and only the port is replaced; the valid pair then
        // becomes the http.proxyHost and http.proxyPort system properties.
        answer(dialog(), "OK", null, "3128");
        assertEquals("localhost", System.getProperty("http.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));

        click("Proxy Settings");
        // Cancel turns the proxy off and clears the system property again.
        answer(dialog(), "Cancel");
        assertFalse(AppFlags.proxyEnabled);
        assertNull(System.getProperty("http.proxyHost"));
    }

    @Test
    public void ignoredRobotsNoticeIsNotKeptAsCustomRobots() throws Exception {
        AppFlags.ignoreRobots = true;
        AppFlags.robotsChecked = false;
        click("Custom Robots.txt");
        // While robots are ignored, the dialog shows a notice, and pressing OK on it must not
        // store that notice as custom robots text.
        answer(dialog(), "OK");
        AppFlags.ignoreRobots = false;
        assertFalse(AppFlags.customRobots);
        assertNull(settings.SpiderSettings.robotsText);
    }

    @Test
    public void ignoredSitemapRefusesSitemapOnlyCrawl() throws Exception {
        click("Configuration");
        JDialog d = dialog();
        for (JCheckBox b : find(d, JCheckBox.class))
            if (b.getText().equals("Ignore Sitemap")) SwingUtilities.invokeAndWait(b::doClick);
        answer(d, "OK");
        assertTrue(AppFlags.ignoreSitemap);

        // With sitemaps ignored, choosing a sitemap-only crawl is refused: the flag stays off and
        // the check box item is left unselected.
        click("Crawl Sitemap Only");
        d = dialog();
        assertTrue(message(d).startsWith("Sitemaps are ignored"));
        answer(d, "OK");
        assertFalse(AppFlags.sitemapOnly);
        for (Component c : menu.getMenuComponents())
            if (c instanceof JCheckBoxMenuItem && ((JCheckBoxMenuItem) c).getText().equals("Crawl Sitemap Only"))
                assertFalse(((JCheckBoxMenuItem) c).isSelected());
    }
}
