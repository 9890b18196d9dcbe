/*
 * Shows the tracking details for one shipment code taken from the "key_id" extra of the launching
 * Intent. onCreate binds the views and, when a connection is reported, shows a progress dialog and
 * starts a timed reachability probe. Only if the probe answers in time does it start Track. Track
 * posts the code, stores the header strings and the tracking array in activity fields, and then
 * fills the text views and the list on the UI thread. A timeout or a failed lookup finishes the
 * activity with a toast.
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

public class OceanTrackingResultActivity extends Activity {
    
    TextView tv_remarks,tv_vessel,tv_transit,tv_sailing,tv_bl,tv_port_of_discharge,
    tv_packages,tv_pod,tv_containers;
    
    /**
     * Written in Track.doInBackground on the worker thread and read in onPostExecute on the UI
     * thread; AsyncTask makes those writes visible between the two steps. They stay null until a
     * positive response is parsed.
     */
    String remarks,vessel,transit,sailing,bl,origin,packages,pod,containers;
    
    ListView lv_tracking;
    /**
     * Parallel arrays with one slot per tracArray element, handed together to CustomListAdapter;
     * index i in each array describes the same stop.
     */
    String[] port_name;
    String[] eta_etd;
    String[] conn_vassel;
    String[] voyage;
    CustomListAdapter adapter;
    Context context;
    /**
     * Sent as bl_code; null when the launching Intent carries no "key_id" extra.
     */
    String id;
    
    private ProgressDialog pDialog;
    ConnectionDetector cd;
    Intent intent;
    /**
     * Raw "tracArray" from the last positive response; populateData turns it into the four
     * parallel arrays.
     */
    JSONArray dataArray;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ocean_tracking_result);
        
        context = this;
        cd = new ConnectionDetector(context);
        new Utils(context);
        
        intent = getIntent();
        id = intent.getStringExtra("key_id");
        
        tv_remarks = (TextView)findViewById(R.id.tv_remarks);
        tv_vessel = (TextView)findViewById(R.id.tv_vessel);
        tv_transit = (TextView)findViewById(R.id.tv_transit);
        tv_sailing = (TextView)findViewById(R.id.tv_sailing);
        tv_bl = (TextView)findViewById(R.id.tv_bl);
        tv_port_of_discharge  = (TextView)findViewById(R.id.tv_port_of_discharge);
        tv_packages  = (TextView)findViewById(R.id.tv_packages);
        tv_pod  = (TextView)findViewById(R.id.tv_pod);
        tv_containers  = (TextView)findViewById(R.id.tv_containers);
        
        lv_tracking = (ListView)findViewById(R.id.lv_tracking);
        
        
        
        // The dialog is built either way but shown only when a connection is reported; it is
        // cancelable, so the user can close it while the request is still running.
        pDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);

    	// Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        
        if (cd.isConnectingToInternet()) {
        	pDialog.show();
        	// The Handler is created here on the UI thread, so handleMessage also runs there and
        	// may touch the dialog and start the AsyncTask. A value of 1 means the probe got a
        	// response within 10000 ms; any other value ends the activity.
        	isNetworkAvailable(new Handler() {
    			@Override
    			public void handleMessage(Message msg) {
    				if (msg.what != 1) {

    					finish();
    					pDialog.dismiss();
    					Toast.makeText(OceanTrackingResultActivity.this, "Request timeout!", Toast.LENGTH_SHORT).show();
    					
    				} else {
    					new Track().execute();
    				}
    			}

    		}, 10000);

    	} else {

    		// Without a connection no request runs, and the activity stays open with empty views.
    		Toast.makeText(this, "Internet connection is not available!", Toast.LENGTH_SHORT).show();

    	}
        
    }
    
    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }
    
    /**
     * Answers through the handler rather than a return value because the probe blocks; the caller
     * later receives exactly one message, 0 or 1.
     */
    public static void isNetworkAvailable(final Handler handler, final int timeout) {
		// ask fo message '0' (not connected) or '1' (connected) on 'handler'
		// the answer must be send before before within the 'timeout' (in milliseconds)

		final Thread thread = new Thread() {
			// Set by the inner request thread and polled by the outer thread, so it is volatile to
			// make the write visible to the poll.
			private volatile boolean responded = false;

			@Override
			public void run() {
				// The request runs on its own thread so the outer loop can give up at the timeout
				// even while execute is still blocked. Any exception leaves responded false.
				new Thread() {
					@Override
					public void run() {
						HttpGet requestForTest = new HttpGet("http://m.google.com");
						try {
							DefaultHttpClient client = new DefaultHttpClient();
							client.execute(requestForTest); // can last...
							responded = true;
							client.getConnectionManager().shutdown();
						} catch (Exception e) {
						}
					}
				}.start();

				try {
					// Counts only the sleeps that ended without a response; with a timeout of
					// 10000 the loop checks at most 100 times, about 10 s, before giving up.
					int waited = 0;
					while (!responded && (waited < timeout)) {
						sleep(100);
						if (!responded) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
				} finally {
					if (!responded) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}
		};

		thread.start();
	}
    
    private class Track extends AsyncTask<String, String, Boolean> {
		private JsonParse parsor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			parsor = new JsonParse();
		}

		@Override
		protected Boolean doInBackground(String... strings) {
			boolean status = false;
			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
			url_parms.add(new BasicNameValuePair("method", "blDetails"));
			url_parms.add(new BasicNameValuePair("bl_code", id));
			
            Log.d("RES", "SENDING");
			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
			Log.e("RES", "DONE");
			JSONObject jsonObject = null;
			Log.d("jsonRespnse", jsonResponse);
			try {
				jsonObject = new JSONObject(jsonResponse);
				// Only a status equal to Constant.ResponsePositiveStatus, ignoring case, counts as
				// found. Because status becomes true last, any missing key below throws first, and
				// the task then reports false.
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
					dataArray = dObj.getJSONArray("tracArray");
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
			try {
				
				// Dismissed first so the dialog closes on both outcomes.
				pDialog.dismiss();
				
				tv_remarks.setText(remarks);
				tv_vessel.setText(vessel);
				tv_transit.setText(transit);
				tv_sailing.setText(sailing);
				tv_bl.setText(bl);
				tv_port_of_discharge.setText(origin);
				tv_packages.setText(packages);
				tv_pod.setText(pod);
				tv_containers.setText(containers);
				
				
				if (result) {
					populateData();
				} else {
					finish();
					Helper.toast(OceanTrackingResultActivity.this, "Invalid tracking ID!");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * With two tracArray entries, each array gets length 2 and slot i is filled from entry i.
		 * Any exception while reading an entry shows the invalid-ID toast and leaves the list
		 * without an adapter.
		 */
		private void populateData() throws JSONException {
			try {
				
				Log.d("array length", String.valueOf(dataArray.length()));
				if (dataArray != null) {
					port_name = new String[dataArray.length()];
					eta_etd = new String[dataArray.length()];
					conn_vassel = new String[dataArray.length()];
					voyage = new String[dataArray.length()];
					
					for (int i = 0; i < dataArray.length(); i++) {

						JSONObject currentObjcet = dataArray.getJSONObject(i);
						Log.d("RESP", "" + currentObjcet);
						port_name[i] = currentObjcet.getString("Port");
						// Combines both times into one cell, so ETA sits above ETD on two lines.
						eta_etd[i] = currentObjcet.getString("ETA") + "\n" + currentObjcet.getString("ETD");
						conn_vassel[i] = currentObjcet.getString("ConnectingVessel");
						voyage[i] = currentObjcet.getString("ConnectingVoyage");

					}

					adapter = new CustomListAdapter(OceanTrackingResultActivity.this, port_name, eta_etd, conn_vassel, voyage);
					lv_tracking.setAdapter(adapter);
				}
			} catch (Exception e) {
				Helper.toast(OceanTrackingResultActivity.this,
						"Invalid tracking ID!");
			}

		}
	}
	
    
    
}
