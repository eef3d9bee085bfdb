package com.rennefen.Utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the request a CallRequest map describes: "url" and "method", every other entry as a
 * URL-encoded parameter, in the query for GET and as a form body for POST. onPostExecute gets the
 * response body, or "" when the request fails.
 * When the system property rennefen.server holds an origin (e.g. http://127.0.0.1:8123), the
 * request goes to that origin with the URL's own path and query.
 */
public class AsyncHttpRequest extends AsyncTask<Map<String, String>, Void, String> {

    @Override
    protected String doInBackground(Map<String, String>... maps) {
        Map<String, String> map = maps[0];
        try {
            String method = map.containsKey("method") ? map.get("method") : "GET";
            boolean post = method.equals("POST");
            StringBuilder url = new StringBuilder(serverUrl(map.get("url")));
            StringBuilder params = post ? new StringBuilder() : url;
            String separator = post ? "" : url.indexOf("?") < 0 ? "?" : url.charAt(url.length() - 1) == '?' ? "" : "&";
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!entry.getKey().equals("url") && !entry.getKey().equals("method")) {
                    params.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    separator = "&";
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String serverUrl(String url) throws Exception {
        String origin = System.getProperty("rennefen.server");
        if (origin == null || origin.equals("")) {
            return url;
        }
        return origin + new URL(url).getFile();
    }
}
