/*
 * Lists news items fetched from the web service and opens one in ActivityNewsDetails when tapped.
 * After a network probe succeeds, News posts the "newsfeed" method and keeps the returned "data"
 * array in a field. populateData then builds parallel message and URL arrays on the UI thread and
 * binds the messages to the list. A tap stores the matching URL in the static news_url_select,
 * which ActivityNewsDetails reads when it starts. Pressing back finishes this screen and starts a
 * new dashboard.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewsFeed extends Activity {
    ListView lv_news_feed;
    /**
     * Two-entry initial array that populateData replaces. No adapter is set before that, so it is
     * never shown.
     */
    String news[] = {"1", "2"};
    /**
     * Parallel to news: index i in both arrays comes from the same JSON object.
     */
    String news_url[];
    Context context;
    Snackbar snackbar;
    CustomListAdapter_NewsFeed adapter;
    ConnectionDetector cd;
    ProgressDialog pDialog;
    /**
     * Static so ActivityNewsDetails can read the chosen URL without an intent extra.
     */
    public static String news_url_select;
    /**
     * Assigned on the worker thread in doInBackground and read in populateData after the task
     * completes.
     */
    JSONArray dataArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_news_feed);
        context = this;
        Helper.saveData("new", "0", context);
        cd = new ConnectionDetector(context);
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // Stays up until the response arrives or the probe times out.
        pDialog.setCancelable(false);

        //------------- Initializing view-----
        lv_news_feed = (ListView) findViewById(R.id.lv_news_feed);

        Log.e("Call", "START");

        //------------- Check Internet Connection -----------
        if (cd.isConnectingToInternet()) {
            pDialog.show();
            //------------- Check Service Status ServiceStatus ---------
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Check resulting value
                    switch (msg.what) {
                        case 1:
                            //Start a background thread to service the request
                            new News().execute();

                            break;
                        default:
                            pDialog.dismiss();
                            Toast.makeText(context, "Request timeout!", Toast.LENGTH_SHORT).show();
                            // code to handle a timeout
                            break;
                    }
                }
            };

            // 10 * 1000 = 10,000 ms probe timeout; the handler above receives the outcome.
            cd.isNetworkAvailable(h, 10*1000);// 10 second timeout
        } else {
            Toast.makeText(context, "Internet connection is not available!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and a fresh dashboard is then started. Its onCreate resets
        // the three saved selection flags.
        super.onBackPressed();
        Intent intent = new Intent(this,ActivityDashboard.class);
        startActivity(intent);
    }

    //=====================================================================================================================
    //=============================================== Data load service ===================================================
    //=====================================================================================================================
    private class News extends AsyncTask<String, String, Boolean> {
        private JsonParse parsor;

        protected void onPreExecute() {
            Log.e("Call", "PREs");
            super.onPreExecute();
            parsor = new JsonParse();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean status = false;
            ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
            url_parms.add(new BasicNameValuePair("method", "newsfeed"));
            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
            Log.d("jsonRespnse", jsonResponse);
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                // status becomes true before "data" is read. A success reply without a data array
                // therefore still returns true, and populateData does nothing because dataArray
                // stays null.
                if (jsonObject.getString("status").equalsIgnoreCase(Constant.ResponsePositiveStatus)) {
                    status = true;
                    dataArray = jsonObject.getJSONArray("data");
                } else {
                    status = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return status;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // Dismissed first so the dialog closes whether or not the data loads.
                pDialog.dismiss();
                if (result) {
                    populateData();

                } else {
                    Helper.toast(context, "Unable to load data!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void populateData() throws JSONException {
            JSONObject currentObjcet;
            if (dataArray != null) {
                Log.d("array length", "" + dataArray.length());
                // Both arrays are sized to the response length, so an empty "data" array gives an
                // empty list.
                news = new String[dataArray.length()];
                news_url = new String[dataArray.length()];
                for (int i = 0; i < dataArray.length(); i++) {
                    currentObjcet = dataArray.getJSONObject(i);
                    Log.d("RESP", "" + currentObjcet);
                    news[i] = currentObjcet.getString("message");
                    news_url[i] = currentObjcet.getString("url");
                }
                // The adapter receives only the message texts; the URLs stay in news_url for the
                // click handler.
                adapter = new CustomListAdapter_NewsFeed(ActivityNewsFeed.this, news);
                lv_news_feed.setAdapter(adapter);
                lv_news_feed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows line up with news_url because both arrays were filled from the same
                        // index. For example, tapping the third row (position 2) selects
                        // news_url[2], taken from data[2].
                        news_url_select = news_url[position];
                        Log.d("keyurl", news_url_select);
                        startActivity(new Intent(ActivityNewsFeed.this, ActivityNewsDetails.class));
                    }
                });
            }
        }
    }
}
