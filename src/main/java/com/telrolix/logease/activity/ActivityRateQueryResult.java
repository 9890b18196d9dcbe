/*
 * Shows the rate list for a pair of ports. onCreate reads the query values from the launching
 * intent and shows a progress dialog. It then asks ConnectionDetector for a reachability check,
 * passing a handler that starts SearchRate when it receives message 1. SearchRate posts the pol
 * and pod values to Constant.BaseUrl on a background thread and keeps the returned RateArray in
 * the dataArray field. Back on the UI thread, populateData splits each entry into six parallel
 * string arrays and hands them to CustomListAdapter_RateResult for the ListView.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRateQueryResult extends Activity {

    ConnectionDetector cd;
    ListView lv_rate;
    CustomListAdapter_RateResult adapter;
    private ProgressDialog pDialog;
    Intent intent;
    String pol = "", pod = "";
    String type = "", volume = "", container_size = "", quantity = "", weight = "", comments = "";

    /**
     * Parallel arrays indexed by row: element i of each holds one field of RateArray entry i, and
     * all six get the same length so the adapter can read them by shared position.
     */
    String[] arr_agent, arr_size, arr_oft, arr_thc, arr_tr_time, arr_expiry;
    /**
     * Written by doInBackground on the worker thread and read by populateData on the UI thread
     * afterwards; it stays null when the status is not positive or parsing fails, which leaves the
     * list empty.
     */
    JSONArray dataArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_query_result);
        cd = new ConnectionDetector(this);
        intent = getIntent();

        pDialog = new ProgressDialog(this,
                ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);

        pol = intent.getStringExtra("pol");
        pod = intent.getStringExtra("pod");
        type = intent.getStringExtra("type");
        volume = intent.getStringExtra("volume");
        container_size = intent.getStringExtra("container_size");
        quantity = intent.getStringExtra("quantity");
        weight = intent.getStringExtra("weight");
        comments = intent.getStringExtra("comments");

        lv_rate = (ListView) findViewById(R.id.lv_rate);
        // The dialog and the reachability check start only when a connection is reported;
        // otherwise only a toast appears and the list stays empty.
        if (cd.isConnectingToInternet()) {
            pDialog.show();
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Message 1 means the check succeeded in time; any other value is treated as a
                    // timeout, so the screen closes and the toast is shown.
                    if (msg.what == 1) {
                        // Has Internet Access
                        new SearchRate().execute();
                    } else {
                        finish();
                        pDialog.dismiss();
                        Toast.makeText(ActivityRateQueryResult.this,
                                "Request timeout!", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // The handler was created in onCreate on the UI thread, so handleMessage runs there
            // and SearchRate is started from the UI thread, as AsyncTask requires.
            cd.isNetworkAvailable(h, 10000); // 10s is a second level timeout
        } else {
            // Show alert if no internet
            Toast.makeText(this, "Internet connection is not available!",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /***
     * Fetches the rates for the selected ports and lists them
     ***/

    private class SearchRate extends AsyncTask<String, String, Boolean> {
        private JsonParse parsor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here on the UI thread before doInBackground runs, so the worker thread
            // always finds it set.
            parsor = new JsonParse();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean status = false;
            List<NameValuePair> url_parms = new ArrayList<NameValuePair>();
            url_parms.add(new BasicNameValuePair("method",
                    "rateQueryDetails"));
            url_parms.add(new BasicNameValuePair("pol", pol));
            url_parms.add(new BasicNameValuePair("pod", pod));
            Log.d("RES", "SENDING");
            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl,
                    "POST", url_parms);
            Log.e("RES", "DONE");
            Log.d("jsonRespnse", jsonResponse);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonResponse);

                // The status string is compared case-insensitively with
                // Constant.ResponsePositiveStatus, and only then is data.RateArray read.
                if (jsonObject.getString("status").equalsIgnoreCase(
                        Constant.ResponsePositiveStatus)) {
                    status = true;
                    JSONObject dObj = jsonObject.getJSONObject("data");
                    dataArray = dObj.getJSONArray("RateArray");

                } else {
                    status = false;
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // False when the status is not positive or the body cannot be parsed as a JSON object.
            return status;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                populateData();
                // The dialog is dismissed only after the adapter has been set.
                pDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void populateData() throws JSONException {
            Log.d("array length", "" + (dataArray != null ? dataArray.length() : 0));
            // With a null dataArray nothing is built and the list stays empty; with a RateArray of
            // 3 entries, all six arrays get length 3 and the adapter shows rows 0 to 2.
            if (dataArray != null) {
                arr_agent = new String[dataArray.length()];
                arr_size = new String[dataArray.length()];
                arr_oft = new String[dataArray.length()];
                arr_thc = new String[dataArray.length()];
                arr_tr_time = new String[dataArray.length()];
                arr_expiry = new String[dataArray.length()];

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject currentObjcet = dataArray.getJSONObject(i);
                    Log.d("RESP", currentObjcet + "");
                    // The "Line" value goes into arr_agent; if any of the six keys is missing from
                    // a row, getString throws JSONException, which ends the loop and passes up to
                    // onPostExecute.
                    arr_agent[i] = currentObjcet.getString("Line");
                    arr_size[i] = currentObjcet.getString("Size");
                    arr_oft[i] = currentObjcet.getString("OFT");
                    arr_thc[i] = currentObjcet.getString("THC");
                    arr_tr_time[i] = currentObjcet.getString("TransitTime");
                    arr_expiry[i] = currentObjcet.getString("Expiry");

                }
                adapter = new CustomListAdapter_RateResult(
                        ActivityRateQueryResult.this, arr_agent, arr_size,
                        arr_oft, arr_thc, arr_tr_time, arr_expiry);
                lv_rate.setAdapter(adapter);

            }

        }

    }

}
