package com.telrolix.logease.Helpers;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * Sends one request to the web service and returns the response body. Any failure returns "",
 * never null, so callers can log it and hand it to JSONObject.
 */
public class JsonParse {

    public JsonParse() {
    }

    // method is "POST" (params form-encoded in the body) or "GET" (params appended as a query).
    public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse;
            if (method.equals("POST")) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                httpResponse = httpClient.execute(httpPost);
            } else {
                String paramString = URLEncodedUtils.format(params, "UTF-8");
                httpResponse = httpClient.execute(new HttpGet(url + "?" + paramString));
            }
            return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (Exception e) {
            Log.e("JsonParse", "Request failed: " + e);
            return "";
        }
    }
}
