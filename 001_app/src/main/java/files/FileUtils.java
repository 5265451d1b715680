package files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The program's folders and the reading and writing of its text and CSV files.
 * Rows keep their fields joined by "t,m,tmt".
 */
public class FileUtils {

    /**
     * The webbee.data property sets the data folder, else it is .webbee under the user's home. The
     * path always ends with a separator, so file names are appended directly.
     */
    public static final String dataDir = System.getProperty("webbee.data",
            System.getProperty("user.home") + File.separator + ".webbee") + File.separator;
    public static final String workFolder = dataDir + "work" + File.separator;
    public static final String sitemapFolder = dataDir + "sitemaps" + File.separator;
    public static final String licenceFile = dataDir + "licence.txt";

    static {
        // Runs once when the class loads, so later writes into these folders find them; mkdirs
        // does nothing when they already exist.
        new File(workFolder).mkdirs();
        new File(sitemapFolder).mkdirs();
    }

    /**
     * Writes the header and the rows as CSV; with no path, asks for the file in a save dialog.
     */
    public static void writeCsv(String[] header, String encoding, ArrayList<String> rows,
            boolean append, String path) {
        // A cancelled dialog writes nothing, not even the header.
        if (path == null) {
            path = chooseSaveFile();
            if (path == null) {
                return;
            }
        }
        try (PrintWriter out = open(path, encoding, append)) {
            if (header != null) {
                out.println(csvLine(header));
            }
            if (rows != null) {
                for (String row : rows) {
                    // Each row holds its fields joined by "t,m,tmt", and split turns them back
                    // into CSV fields. Trailing empty fields are dropped by String.split.
                    out.println(csvLine(row.split("t,m,tmt")));
                }
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Could not write " + path + ": " + e.getMessage(),
                    "Notification", JOptionPane.ERROR_MESSAGE);
        }
    }

    private static String csvLine(String[] fields) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i] == null ? "" : fields[i];
            // A field holding a comma, quote or newline is quoted with its inner quotes doubled,
            // so a"b is written as "a""b".
            if (field.contains(",") || field.contains("\"") || field.contains("\n")) {
                field = "\"" + field.replace("\"", "\"\"") + "\"";
            }
            line.append(i > 0 ? "," : "").append(field);
        }
        return line.toString();
    }

    /**
     * Writes the text as a line of the file name in the folder dir.
     */
    public static void write(String text, String name, String encoding, boolean append, String dir) {
        try (PrintWriter out = open(dir + name, encoding, append)) {
            out.println(text);
        } catch (IOException e) {
            System.err.println("Could not write " + dir + name + ": " + e.getMessage());
        }
    }

    private static PrintWriter open(String path, String encoding, boolean append) throws IOException {
        // A null encoding means UTF-8.
        Charset charset = encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding);
        // Missing parent folders are made first, so a path in a folder that doesn't exist yet can
        // still be opened.
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new PrintWriter(new OutputStreamWriter(new FileOutputStream(path, append), charset));
    }

    /**
     * The lines of the file; none when it can't be read.
     */
    public static ArrayList<String> readLines(String path) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            // readLine strips the line endings, and a missing file gives an empty list.
            while ((line = in.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
        }
        return lines;
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    /**
     * The CSV file chosen in a save dialog, or null.
     */
    public static String chooseSaveFile() {
        if (!SwingUtilities.isEventDispatchThread()) {
            // the keyword export asks from its own thread: the dialog belongs on the window's thread
            String[] path = new String[1];
            try {
                // invokeAndWait blocks until the dialog closes. If it is interrupted or throws,
                // path[0] stays null and the caller sees a cancelled choice.
                SwingUtilities.invokeAndWait(() -> path[0] = chooseSaveFile());
            } catch (Exception e) {
            }
            return path[0];
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("CSV files", "csv"));
        if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        // The extension is checked without case: report becomes report.csv and DATA.CSV stays as
        // it is.
        return path.toLowerCase().endsWith(".csv") ? path : path + ".csv";
    }

    /**
     * The URL file chosen in an open dialog, or null.
     */
    public static String chooseUrlFile() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Choose a file of URLs");
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile().getAbsolutePath();
    }
}
