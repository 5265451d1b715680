package util;

import app.splash.FolderMaker;

import javax.swing.Icon;

/**
 * Loads the icons of the summary rows.
 */
public class IconLoader {

    public Icon getIcon(String name) {
        return new FolderMaker().loadIcon(name);
    }
}
