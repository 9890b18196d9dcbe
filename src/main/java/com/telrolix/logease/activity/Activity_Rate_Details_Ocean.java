/*
 * Takes an ocean-freight rate query passed in the launching Intent, checks that the network really
 * answers, posts the query to the server and, for CSR users, shows the returned rates as an
 * expandable list. onCreate reads the extras into fields and calls isNetworkAvailable, whose
 * Handler starts SearchRate only when message 1 arrives. SearchRate posts the fields in the
 * background and keeps the server's RateArray in dataArray. On success, populateData copies each
 * entry into eighteen parallel arrays, which SetStandardGroups then turns into list groups.
 * Non-CSR users get a confirmation toast and the activity closes instead.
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
import android.widget.ExpandableListView;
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

/**
 * Holds the query fields, the fetched rate rows and the list widgets that SearchRate and
 * SetStandardGroups fill in.
 */
public class Activity_Rate_Details_Ocean extends Activity {
	JSONArray dataArray;
	ConnectionDetector cd;
	private ProgressDialog pDialog;
	private ExpandableListView ExpandList;
	private ArrayList<Parent> ExpListItems;
	private ExpandListAdapter ExpAdapter;

	/**
	 * Parallel arrays written by populateData and read by SetStandardGroups; index i in every
	 * array belongs to the same RateArray entry.
	 */
	String[] agent, size, oft, thc, tr_time, expiry_time, caf, baf, hau, gri,
			pod, whs, pps, doc, hld, thd, validity, commodity;

	/**
	 * Query values copied from Intent extras in onCreate and sent unchanged as POST parameters; a
	 * missing extra stays null.
	 */
	String pol_txt, pod_txt, type_txt, volume_txt, container_size1,
			container_size2, container_size3, quantity1, quantity2, quantity3,
			weight_txt, comments_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_rate_details);

		cd = new ConnectionDetector(Activity_Rate_Details_Ocean.this);

		// The dialog cannot be cancelled by the user, so each path that ends loading has to
		// dismiss it itself.
		pDialog = new ProgressDialog(Activity_Rate_Details_Ocean.this,
				ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pDialog.setMessage("Loading...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);

		Intent intent = this.getIntent();
		pol_txt = intent.getStringExtra("pol");
		pod_txt = intent.getStringExtra("pod");
		type_txt = intent.getStringExtra("type");
		volume_txt = intent.getStringExtra("volume");
		container_size1 = intent.getStringExtra("container_size1");
		container_size2 = intent.getStringExtra("container_size2");
		container_size3 = intent.getStringExtra("container_size3");
		quantity1 = intent.getStringExtra("quantity1");
		quantity2 = intent.getStringExtra("quantity2");
		quantity3 = intent.getStringExtra("quantity3");
		weight_txt = intent.getStringExtra("weight");
		comments_txt = intent.getStringExtra("comments");

		ExpandList = (ExpandableListView) findViewById(R.id.exp_list);

		// With no connection the only feedback is a toast; the dialog is never shown and the
		// activity stays open with an empty list.
		if (cd.isConnectingToInternet()) {
			pDialog.show();
			// A Handler created here on the UI thread runs handleMessage on that thread, so
			// starting the AsyncTask and calling finish from it are allowed.
			isNetworkAvailable(new Handler() {

				@Override
				public void handleMessage(Message msg) {
					if (msg.what != 1) { // code if not connected
						finish();
						pDialog.dismiss();
						Toast.makeText(Activity_Rate_Details_Ocean.this,
								"Request timeout!", Toast.LENGTH_SHORT).show();
					} else { // code if connected
						new SearchRate().execute();
					} // end of if

				}
			}, 10000); // 10000 ms is the timeout value
		} else {
			Toast.makeText(Activity_Rate_Details_Ocean.this,
					"Internet connection is not available!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that may still be showing so it is not left attached to a destroyed
		// activity.
		if (pDialog != null) pDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Sends exactly one message to handler, 1 if a test request to a fixed remote host completes
	 * before timeout milliseconds pass and 0 otherwise. A worker thread makes the request while
	 * this thread polls a volatile flag, so the result arrives without blocking the caller.
	 */
	public static void isNetworkAvailable(final Handler handler, final int timeout) {

		// ask fo message '0' (not connected) or '1' (connected) on 'handler'
		// the answer must be send before before within the 'timeout' (in
		// milliseconds)

		new Thread() {
			// Marked volatile so the polling loop sees the write made by the request thread.
			private volatile boolean responded = false;

			@Override
			public void run() {

				// set 'responded' to TRUE if is able to connect with google
				// mobile (responds fast)
				new Thread() {
					@Override
					public void run() {
						HttpGet requestForTest = new HttpGet("http://m.google.com");

						try {
							DefaultHttpClient client = new DefaultHttpClient();
							client.execute(requestForTest); // can last...
							// Set only after execute returns without throwing; any failure leaves
							// the flag false and lets the poll run on until the timeout.
							responded = true;
							client.getConnectionManager().shutdown();
						} catch (Exception e) {
						}
					}
				}.start();

				try {
					int waited = 0;
					// Polls every 100 ms. With timeout 10000 there are at most 100 sleeps, about
					// ten seconds, before the answer becomes 0.
					while (!responded && (waited < timeout)) {
						sleep(100);
						if (!responded) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
				} // do nothing
				finally {
					// Runs even when the sleep is interrupted, so the handler always gets an
					// answer.
					if (!responded) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}

			}
		}.start();
	}

	/**
	 * Posts the query off the UI thread and stores the rate rows in the outer dataArray field for
	 * populateData.
	 */
	private class SearchRate extends AsyncTask<String, String, Boolean> {

		private JsonParse parsor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			parsor = new JsonParse();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Stays false when the status does not match or the JSON cannot be parsed, so
			// onPostExecute takes the failure path.
			boolean status = false;

			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();

			url_parms.add(new BasicNameValuePair("method", "rateQueryDetails"));
			url_parms.add(new BasicNameValuePair("pol", pol_txt));
			url_parms.add(new BasicNameValuePair("pod", pod_txt));
			url_parms.add(new BasicNameValuePair("lcl_volume", volume_txt));
			url_parms.add(new BasicNameValuePair("fcl_1size", container_size1));
			url_parms.add(new BasicNameValuePair("fcl_1quantity", quantity1));
			url_parms.add(new BasicNameValuePair("fcl_2size", container_size2));
			url_parms.add(new BasicNameValuePair("fcl_2quantity", quantity2));
			url_parms.add(new BasicNameValuePair("fcl_3size", container_size3));
			url_parms.add(new BasicNameValuePair("fcl_3quantity", quantity3));
			url_parms.add(new BasicNameValuePair("weight", weight_txt));
			url_parms.add(new BasicNameValuePair("commnets", comments_txt));
			// user_id and id both carry the same saved "id" value.
			url_parms.add(new BasicNameValuePair("user_id", Helper.getSaveData(
					"id", Activity_Rate_Details_Ocean.this)));
			url_parms.add(new BasicNameValuePair("id", Helper.getSaveData("id",
					Activity_Rate_Details_Ocean.this)));

			Log.d("RES", "SENDING");
			// Blocks this background thread until the server replies.
			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl,
					"POST", url_parms);
			Log.e("RES", "DONE");
			Log.d("jsonRespnse", jsonResponse);

			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);

				// The status is compared with the positive constant case-insensitively.
				if (jsonObject.getString("status").equalsIgnoreCase(
						Constant.ResponsePositiveStatus)) {
					JSONObject dObj = jsonObject.getJSONObject("data");
					dataArray = dObj.getJSONArray("RateArray");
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
			// Runs on the UI thread, so it can build the list and show toasts directly.
			if (result == true) {
				try {

					// Only users whose saved is_csr flag is "1" see the rate table. Everyone else
					// is told their query was registered, and the activity closes.
					if (Helper.getSaveData("is_csr",
							Activity_Rate_Details_Ocean.this).equalsIgnoreCase(
							"1")) {
						populateData();
					} else {
						Helper.toast(
								Activity_Rate_Details_Ocean.this,
								"Thank you for registering your query. A representative from our customer support department will get in touch with you shortly.");
						finish();
					}
					pDialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				pDialog.dismiss();
				finish();
				Log.e("Webservice", "Service failed");
				Helper.toast(Activity_Rate_Details_Ocean.this,
						"Failed to send data!");
			}
		}

		/**
		 * Fills eighteen parallel arrays, one slot per RateArray entry. getString throws on any
		 * missing key, which abandons the whole table. An empty RateArray gives an adapter with no
		 * groups.
		 */
		private void populateData() throws JSONException {
			if (dataArray != null) {
				Log.d("array length", "" + dataArray.length());

				agent = new String[dataArray.length()];
				size = new String[dataArray.length()];
				oft = new String[dataArray.length()];
				thc = new String[dataArray.length()];
				tr_time = new String[dataArray.length()];
				expiry_time = new String[dataArray.length()];
				caf = new String[dataArray.length()];
				baf = new String[dataArray.length()];
				hau = new String[dataArray.length()];
				gri = new String[dataArray.length()];
				pod = new String[dataArray.length()];
				whs = new String[dataArray.length()];
				pps = new String[dataArray.length()];
				doc = new String[dataArray.length()];
				hld = new String[dataArray.length()];
				thd = new String[dataArray.length()];
				validity = new String[dataArray.length()];
				commodity = new String[dataArray.length()];

				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject currentObjcet = dataArray.getJSONObject(i);

					Log.d("RESP", "" + currentObjcet);

					agent[i] = currentObjcet.getString("Line");
					size[i] = currentObjcet.getString("Size");
					oft[i] = currentObjcet.getString("OFT");
					thc[i] = currentObjcet.getString("THC");
					tr_time[i] = currentObjcet.getString("TransitTime");
					expiry_time[i] = currentObjcet.getString("Expiry");

					caf[i] = currentObjcet.getString("CAF");
					baf[i] = currentObjcet.getString("BAF");
					hau[i] = currentObjcet.getString("HAU");
					gri[i] = currentObjcet.getString("GRI");
					pod[i] = currentObjcet.getString("POD");

					whs[i] = currentObjcet.getString("WHS");
					pps[i] = currentObjcet.getString("PPS");
					doc[i] = currentObjcet.getString("DOC");
					hld[i] = currentObjcet.getString("HLD");
					thd[i] = currentObjcet.getString("THD");
					validity[i] = currentObjcet.getString("Validity");
					commodity[i] = currentObjcet.getString("Commodity");
				}

				// Has to come after the loop, because SetStandardGroups indexes every array up to
				// agent.length.
				ExpListItems = SetStandardGroups();

				ExpAdapter = new ExpandListAdapter(Activity_Rate_Details_Ocean.this,
						ExpListItems);

				ExpandList.setAdapter(ExpAdapter);
			}
		}
	}

	/**
	 * Builds one Parent per rate row, using agent.length as the row count. The Parent holds line,
	 * size and OFT, and its only Child holds the other fifteen fields. For two RateArray entries
	 * it returns two groups, each with one child.
	 */
	public ArrayList<Parent> SetStandardGroups() {

		ArrayList<Parent> list = new ArrayList<Parent>();
		ArrayList<Child> ch_list;

		for (int i = 0; i < agent.length; i++) {
			Parent par = new Parent();

			par.set_agent(agent[i]);
			par.set_size(size[i]);
			par.set_oft(oft[i]);

			ch_list = new ArrayList<Child>();

			Child ch = new Child();
			ch.set_thc(thc[i]);
			ch.set_tr_time(tr_time[i]);
			ch.set_expiry(expiry_time[i]);
			ch.set_caf(caf[i]);
			ch.set_baf(baf[i]);
			ch.set_hau(hau[i]);
			ch.set_gri(gri[i]);
			ch.set_pod(pod[i]);
			ch.set_whs(whs[i]);
			ch.set_pps(pps[i]);
			ch.set_doc(doc[i]);
			ch.set_hld(hld[i]);
			ch.set_thd(thd[i]);
			ch.set_validity(validity[i]);
			ch.set_commodity(commodity[i]);

			ch_list.add(ch);

			par.setItems(ch_list);

			list.add(par);
		}

		return list;
	}

}
