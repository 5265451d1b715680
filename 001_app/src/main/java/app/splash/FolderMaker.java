package app.splash;

import java.io.File;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Makes the program's folders and loads its icons.
 */
public class FolderMaker {

    public Icon loadIcon(String name) {
        URL url = FolderMaker.class.getResource("/icons/" + name);
        return url == null ? null : new ImageIcon(url);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Makes the folder, with its parents when asked; true when the folder is there.
     */
    public boolean createFolder(String path, boolean withParents) {
        File folder = new File(path);
        if (!folder.exists()) {
            if (withParents) {
                folder.mkdirs();
            } else {
                folder.mkdir();
            }
        }
        return folder.isDirectory();
    }
}
