/*
 * Reads the licensee and key from the first two lines of the licence file, posts them as a
 * URL-encoded form to the activation server, and returns true only on HTTP 200 with a body that
 * reads "valid" after trimming. A short file, any other status or body, and any exception
 * (timeout, refused connection, bad URL) all give false.
 */
package activation;

import files.FileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Asks the activation server, whose address is the setting webbee.activation.url, whether the
 * licensee and key in the licence file are valid.
 */
public class ActivationChecker {

    /**
     * The property is read once, when the class loads, so setting it later has no effect.
     */
    public static final String SERVER = System.getProperty("webbee.activation.url",
            "http://localhost:8765/activate");

    public boolean check() {
        ArrayList<String> lines = FileUtils.readLines(FileUtils.licenceFile);
        if (lines.size() < 2) {
            return false;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVER).openConnection();
            // Connect and read each wait at most 5000 ms, which bounds how long check blocks its
            // caller.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Each value is encoded, so an ampersand or equals sign in a licensee name cannot add
            // form fields.
            String form = "licensee=" + URLEncoder.encode(lines.get(0), StandardCharsets.UTF_8)
                    + "&key=" + URLEncoder.encode(lines.get(1), StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                // The comparison is exact after trimming: "valid\n" passes, "Valid" does not.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().equals("valid");
            }
        } catch (Exception e) {
            return false;
        }
    }
}
