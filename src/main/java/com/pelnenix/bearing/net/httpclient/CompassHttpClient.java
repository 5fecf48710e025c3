/*
 * Performs blocking HTTP requests through one shared instance and returns the status, headers and
 * UTF-8 body as a CompassHttpResult, or null when the request fails with an IOException. A JSON
 * payload is sent only when data is non-null.
 */
package com.pelnenix.bearing.net.httpclient;

import com.pelnenix.util.CCLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class CompassHttpClient {
    private static final String TAG = "CompassHttpClient";
    private static final CompassHttpClient instance = new CompassHttpClient();

    public static CompassHttpClient getInstance() {
        return instance;
    }

    public CompassHttpResult synchronousGet(String url) {
        return synchronousRequest("GET", url, null);
    }

    public CompassHttpResult synchronousPut(String url, JSONObject data) {
        return synchronousRequest("PUT", url, data);
    }

    public CompassHttpResult synchronousPost(String url, JSONObject data) {
        return synchronousRequest("POST", url, data);
    }

    public CompassHttpResult synchronousRequest(String method, String url, JSONObject data) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Ten seconds to connect and thirty to read; hitting either ends in the IOException
            // path.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (data != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Reading the status sends the request and waits for the response head.
            int status = connection.getResponseCode();
            // Status 400 and up is read from the error stream, which can be null; then the body
            // stays empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until the stream ends.
                    for (int n; (n = stream.read(buffer)) > 0; ) body.write(buffer, 0, n);
                }
            }
            return new CompassHttpResult(status, new HttpHeaders(connection.getHeaderFields()), body.toString("UTF-8"));
        } catch (IOException e) {
            CCLogger.error(TAG, "synchronousRequest", method + " " + url + " failed", e);
            return null;
        } finally {
            // Runs on every path so the connection is released.
            if (connection != null) connection.disconnect();
        }
    }
}
