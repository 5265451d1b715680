package app.dialog;

/**
 * TODO(dialogs): the schema items of a page as a tree.
 */
public class SchemaViewer {

    public SchemaViewer(String schema, String url) {
    }
}
