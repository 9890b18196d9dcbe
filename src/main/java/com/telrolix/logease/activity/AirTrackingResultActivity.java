/*
 * Shows the tracking details of one shipment, identified by the "key_id" intent extra. onCreate
 * first asks ConnectionDetector about connectivity, then shows a progress dialog and calls
 * isNetworkAvailable. That call answers with message 0 or 1 on a Handler built on the main thread,
 * and only message 1 starts the Track task. Track posts method "blDetails" with the id as
 * "bl_code" to Constant.BaseUrl on a background thread and stores the parsed fields and the
 * "tracArray" array in the activity's fields. Back on the UI thread it fills the text views and
 * builds one list row per array element; a failed reply closes the activity with a toast.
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
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirTrackingResultActivity extends Activity {
    TextView tv_remarks, tv_vessel, tv_transit, tv_sailing, tv_bl, tv_port_of_discharge, tv_packages, tv_pod, tv_containers;
    /**
     * Written by Track.doInBackground on a background thread and read by onPostExecute on the UI
     * thread, which AsyncTask runs strictly afterwards. They stay null whenever the reply's status
     * is not positive.
     */
    String remarks, vessel, transit, sailing, bl, origin, packages, pod, containers;
    ListView lv_tracking;
    CustomListAdapterAir adapter;
    /**
     * Parallel arrays of equal length, one slot per element of dataArray, so index i in each
     * describes the same stop. They are handed together to CustomListAdapterAir.
     */
    String[] port_name, eta_etd, conn_vassel, voyage;
    Context context;
    Intent intent;
    String id;
    private ProgressDialog pDialog;
    JSONArray dataArray;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_air_tracking_result);
        context = this;
        cd = new ConnectionDetector(this);
        pDialog = new ProgressDialog(AirTrackingResultActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // Cancelable, so the user can dismiss it with back; no cancel listener is set, so the
        // probe and the request keep running.
        pDialog.setCancelable(true);
        intent = getIntent();

        // Null when the extra is missing; the value is sent unchanged as "bl_code".
        id = intent.getStringExtra("key_id");

        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_vessel = (TextView) findViewById(R.id.tv_vessel);
        tv_transit = (TextView) findViewById(R.id.tv_transit);
        tv_sailing = (TextView) findViewById(R.id.tv_sailing);
        tv_bl = (TextView) findViewById(R.id.tv_bl);
        tv_port_of_discharge = (TextView) findViewById(R.id.tv_port_of_discharge);
        tv_packages = (TextView) findViewById(R.id.tv_packages);
        tv_pod = (TextView) findViewById(R.id.tv_pod);
        tv_containers = (TextView) findViewById(R.id.tv_containers);
        lv_tracking = (ListView) findViewById(R.id.lv_tracking);
        // With no connection only a toast is shown, and the activity stays open with empty views.
        if(cd.isConnectingToInternet())
        {
            pDialog.show();
            // The Handler is created here on the main thread, so handleMessage runs on the UI
            // thread and may touch the dialog and start the AsyncTask. The 10000 ms is the probe's
            // time limit.
            isNetworkAvailable(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:// connection down case.
                            finish();
                            pDialog.dismiss();
                            Toast.makeText(AirTrackingResultActivity.this,"Request timeout!",Toast.LENGTH_SHORT).show();
                            break;
                        case 1:// connection up case.
                            new Track().execute();
                            break;
                    }
                }
            }, 10000);
        }
        else
        {
            Toast.makeText(this,"Internet connection is not available!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window. This can
        // happen when finish() runs from the handler or while Track is in progress.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    private class Track extends AsyncTask<String, String, Boolean> {
        private JsonParse parsor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            parsor = new JsonParse();
        }


        @Override
        protected Boolean doInBackground(String... params) {
            // Stays false for a non-positive status or any JSONException, and onPostExecute then
            // closes the activity.
            boolean status = false;

            ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();

            url_parms.add(new BasicNameValuePair("method", "blDetails"));
            url_parms.add(new BasicNameValuePair("bl_code", id));


            Log.d("RES", "SENDING");

            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
            Log.e("RES", "DONE");

            Log.d("jsonRespnse", jsonResponse);

            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject.getString("status").equalsIgnoreCase(Constant.ResponsePositiveStatus)) {
                    JSONObject dObj = jsonObject.getJSONObject("data");
                    remarks = dObj.getString("Remarks");
                    vessel = dObj.getString("Vessel");
                    transit = dObj.getString("transit_days");
                    sailing = dObj.getString("SailingDate");
                    bl = dObj.getString("BLNo");
                    origin = dObj.getString("origin");
                    packages = dObj.getString("NoofPackage");
                    pod = dObj.getString("destination");
                    containers = dObj.getString("ContainerNo");
                    // A missing key throws JSONException before status becomes true, so the reply
                    // counts as failed even though earlier fields may already be set.
                    dataArray = dObj.getJSONArray("tracArray");
                    status = true;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return status;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            try
            {
                pDialog.dismiss();

                // The views are filled before result is checked; on failure the activity is
                // finishing anyway.
                tv_remarks.setText(remarks);
                tv_vessel.setText(vessel);
                tv_transit.setText(transit);
                tv_sailing.setText(sailing);
                tv_bl.setText(bl);
                tv_port_of_discharge.setText(origin);
                tv_packages.setText(packages);
                tv_pod.setText(pod);
                tv_containers.setText(containers);

                if(result)
                {
                    populateData();
                }
                else
                {
                    finish();
                    Helper.toast(AirTrackingResultActivity.this, "Invalid tracking number!");
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread and reads dataArray, which doInBackground set. For example, a
         * "tracArray" of 3 objects yields arrays of length 3 and 3 list rows. A missing key
         * throws, the exception is caught in onPostExecute, and no adapter is set.
         */
        private void populateData() throws JSONException {
            if (dataArray != null) {
                Log.d("array length", "" + dataArray.length());
                port_name = new String[dataArray.length()];
                eta_etd = new String[dataArray.length()];
                conn_vassel = new String[dataArray.length()];
                voyage = new String[dataArray.length()];

                for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject currentObjcet = dataArray.getJSONObject(i);

                    Log.d("RESP",""+currentObjcet);

                        port_name[i] = currentObjcet.getString("Port");
                    // ETA and ETD are joined by a newline, so that one cell shows them on two
                    // lines.
                    eta_etd[i] = currentObjcet.getString("ETA") + "\n" + currentObjcet.getString("ETD");
                        conn_vassel[i] = currentObjcet.getString("ConnectingVessel");
                        voyage[i] = currentObjcet.getString("ConnectingVoyage");


                }
                adapter = new CustomListAdapterAir(AirTrackingResultActivity.this, port_name, eta_etd, conn_vassel, voyage);
                lv_tracking.setAdapter(adapter);
            }

        }
    }
    /**
     * Returns at once; the answer arrives later as message 0 (no response within timeout
     * milliseconds) or message 1 (response) on the given handler.
     */
    public static void isNetworkAvailable(final Handler handler,final int timeout) {
        // ask fo message '0' (not connected) or '1' (connected) on 'handler'
        // the answer must be send before before within the 'timeout' (in milliseconds)

        new Thread() {
            // Volatile because the inner request thread writes it and this polling thread reads
            // it.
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
                            // Reached only when execute returns without throwing, so any HTTP
                            // reply, whatever its status code, counts as reachable.
                            responded = true;
                            client.getConnectionManager().shutdown();
                        }
                        catch (Exception e) {
                        }
                    }
                }.start();

                try {
                    int waited = 0;
                    // Polls every 100 ms. With timeout 10000 that is at most 100 sleeps, about 10
                    // s, before giving up; a response that arrives during a sleep ends the loop at
                    // the next check.
                    while(!responded && (waited < timeout)) {
                        sleep(100);
                        if(!responded ) {
                            waited += 100;
                        }
                    }
                }
                catch(InterruptedException e) {} // do nothing
                finally {
                    // The finally block ensures exactly one message is sent, even after an
                    // interrupt, which yields 0 unless the request already answered. The request
                    // thread is not stopped and may still finish later, but it sends nothing.
                    if (!responded) { handler.sendEmptyMessage(0); }
                    else { handler.sendEmptyMessage(1); }
                }
            }
        }.start();
    }
}
