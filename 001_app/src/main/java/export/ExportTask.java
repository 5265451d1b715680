package export;

import app.dialog.ProgressDialog;
import app.report.KeywordTablePanel;

import java.util.ArrayList;

/**
 * TODO(keywords): exports a chunk of keyword rows.
 */
public class ExportTask implements Runnable {

    public ExportTask(KeywordTablePanel panel, ArrayList<String> rows, String fileName, ProgressDialog progress) {
    }

    @Override
    public void run() {
    }
}
