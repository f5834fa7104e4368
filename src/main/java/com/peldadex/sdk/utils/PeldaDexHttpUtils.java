/*
 * Plain HTTP calls to the PeldaDex server.
 */
package com.peldadex.sdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PeldaDexHttpUtils {
    /**
     * Posts the map as an urlencoded form and returns the reply body, or "" when the request
     * fails.
     */
    public static String httpPost(String url, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A separator goes before every pair but the first, so {a=1, b=x y} becomes
                // a=1&b=x+y. The order is the map's iteration order, which a HashMap does not fix.
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as an empty one, so a key with a null value becomes key=.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Ten seconds each for connecting and for reading; running past either limit throws
            // into the catch.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Status 400 and above reads the error stream, so an error body is returned just like
            // a success body, and the caller can tell them apart only by content.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // in is null when an error reply has no body, which gives an empty result. read
            // returns -1 at the end of the stream, and that ends the loop.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            conn.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // The log includes the full URL and the exception, while the caller only gets "".
            Log.e("PeldaDexSDK", "httpPost " + url + " failed", e);
            return "";
        }
    }
}
