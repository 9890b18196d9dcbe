/*
 * Shows road tracking details for the tracking number passed in the key_id extra. onCreate binds
 * six summary text views and the list, then runs a local connectivity check and the asynchronous
 * isNetworkAvailable check before starting a Track task. Track posts method roadTracking with that
 * number and stores the summary strings and the tracArray history in fields. Back on the UI
 * thread, it fills the text views and turns each history entry into three parallel arrays for
 * CustomListAdapter_RoadTracking. A failed lookup closes the activity with a toast.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadTrackingResultActivity extends Activity {
    ListView lv_tracking;
    TextView tv_shipper, tv_consignee, tv_origin, tv_destination, tv_parcels, tv_weights;
    private ProgressDialog pDialog;
    JSONArray dataArray;
    ConnectionDetector cd;
    CustomListAdapter_RoadTracking adapter;
    Intent intent;
    /**
     * Parallel arrays built by populateData: index i of each holds the date and time, status and
     * remarks of history entry i.
     */
    String[] date_time_array, status_array, remarks_array;
    /**
     * Summary values written by doInBackground and shown in onPostExecute; they stay null when the
     * lookup fails.
     */
    String tv_shipper_str, tv_consignee_str, tv_origin_str, tv_destination_str, tv_parcels_str, tv_weights_str;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_road_tracking_result);

        cd = new ConnectionDetector(RoadTrackingResultActivity.this);

        intent = getIntent();
        id = intent.getStringExtra("key_id");

        pDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // The summary fields are bound to views whose ids differ from the field names; for
        // example, tv_shipper writes into R.id.tv_vessel.
        tv_shipper = (TextView) findViewById(R.id.tv_vessel);
        tv_consignee = (TextView) findViewById(R.id.tv_transit);
        tv_origin = (TextView) findViewById(R.id.tv_sailing);
        tv_destination = (TextView) findViewById(R.id.tv_bl);
        tv_parcels = (TextView) findViewById(R.id.tv_port_of_discharge);
        tv_weights = (TextView) findViewById(R.id.tv_packages);
        lv_tracking = (ListView) findViewById(R.id.lv_tracking);

        // Without a connection only a toast is shown; the activity stays open with empty views and
        // no progress dialog.
        if (cd.isConnectingToInternet()) {
            pDialog.show();

            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 1 means the network check succeeded
                    if (msg.what != 1) {
                        finish();
                        pDialog.dismiss();
                        Toast.makeText(RoadTrackingResultActivity.this, "Request timeout!", Toast.LENGTH_SHORT).show();
                    } else {
                        new Track().execute();
                    }
                }
            };
            ConnectionDetector.isNetworkAvailable(h, 10 * 1000);
        } else {
            Toast.makeText(RoadTrackingResultActivity.this, "Internet connection is not available!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog's window from outliving the activity when it
        // is destroyed while a request is still running.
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

            boolean status = false;
            ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
            url_parms.add(new BasicNameValuePair("method", "roadTracking"));
            url_parms.add(new BasicNameValuePair("tracking_no", id));
            Log.d("RES", "SENDING");
            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
            Log.e("RES", "DONE");
            Log.d("jsonRespnse", jsonResponse);

            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);

                // Success is matched against Constant.ResponsePositiveStatus, ignoring case. Any
                // other status, or a JSONException from a missing key or an unparseable body,
                // leaves status false.
                if (jsonObject.getString("status").equalsIgnoreCase(Constant.ResponsePositiveStatus)) {
                    JSONObject dObj = jsonObject.getJSONObject("data");

                    tv_shipper_str = dObj.getString("shipper");
                    tv_consignee_str = dObj.getString("consignee");
                    tv_origin_str = dObj.getString("origin");
                    tv_destination_str = dObj.getString("destination");
                    tv_parcels_str = dObj.getString("parcels");
                    tv_weights_str = dObj.getString("weights");
                    // The history is kept as JSON here and is only converted into arrays on the UI
                    // thread, in populateData.
                    dataArray = dObj.getJSONArray("tracArray");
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
            try {
                pDialog.dismiss();
                // The summary texts are set before result is checked, so on failure they receive
                // null just before the activity finishes.
                tv_shipper.setText(tv_shipper_str);
                tv_consignee.setText(tv_consignee_str);
                tv_origin.setText(tv_origin_str);
                tv_destination.setText(tv_destination_str);
                tv_parcels.setText(tv_parcels_str);
                tv_weights.setText(tv_weights_str);
                if (result) {
                    populateData();
                } else {
                    finish();
                    Helper.toast(RoadTrackingResultActivity.this, "Invalid tracking number!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Converts each tracArray entry into one list row. A missing date, time, Status or Remarks
         * key throws JSONException, which onPostExecute catches, and the list is then left without
         * an adapter.
         */
        private void populateData() throws JSONException {

            if (dataArray != null) {

                Log.d("array length", "" + dataArray.length());

                date_time_array = new String[dataArray.length()];
                status_array = new String[dataArray.length()];
                remarks_array = new String[dataArray.length()];

                for (int i = 0; i < dataArray.length(); i++) {

                    JSONObject currentObjcet = dataArray.getJSONObject(i);
                    Log.d("RESP", "" + currentObjcet);
                    // Date and time are joined by a newline, so an entry with date D and time T
                    // shows as two lines in its row, D above T.
                    date_time_array[i] = currentObjcet.getString("date") + "\n" + currentObjcet.getString("time");
                    status_array[i] = currentObjcet.getString("Status");
                    remarks_array[i] = currentObjcet.getString("Remarks");
                }
                adapter = new CustomListAdapter_RoadTracking(RoadTrackingResultActivity.this, date_time_array, status_array, remarks_array);
                lv_tracking.setAdapter(adapter);
            }
        }
    }
}
