/*
 * Shows the tracking result for one bill of lading and lets a logged-in user open a complaint form
 * or ask for the details by email. When created, the fragment checks connectivity, waits for a
 * reachability message, then runs Track, which posts a blDetails request and fills the detail
 * views and a list of ports. The Send Email button follows the same check-then-run path with
 * sendEmail, which replaces this screen with a thank-you fragment on success. One progress dialog
 * is shared by both tasks, and each task hands results to the UI through fields written in the
 * background and read in onPostExecute.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOceanTrackingResult extends Fragment {

	Context context;

	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	Fragment fragment;
	ConnectionDetector cd;
	private ProgressDialog pDialog;
	TextView tv_remarks, tv_vessel, tv_transit, tv_sailing, tv_bl,
			tv_port_of_discharge, tv_packages, tv_pod, tv_containers;
	ListView lv_tracking;
	Button btn_contact_us, btn_send_email;
	/**
	 * Holds the tracArray rows from the last successful response; populateData reads it on the UI
	 * thread after Track finishes.
	 */
	JSONArray dataArray;
	/**
	 * Server message from a non-positive blDetails reply, shown as a toast before this screen is
	 * popped.
	 */
	String resp;
	String id;
	String remarks, vessel, transit, sailing, bl, origin, packages,
			pod, containers;
	String[] port_name, eta_etd, conn_vassel, voyage;
	CustomListAdapter adapter;
	/**
	 * Saved login flag; both buttons treat an empty string as "not logged in".
	 */
	String is_csr;
	LinearLayout ll_btns, linearLayout2;
	/**
	 * Message from a successful bl_email reply, saved for the thank-you screen.
	 */
	String resp_email;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_ocean_tracking_result, container, false);

		is_csr = Helper.getSaveData("is_csr", getActivity());

		ll_btns = (LinearLayout) rootView.findViewById(R.id.ll_btns);
		linearLayout2 = (LinearLayout) rootView.findViewById(R.id.linearLayout2);

		// Details and buttons stay hidden until tracking data has loaded
		ll_btns.setVisibility(View.GONE);
		linearLayout2.setVisibility(View.GONE);

		cd = new ConnectionDetector(context);
		new Utils(context);

		// The bill of lading code comes from a static field on the search fragment, so that field
		// must be set before this fragment is created.
		id = FragmentTrackingOcean.id;

		tv_remarks = (TextView) rootView.findViewById(R.id.tv_remarks);
		tv_vessel = (TextView) rootView.findViewById(R.id.tv_vessel);
		tv_transit = (TextView) rootView.findViewById(R.id.tv_transit);
		tv_sailing = (TextView) rootView.findViewById(R.id.tv_sailing);
		tv_bl = (TextView) rootView.findViewById(R.id.tv_bl);
		tv_port_of_discharge = (TextView) rootView
				.findViewById(R.id.tv_port_of_discharge);
		tv_packages = (TextView) rootView.findViewById(R.id.tv_packages);
		tv_pod = (TextView) rootView.findViewById(R.id.tv_pod);
		tv_containers = (TextView) rootView.findViewById(R.id.tv_containers);
		lv_tracking = (ListView) rootView.findViewById(R.id.lv_tracking);
		btn_contact_us = (Button) rootView.findViewById(R.id.btn_contact_us);
		btn_send_email = (Button) rootView.findViewById(R.id.btn_send_email);

		pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pDialog.setMessage("Loading...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);

		if (cd.isConnectingToInternet()) {
			pDialog.show();

			// The handler runs on the UI thread: what == 1 means the server is reachable and Track
			// starts; any other value closes the dialog and reports a timeout.
			Handler h = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						new Track().execute();
					} else {
						pDialog.dismiss();
						Helper.toast(context, "Request timeout!");
					}
				}
			};

			// The handler and 10000 are passed to the connection helper, which replies through the
			// handler; nothing loads until it does.
			ConnectionDetector.isNetworkAvailable(h, 10000);

		} else {
			Helper.toast(context, "Internet connection is not available!");

		}

		btn_contact_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Popping first removes this result screen from the back stack, so Back from the
				// complaint form skips it.
				if (!"".equals(is_csr)) {
					getActivity().getSupportFragmentManager()
							.popBackStack();
					fragment = new FragmentComplaintsOcean();
					fragmentManager = getActivity()
							.getSupportFragmentManager();
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				} else {
					Helper.toast(getActivity(), "Login is required!");
				}
			}
		});

		btn_send_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"".equals(is_csr)) {
					// The dialog is already showing with the new message, since sendEmail's
					// onPreExecute does not show it itself.
					if (cd.isConnectingToInternet()) {
						pDialog.show();
						pDialog.setMessage("Please wait...");

						Handler h = new Handler() {

							@Override
							public void handleMessage(Message msg) {
								if (msg.what == 1) {
									new sendEmail().execute();
								} else {
									pDialog.dismiss();
									Helper.toast(context, "Request timeout!");
								}
							}
						};

						ConnectionDetector.isNetworkAvailable(h, 10000);

					} else {
						Helper.toast(context,
								"Internet connection is not available!");
					}
				} else {
					Helper.toast(getActivity(), "Login is required!");
				}
			}
		});
		return rootView;
	}

	private class Track extends AsyncTask<String, String, Boolean> {

		private JsonParse parsor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog was already shown in onCreateView; showing it again here keeps it up if
			// the task is started another way.
			pDialog.show();

			parsor = new JsonParse();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean status = false;

			List<NameValuePair> url_parms = new ArrayList<NameValuePair>();

			url_parms.add(new BasicNameValuePair("method", "blDetails"));
			url_parms.add(new BasicNameValuePair("bl_code", id));

			Log.d("RES", "SENDING");
			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl,
					"POST", url_parms);
			Log.e("RES", "DONE");

			Log.d("jsonRespnse", jsonResponse);

			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);

				// The status string is compared case-insensitively with the app's positive-status
				// constant; any other value is treated as a failure with a message.
				if (jsonObject.getString("status").equalsIgnoreCase(
						Constant.ResponsePositiveStatus)) {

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

					// status becomes true only after every field and the array have been read, so
					// a JSONException on any key leaves the result false.
					dataArray = dObj.getJSONArray("tracArray");
					status = true;

				} else {
					resp = jsonObject.getString("message");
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
				// The task can outlive the fragment; once detached there is no activity to toast
				// on or pop from, so the UI update stops here.
				if (getActivity() == null) return;

				// The text views are set before the result is checked, so on failure they get
				// whatever the fields hold, possibly null, just before the screen is popped.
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
					
					linearLayout2.setVisibility(View.VISIBLE);
					ll_btns.setVisibility(View.VISIBLE);
					// The detail panes are made visible before the list is built; if a row throws
					// JSONException, the catch below leaves them shown with an empty list.
					populateData();
				} else {
					Helper.toast(context, resp);
					getActivity().getSupportFragmentManager().popBackStack();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Builds four parallel arrays, one slot per tracArray row; for example three rows give
		 * four arrays of length 3, and adapter row i reads index i from each. Does nothing when
		 * dataArray is null.
		 */
		private void populateData() throws JSONException {

			Log.d("array length", "" + (dataArray != null ? dataArray.length() : 0));

			if (dataArray != null) {

				JSONObject currentObjcet;

				port_name = new String[dataArray.length()];
				eta_etd = new String[dataArray.length()];
				conn_vassel = new String[dataArray.length()];
				voyage = new String[dataArray.length()];

				for (int i = 0; i < dataArray.length(); i++) {

					currentObjcet = dataArray.getJSONObject(i);

					Log.d("RESP", "" + currentObjcet);

					port_name[i] = currentObjcet.getString("Port");
					// ETA and ETD share one list cell, joined by a newline so they appear on two
					// lines.
					eta_etd[i] = currentObjcet.getString("ETA") + "\n"
							+ currentObjcet.getString("ETD");
					conn_vassel[i] = currentObjcet.getString("ConnectingVessel");
					voyage[i] = currentObjcet.getString("ConnectingVoyage");
				}

				adapter = new CustomListAdapter(getActivity(), port_name,
						eta_etd, conn_vassel, voyage);

				lv_tracking.setAdapter(adapter);

			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reports the screen name to the application's analytics each time the fragment comes to
		// the foreground.
		MyApplication.getInstance().trackScreenView(
				"Fragment B/L Tracking Result");
	}

	private class sendEmail extends AsyncTask<String, String, Boolean> {

		private JsonParse parsor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			parsor = new JsonParse();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean status = false;

			List<NameValuePair> url_parms = new ArrayList<NameValuePair>();

			url_parms.add(new BasicNameValuePair("method", "bl_email"));
			// The address and the code are read from saved data, not from the id field used by
			// Track.
			url_parms.add(new BasicNameValuePair("email", Helper.getSaveData(
					"email", context)));
			url_parms.add(new BasicNameValuePair("bl_code", Helper.getSaveData(
					"id_cmp_oc", context)));

			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl,
					"POST", url_parms);
			Log.d("jsonRespnse", jsonResponse);

			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);

				// Unlike Track, success here is the literal "SUCCESS", compared
				// case-insensitively; only then is the message kept.
				if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
					resp_email = jsonObject.getString("message");
					status = true;
				} else
					status = false;

			} catch (JSONException e) {

				e.printStackTrace();
			}

			return status;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			pDialog.dismiss();
			if (getActivity() == null) return;

			if (result) {
				// Pops this result screen so Back from the thank-you screen returns to the screen
				// before it.
				getActivity().getSupportFragmentManager().popBackStack();
				// The message is saved before the transaction is committed, so it is already
				// stored when the new fragment is created.
				Helper.saveData("msg_thankyou", resp_email, context);
				Fragment fragment = new FragmentThankyou();
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			} else {
				Log.e("Webservice", "Service failed");
				Helper.toast(context, "Unable to send email!");
			}
		}
	}
}
