/*
 * Shows one sea schedule chosen by three intent extras: "key_type", "key_origin" and "key_port".
 * onCreate checks connectivity, shows a progress dialog and runs isNetworkAvailable, whose message
 * 0 or 1 arrives on a main-thread Handler. On message 1 it starts callService, which posts method
 * "seaSchedule" to Constant.BaseUrl on a background thread and stores nine fields from the reply's
 * "data" object. On success onPostExecute puts those fields into the views; otherwise it writes
 * the raw reply text into the departure-date view and leaves the activity open.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CargoScheduleResultActivity extends Activity {
    TextView tv_loading_port, tv_departure_date, tv_shipping_line, tv_eta, tv_etd, tv_routing_via, tv_discharging_point, tv_arrival_date, tv_transit_time;
    String loading_port, departure_date, shipping_line_str, eta, etd, routing_via, discharging_point, arrival_date, transit_time;
    Intent intent;
    /**
     * resp keeps the raw reply so that onPostExecute can display it when parsing or the status
     * check fails.
     */
    String type = null, origin = null, port = null,resp;
    private ProgressDialog pDialog;
    ConnectionDetector cd;

    Button btn_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cargo_schedule_result);
        // Any exception during setup is only logged; the activity stays open with whatever state
        // was reached.
        try {
            intent = getIntent();
            pDialog = new ProgressDialog(CargoScheduleResultActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            type = intent.getStringExtra("key_type");
            origin = intent.getStringExtra("key_origin");
            port = intent.getStringExtra("key_port");
            tv_loading_port = (TextView) findViewById(R.id.tv_loading_port);
            tv_departure_date = (TextView) findViewById(R.id.tv_departure_date);
            tv_shipping_line = (TextView) findViewById(R.id.tv_shipping_line);
            tv_eta = (TextView) findViewById(R.id.tv_eta);
            tv_etd = (TextView) findViewById(R.id.tv_etd);
            tv_routing_via = (TextView) findViewById(R.id.tv_routing_via);
            tv_discharging_point = (TextView) findViewById(R.id.tv_discharging_point);
            tv_arrival_date = (TextView) findViewById(R.id.tv_arrival_date);
            tv_transit_time = (TextView) findViewById(R.id.tv_transit_time);

            cd = new ConnectionDetector(CargoScheduleResultActivity.this);

            if (cd.isConnectingToInternet()) {
                pDialog.show();
                // Created on the main thread, so handleMessage runs on the UI thread. The probe is
                // given 10000 ms.
                isNetworkAvailable(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:// connection down case.
                                // On timeout the activity finishes and the dialog is dismissed;
                                // onDestroy dismisses it again, and that second call does nothing.
                                finish();
                                pDialog.dismiss();
                                Toast.makeText(CargoScheduleResultActivity.this, "Request timeout!", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:// connection up case.
                                new callService().execute();
                                break;
                        }
                    }
                }, 10000);
            } else {
                Toast.makeText(CargoScheduleResultActivity.this, "Internet connection is not available!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e1){
            Log.d("exception",String.valueOf(e1));
        }

    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so its window does not leak when the activity
        // goes away before callService completes.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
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
            ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();

            url_parms.add(new BasicNameValuePair("method", "seaSchedule"));
            // The extras map onto request names that differ from them: type becomes "query",
            // origin becomes "region", and port becomes "origin".
            url_parms.add(new BasicNameValuePair("query", type));
            url_parms.add(new BasicNameValuePair("region", origin));
            url_parms.add(new BasicNameValuePair("origin", port));

            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
            // Stored before parsing, so the text is still available when new JSONObject throws.
            resp = jsonResponse;
            Log.d("jsonRespnse", jsonResponse);
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                // The comparison ignores case, so "success" and "Success" also pass.
                if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    loading_port = dataObject.getString("loading_port");
                    departure_date = dataObject.getString("departure_date");
                    shipping_line_str = dataObject.getString("shipping_line");
                    eta = dataObject.getString("eta");
                    etd = dataObject.getString("etd");
                    routing_via = dataObject.getString("via");
                    discharging_point = dataObject.getString("discharge_port");
                    arrival_date = dataObject.getString("arrival_date");
                    // Reached only after all nine getString calls succeed; a missing key throws
                    // and leaves status false.
                    transit_time = dataObject.getString("transit_time");
                    status = true;
                } else {
                    status = false;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return status;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // The dialog is dismissed on both paths before any view changes.
            pDialog.dismiss();
            if (result) {

                tv_loading_port.setText(loading_port);
                tv_departure_date.setText(departure_date);
                tv_shipping_line.setText(shipping_line_str);
                tv_eta.setText(eta);
                tv_etd.setText(etd);
                tv_routing_via.setText(routing_via);
                tv_discharging_point.setText(discharging_point);
                tv_arrival_date.setText(arrival_date);
                tv_transit_time.setText(transit_time);

            } else {
                Log.e("Webservice", "Service failed");
                // Only the departure-date view changes on failure; it shows the raw reply, or null
                // if none was stored, and the other views keep their layout text.
                tv_departure_date.setText(resp);
            }
        }

    }

    /**
     * Delivers 0 on the handler if the test request has not returned within timeout milliseconds,
     * otherwise 1, in both cases from a background thread.
     */
    public static void isNetworkAvailable(final Handler handler, final int timeout) {
        // ask fo message '0' (not connected) or '1' (connected) on 'handler'
        // the answer must be send before before within the 'timeout' (in milliseconds)

        new Thread() {
            // Volatile so that the polling loop sees the write made by the request thread.
            private volatile boolean responded = false;

            @Override
            public void run() {
                // set 'responded' to TRUE if is able to connect with google mobile (responds fast)
                new Thread() {
                    @Override
                    public void run() {
                        HttpGet requestForTest = new HttpGet("http://m.google.com");
                        try {
                            DefaultHttpClient client = new DefaultHttpClient();
                            client.execute(requestForTest); // can last...
                            // Set only when execute completes without an exception; the HTTP
                            // status code is not examined.
                            responded = true;
                            client.getConnectionManager().shutdown();
                        } catch (Exception e) {
                        }
                    }
                }.start();

                try {
                    int waited = 0;
                    // Sleeps in 100 ms steps, so a 10000 ms timeout allows at most 100 checks.
                    // waited grows only while no response has arrived.
                    while (!responded && (waited < timeout)) {
                        sleep(100);
                        if (!responded) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                } // do nothing
                finally {
                    // The finally block runs even after an InterruptedException, so exactly one
                    // message is always posted.
                    if (!responded) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }.start();
    }
}
