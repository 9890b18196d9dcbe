/*
 * Shows air freight rates for a query passed in through the launching intent. onCreate reads the
 * query values and checks connectivity. It then asks ConnectionDetector to probe the network, with
 * a Handler that receives the outcome. On success the handler starts callService, which posts an
 * "airRate" request and parses the reply into the activity's string fields on a worker thread.
 * onPostExecute then shows those values only when the saved "is_csr" flag equals "1". Otherwise it
 * thanks the user and closes the screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAirRateResult extends Activity {

    /**
     * Intent extras, null until onCreate reads them. They are sent unchanged as request
     * parameters, but under different keys: origin goes out as "region" and port as "origin".
     */
    String type = null, origin = null, port = null, volume = null, weight = null, commnets = null;
    Intent intent;
    private ProgressDialog pDialog;
    ConnectionDetector cd;
    /**
     * Written by doInBackground before it returns and read only afterwards in onPostExecute, so
     * the UI thread sees the finished values. resp keeps the raw response text.
     */
    String resp, region, air_line, destination, minimum, less45, upto45, upto100, upto250, upto500;
    /**
     * These labels receive the air rate values in onPostExecute. For example, region goes into
     * tv_loading_port and upto500 into tv_transit_time.
     */
    TextView tv_loading_port, tv_departure_date, tv_shipping_line, tv_eta, tv_etd, tv_routing_via, tv_discharging_point, tv_arrival_date, tv_transit_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_rate_result);
        try {
            cd = new ConnectionDetector(ActivityAirRateResult.this);
            pDialog = new ProgressDialog(ActivityAirRateResult.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Cancelable, so the user can dismiss the dialog with back while the request keeps
            // running.
            pDialog.setCancelable(true);
            //----------Getting the intent ------------------------
            intent = getIntent();
            // A missing extra yields null, and that null is passed into the matching request
            // parameter.
            type = intent.getStringExtra("key_type");
            origin = intent.getStringExtra("key_origin");
            port = intent.getStringExtra("key_port");
            volume = intent.getStringExtra("key_volume");
            weight = intent.getStringExtra("key_weight");
            commnets = intent.getStringExtra("key_comments");
            tv_loading_port = (TextView) findViewById(R.id.tv_loading_port);
            tv_departure_date = (TextView) findViewById(R.id.tv_departure_date);
            tv_shipping_line = (TextView) findViewById(R.id.tv_shipping_line);
            tv_eta = (TextView) findViewById(R.id.tv_eta);
            tv_etd = (TextView) findViewById(R.id.tv_etd);
            tv_routing_via = (TextView) findViewById(R.id.tv_routing_via);
            tv_discharging_point = (TextView) findViewById(R.id.tv_discharging_point);
            tv_arrival_date = (TextView) findViewById(R.id.tv_arrival_date);
            tv_transit_time = (TextView) findViewById(R.id.tv_transit_time);

            //Check Internet Connection
            if (cd.isConnectingToInternet()) {
                pDialog.show();
                //Check Service Status ServiceStatus
                Handler h = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Check resulting value
                        switch (msg.what) {
                            // Only what == 1 starts the request; every other value goes to the
                            // timeout branch.
                            case 1:
                                //Start a background thread to service the request
                                new callService().execute();
                                break;
                            default:
                                finish();
                                pDialog.dismiss();
                                Toast.makeText(ActivityAirRateResult.this, "Request timeout!", Toast.LENGTH_SHORT).show();
                                // code to handle a timeout
                                break;
                        }
                    }
                };

                // 10 * 1000 = 10,000 ms, the wait the probe is given before the handler is told
                // the outcome.
                cd.isNetworkAvailable(h, 10 * 1000); // 10 second timeout
            } else {
                Toast.makeText(this, "Internet connection is not available!", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Log.d("exception", "" + e);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here avoids leaking the dialog window if the activity is destroyed while a
        // request is still in flight.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Inner AsyncTask that writes its results straight into the enclosing activity's fields.
     */
    private class callService extends AsyncTask<String, String, Boolean> {
        private JsonParse parsor;

        protected void onPreExecute() {
            super.onPreExecute();
            parsor = new JsonParse();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean status = false;
            ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
            // "method" selects the server operation; the remaining pairs carry the user's query.
            url_parms.add(new BasicNameValuePair("method", "airRate"));
            url_parms.add(new BasicNameValuePair("query", type));
            url_parms.add(new BasicNameValuePair("region", origin));
            url_parms.add(new BasicNameValuePair("origin", port));
            url_parms.add(new BasicNameValuePair("volume", volume));
            url_parms.add(new BasicNameValuePair("weight", weight));
            url_parms.add(new BasicNameValuePair("comments", commnets));
            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
            resp = jsonResponse;
            Log.d("jsonRespnse", jsonResponse);
            try {
                // The status match ignores case. If any of the nine keys is missing, getString
                // throws, status stays false and the screen closes with an error, even if some
                // fields were already filled.
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject.getString("status").equalsIgnoreCase(Constant.ResponsePositiveStatus)) {
                    region = jsonObject.getString("region");
                    air_line = jsonObject.getString("air_line");
                    destination = jsonObject.getString("destination");
                    minimum = jsonObject.getString("min");
                    less45 = jsonObject.getString("less45");
                    upto45 = jsonObject.getString("upto45");
                    upto100 = jsonObject.getString("upto100");
                    upto250 = jsonObject.getString("upto250");
                    upto500 = jsonObject.getString("upto500");
                    // Set only after all nine reads have succeeded.
                    status = true;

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
            // Dismissed before branching, so every outcome closes the dialog.
            pDialog.dismiss();
            if (result) {

                // Only a saved value of "1" shows the rates. Any other value shows a confirmation
                // message and closes the screen without displaying them.
                if (Helper.getSaveData("is_csr", ActivityAirRateResult.this).equalsIgnoreCase("1")) {
                    tv_loading_port.setText(region);
                    tv_departure_date.setText(air_line);
                    tv_shipping_line.setText(destination);
                    tv_eta.setText(minimum);
                    tv_etd.setText(less45);
                    tv_routing_via.setText(upto45);
                    tv_discharging_point.setText(upto100);
                    tv_arrival_date.setText(upto250);
                    tv_transit_time.setText(upto500);
                } else {
                    Helper.toast(ActivityAirRateResult.this, "Thank you for registering your query. A representative from our customer support department will get in touch with you shortly.");
                    finish();
                }
            } else {
                Log.e("Webservice", "Service failed");
                // finish() only schedules the close, so the activity context is still usable for
                // the toast that follows.
                finish();

                Helper.toast(ActivityAirRateResult.this, "Unable to load data!");
            }
        }
    }
}
