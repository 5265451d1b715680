/*
 * Builds a tree in which each non-blank schema line becomes a node under the nearest earlier line
 * with a smaller indent, then shows it fully expanded in a blocking dialog. Two parallel stacks
 * hold the indents and nodes of the current chain of ancestors.
 */
package app.dialog;

import java.awt.Dimension;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The schema items of a page as a tree: one node a line of the schema data, nested by its
 * indent, under the page URL.
 */
public class SchemaViewer {

    public SchemaViewer(String schema, String url) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(url);
        Deque<Integer> indents = new ArrayDeque<>();
        Deque<DefaultMutableTreeNode> parents = new ArrayDeque<>();
        for (String line : schema.split("\r?\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // The indent is the count of leading whitespace characters, so a tab counts the same
            // as one space.
            int indent = line.length() - line.stripLeading().length();
            // Pops every ancestor at the same or deeper indent. For lines at indents 0, 2, 4 and
            // then 2, the entries for 4 and 2 pop, and the new node goes under the line at 0.
            while (!indents.isEmpty() && indents.peek() >= indent) {
                indents.pop();
                parents.pop();
            }
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(line.trim());
            (parents.isEmpty() ? root : parents.peek()).add(node);
            indents.push(indent);
            parents.push(node);
        }
        JTree tree = new JTree(root);
        // getRowCount grows as each row expands, so the loop also reaches the newly shown children
        // and opens every level.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        JScrollPane pane = new JScrollPane(tree);
        pane.setPreferredSize(new Dimension(600, 400));
        JOptionPane.showMessageDialog(null, pane, "Schema Tree", JOptionPane.PLAIN_MESSAGE);
    }
}
