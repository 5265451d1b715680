/*
 * Reads a text file of URLs, one per line, normalizes each one, removes duplicates, and shows the
 * result in a dialog before returning it. loadUrls drives the flow. It reads the file while a
 * progress dialog runs, passes each nonblank line through normalizeUrl, and then hands the list to
 * showUrls. showUrls sets the shared urlsFromFile flag and shows the panel built by buildPanel,
 * but only when at least one URL was read.
 */
package io;

import core.AppFlags;

import files.FileUtils;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.dialog.ProgressDialog;

public class UrlFileLoader {

    private ProgressDialog progress;

    public ArrayList<String> loadUrls(String path) {
        progress = new ProgressDialog("Loading URLs from file", 1);
        // A set collapses lines that normalize to the same URL, so the returned list has no
        // duplicates and does not keep file order.
        HashSet<String> set = new HashSet<String>();

        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            progress.setRunning(true);
            String line;
            while ((line = br.readLine()) != null) {
                // Only the blank test uses trim; the untrimmed line is what gets normalized and
                // stored.
                if (!line.trim().isEmpty())
                    set.add(normalizeUrl(line));
            }
            progress.setRunning(false);
        } catch (IOException ex) {
            // On a read failure the lines read so far are still shown and returned, so the result
            // may be partial or empty.
            progress.setRunning(false);    
            JOptionPane.showMessageDialog(null, "Could not read " + path + ": " + ex.getMessage(), "Notification", JOptionPane.ERROR_MESSAGE);
        }
        ArrayList<String> urls = new ArrayList<>(set);
        this.showUrls(urls);
        return urls;
    }    
    
    public void showUrls(ArrayList<String> urls) {
    	// An empty list leaves urlsFromFile unchanged and shows no dialog.
    	if(!urls.isEmpty()){
    		AppFlags.urlsFromFile=true;
    		JOptionPane.showMessageDialog(null, this.buildPanel(urls), "URLs to Crawl", JOptionPane.INFORMATION_MESSAGE);
    	}
    }

    public JPanel buildPanel(ArrayList<String> urls) {
    JPanel panel = new JPanel();
    StringBuilder text = new StringBuilder();
    for (String url : urls) {
        text.append(url).append(System.lineSeparator());
    }
    panel.setLayout(new BorderLayout());
    JTextArea area = new JTextArea(20, 75);
    area.setText(text.toString());
    // Each URL sits on its own line in the text area, with the count label above it.
    panel.add(new JLabel("Count:  " + urls.size()), BorderLayout.NORTH);
    panel.add(new JScrollPane(area), BorderLayout.CENTER);
    panel.setSize(100, 400);
    panel.setVisible(true);
    return panel;
    }
    
    public void clear() {
    }
    
    public String chooseUrlFile(){
    	return FileUtils.chooseUrlFile();
    }
    
    private String normalizeUrl(String url) {
        // strip a UTF-8 byte order mark, read as single-byte characters or as one character
        if (url.startsWith("\u00ef\u00bb\u00bf") || url.startsWith("\ufeff")) {
            url = url.replace("\u00ef\u00bb\u00bf", "").replace("\ufeff", "");
        }
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "http://" + url;
        }
        if (url.endsWith("/") && url.split("/").length == 3) {
            url = url.substring(0, url.length() - 1);
        }  
        return url;
    }

}
