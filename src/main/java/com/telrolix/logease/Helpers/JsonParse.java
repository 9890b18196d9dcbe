package com.telrolix.logease.Helpers;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends one request to the web service and returns the response body. Any failure returns "",
 * never null, so callers can log it and hand it to JSONObject.
 */
public class JsonParse {

    public JsonParse() {
    }

    // method is "POST" (params form-encoded in the body) or "GET" (params appended as a query).
    // HttpURLConnection carries both http and https addresses.
    public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            String paramString = URLEncodedUtils.format(params, "UTF-8");
            if (method.equals("POST")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(paramString.getBytes("UTF-8"));
                out.close();
            } else {
                connection = (HttpURLConnection) new URL(url + "?" + paramString).openConnection();
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("JsonParse", "Request failed: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
