package export;

import app.dialog.ProgressDialog;
import app.report.KeywordTablePanel;

import java.util.ArrayList;

/**
 * Exports a chunk of keyword rows, with their supporting documents, to the report file.
 */
public class ExportTask implements Runnable {

    private final KeywordTablePanel panel;
    private final ArrayList<String> rows;
    private final String fileName;
    private final ProgressDialog progress;

    public ExportTask(KeywordTablePanel panel, ArrayList<String> rows, String fileName, ProgressDialog progress) {
        this.panel = panel;
        this.rows = rows;
        this.fileName = fileName;
        this.progress = progress;
    }

    @Override
    public void run() {
        panel.exportRows(rows, fileName, progress);
    }
}
