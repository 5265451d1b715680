package web;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a page in the desktop's browser; the setting webbee.browser names another command to open it with.
 */
public class Browser {

    public void openUrl(String url) {
        try {
            String command = System.getProperty("webbee.browser");
            if (command == null && Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                new ProcessBuilder(command == null ? "xdg-open" : command, url).start();
            }
        } catch (Exception e) {
            System.err.println("Could not open " + url + ": " + e.getMessage());
        }
    }
}
