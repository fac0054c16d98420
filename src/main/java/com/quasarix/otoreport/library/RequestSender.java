/*
 * Turns a field map into a URL-encoded form, posts it with HttpURLConnection and parses the whole
 * reply body as one JSON object; any exception on the way is printed and becomes a null result.
 */
package com.quasarix.otoreport.library;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a form to the server and parses its JSON reply.
 */
public class RequestSender {

    /** A null value is sent empty. Any failure gives null, which the screens show as a connection error. */
    public JSONObject post(String url, Map<String, String> fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // The '&' only goes between pairs, so {a=1, b=null} is sent as a=1&b= in the map's
                // own iteration order.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // An error status such as 404 makes getInputStream throw, so that reply ends in the
            // catch below and returns null.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            } finally {
                connection.disconnect();
            }
            // A body that is not a single JSON object throws JSONException, which also gives null.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
