/*
 * Shows a road transport rate for a destination, service type and weight passed in the intent.
 * onCreate reads those extras, finds five TextViews, shows a progress dialog and runs the static
 * isNetworkAvailable check. On message 1, the check's handler starts callService. callService
 * posts the values to Constant.BaseUrl on a worker thread and copies the reply fields into string
 * fields. onPostExecute then shows those strings when the saved "is_csr" value is "1". Otherwise
 * it shows an acknowledgement toast and closes the screen.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRoadRateResult extends Activity {
    ProgressDialog pDialog;
    ConnectionDetector cd;
    TextView tv_origin, tv_destination, tv_service, road_weight, tv_amount;
    String pod, ttype, weight;
    /**
     * Filled by doInBackground on the worker thread and copied into the matching TextViews in
     * onPostExecute, because views may only be changed on the UI thread.
     */
    String tv_origin_str, tv_destination_str, tv_service_str, road_weight_str, tv_amount_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.road_rate_result);

        // Any exception during setup is logged under the "exception" tag, leaving the screen as
        // far as setup got.
        try {

            Intent intent = getIntent();
            cd = new ConnectionDetector(this);
            pDialog = new ProgressDialog(this,
                    ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);

            pod = intent.getStringExtra("destination");
            ttype = intent.getStringExtra("service");
            weight = intent.getStringExtra("weight");

            tv_origin = (TextView) findViewById(R.id.tv_origin);
            tv_destination = (TextView) findViewById(R.id.tv_destination);
            tv_service = (TextView) findViewById(R.id.tv_services);
            road_weight = (TextView) findViewById(R.id.tv_weight);
            tv_amount = (TextView) findViewById(R.id.tv_total);

            if (cd.isConnectingToInternet()) {
                pDialog.show();
                isNetworkAvailable(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Message 1 comes from isNetworkAvailable when the test request answered
                        // within 10000 ms; anything else closes the screen with a timeout toast.
                        if (msg.what == 1) {
                            // Has Internet Access
                            new callService().execute();
                        } else {
                            finish();
                            pDialog.dismiss();
                            Toast.makeText(ActivityRoadRateResult.this,
                                    "Request timeout!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 10000); // 10s is a second level timeout
            } else {
                // Show alert if no internet
                Toast.makeText(this,
                        "Internet connection is not available!",
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.d("exception", e + "");
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from staying attached after the activity is
        // gone.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    // For checking webservices source is reachable or not
    public static void isNetworkAvailable(final Handler handler,
                                          final int timeout) {
        // ask fo message '0' (not connected) or '1' (connected) on 'handler'
        // the answer must be send before before within the 'timeout' (in
        // milliseconds)
        new Thread() {
            // Volatile so that the inner request thread's write is seen by the outer thread's
            // polling loop.
            private volatile boolean responded = false;

            @Override
            public void run() {
                // set 'responded' to TRUE if is able to connect with google
                // mobile (responds fast)
                new Thread() {
                    @Override
                    public void run() {
                        HttpGet requestForTest = new HttpGet(
                                "http://m.google.com");
                        try {
                            DefaultHttpClient client = new DefaultHttpClient();
                            // Any failure here, such as no network or an unresolvable host, is
                            // swallowed and leaves responded false.
                            client.execute(requestForTest); // can last...
                            responded = true;
                            client.getConnectionManager().shutdown();
                        } catch (Exception e) {
                        }
                    }
                }.start();

                try {
                    int waited = 0;
                    // Polls every 100 ms and adds to waited only while there is no response, so a
                    // 10000 ms timeout allows at most 100 sleeps; a reply at 2350 ms ends the loop
                    // after the 24th sleep.
                    while (!responded && (waited < timeout)) {
                        sleep(100);
                        if (!responded) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                } // do nothing
                finally {
                    // Running in finally means exactly one message, 0 or 1, reaches the handler
                    // even if the sleep is interrupted.
                    if (!responded) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }.start();
    }

    private class callService extends AsyncTask<String, String, Boolean> {

        private JsonParse parsor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            parsor = new JsonParse();

        }

        @Override
        protected Boolean doInBackground(String... params) {

            boolean status = false;
            List<NameValuePair> url_parms = new ArrayList<NameValuePair>();
            // The request carries the method name "roadRate" plus the destination, service type
            // and weight from the intent.
            url_parms.add(new BasicNameValuePair("method", "roadRate"));
            url_parms.add(new BasicNameValuePair("pod", pod));
            url_parms.add(new BasicNameValuePair("type", ttype));
            url_parms.add(new BasicNameValuePair("weight", weight));

            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl,
                    "POST", url_parms);

            Log.d("jsonRespnse", jsonResponse);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonResponse);

                // Status must equal "SUCCESS" ignoring case; status becomes true only after all
                // four getString calls succeed, so a missing key leaves it false.
                if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                    // The origin is a fixed string, not taken from the response.
                    tv_origin_str = "Karachi";
                    tv_destination_str = jsonObject.getString("pod");
                    tv_service_str = jsonObject.getString("type");
                    road_weight_str = jsonObject.getString("weight");
                    tv_amount_str = jsonObject.getString("totalWt");
                    status = true;


                } else {
                    status = false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Dismissed before branching, so the dialog closes on both success and failure.
            pDialog.dismiss();
            if (result) {
                // When the value saved under "is_csr" is "1", the figures are shown; any other
                // value gets the acknowledgement toast and closes the screen without showing the
                // amount.
                if (Helper.getSaveData("is_csr", ActivityRoadRateResult.this).equalsIgnoreCase("1")) {

                    tv_origin.setText(tv_origin_str);
                    tv_destination.setText(tv_destination_str);
                    tv_service.setText(tv_service_str);
                    road_weight.setText(road_weight_str);
                    tv_amount.setText(tv_amount_str);

                } else {
                    Helper.toast(ActivityRoadRateResult.this, "Thank you for registering your query. A representative from our customer support department will get in touch with you shortly.");
                    finish();
                }

            } else {
                Log.e("Webservice", "Service failed");

                // This branch covers a non-success status, an unparseable body and a missing
                // response key.
                Helper.toast(ActivityRoadRateResult.this, "Failed");
            }
        }
    }

}
