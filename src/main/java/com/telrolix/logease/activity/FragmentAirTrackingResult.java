/*
 * Shows the tracking details for one air shipment code, read from the static
 * FragmentTrackingAir.id when the view is built. onCreateView hides the result area, checks
 * connectivity, then runs a timed network probe whose Handler starts the Track task. Track posts
 * the code to the web service and stores the parsed fields and leg array in this fragment's
 * fields. Its onPostExecute copies those fields into the views and builds the leg list, or pops
 * the back stack on failure. The send-email button uses the same probe before sendEmail, which on
 * success swaps in FragmentThankyou; both tasks share the one progress dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class FragmentAirTrackingResult extends Fragment
{
	
	/**
	 * tv_port_of_discharge is filled from the response's origin and tv_pod from its destination.
	 */
	TextView tv_remarks, tv_plane, tv_transit, tv_sailing, tv_bl,
			tv_port_of_discharge, tv_packages, tv_pod, tv_containers;
	Intent intent;
	 /**
	  * Both buttons treat an empty saved is_csr as not logged in and refuse with a toast.
	  */
	 String is_csr;
	ConnectionDetector cd;

	RelativeLayout rl;

	Context context;
	
	CustomListAdapterAir adapter;

	ListView lv_tracking;

	private ProgressDialog pDialog;

	/**
	 * Written by Track or sendEmail in doInBackground on a worker thread and read later in
	 * onPostExecute on the UI thread. resp holds the server message when Track's status is not
	 * positive, and resp_email holds the success message from sendEmail.
	 */
	String id, remarks, vessel, transit, sailing, bl, origin,
			packages, pod, containers, resp, resp_email;
	JSONArray dataArray;
	/**
	 * Parallel arrays filled by populateData, all the length of dataArray, so index i describes
	 * the same tracking leg in each.
	 */
	String[] port_name, eta_etd, conn_vassel, voyage;

	Button btn_send_email, btn_contact_us;

	LinearLayout ll_btns;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity serves as the Context for the connection detector, the dialog and the
		// toasts.
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_air_tracking_result,
				container, false);
		is_csr = Helper.getSaveData("is_csr", getActivity());
		cd = new ConnectionDetector(context);
		rl = (RelativeLayout) rootView.findViewById(R.id.rl);
		// Hidden until Track succeeds, so an empty result layout is never shown while loading or
		// after a failure.
		rl.setVisibility(View.GONE);

		ll_btns = (LinearLayout) rootView.findViewById(R.id.ll_btns);
		ll_btns.setVisibility(View.GONE);

		// Not cancelable, so the user cannot dismiss it mid-request; each task dismisses it in
		// onPostExecute.
		pDialog = new ProgressDialog(context,ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pDialog.setMessage("Loading...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		// Read once per view creation, so a later change to the static field is not seen until the
		// view is rebuilt.
		id = FragmentTrackingAir.id;
		tv_remarks = (TextView) rootView.findViewById(R.id.tv_remarks);

		tv_plane = (TextView) rootView.findViewById(R.id.tv_plane);

		tv_transit = (TextView) rootView.findViewById(R.id.tv_transit);
		tv_sailing = (TextView) rootView.findViewById(R.id.tv_sailing);
		tv_bl = (TextView) rootView.findViewById(R.id.tv_bl);
		tv_port_of_discharge = (TextView) rootView
				.findViewById(R.id.tv_port_of_discharge);
		tv_packages = (TextView) rootView.findViewById(R.id.tv_packages);
		tv_pod = (TextView) rootView.findViewById(R.id.tv_pod);
		tv_containers = (TextView) rootView.findViewById(R.id.tv_containers);

		btn_contact_us = (Button) rootView.findViewById(R.id.btn_contact_us);
		btn_send_email = (Button) rootView.findViewById(R.id.btn_send_email);
		lv_tracking = (ListView) rootView.findViewById(R.id.lv_tracking);
		// The quick connectivity check runs first; only if it passes does the dialog appear and
		// the 10000 timeout probe start.
		if (cd.isConnectingToInternet()) {
			pDialog.show();
			// msg.what == 1 means the network check succeeded in time
			Handler h = new Handler(){
				public void handleMessage(android.os.Message msg) {
					if(msg.what!=1){
						pDialog.dismiss();
						Helper.toast(context, getResources().getString(R.string.timeoutError));
					}else{
						// Started from the Handler on the UI thread, so the dialog stays up until
						// Track's onPostExecute dismisses it.
						new Track().execute();
					}
				};
			};
			ConnectionDetector.isNetworkAvailable(h, 10000);
			
		}else{
			Helper.toast(context, "Internet connection is not available!");
		}

		btn_contact_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

	
				if (!"".equals(is_csr)) {
					// The top back-stack entry is popped before the complaint screen is added as a
					// new entry, so it takes that entry's place in the history instead of stacking
					// on top of it.
					getActivity().getSupportFragmentManager().popBackStack();
					Fragment fragment = new FragmentComplaintsOcean();
					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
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
					if (cd.isConnectingToInternet()) {
						// The dialog is shown only once the request can go ahead, so every branch
						// that follows must dismiss it.
						pDialog.show();
						pDialog.setMessage("Please wait...");
						Handler h = new Handler(){
							public void handleMessage(android.os.Message msg) {
								if(msg.what != 1){
									pDialog.dismiss();
									Helper.toast(context, "Request timeout!");
								}else{
									new sendEmail().execute();
								}
								
							};
						};
						ConnectionDetector.isNetworkAvailable(h, 10000);
						
					}else{
						Helper.toast(context, "Internet connection is not available!");
					}
				}else {
					Helper.toast(context, "Login is required!");
				}

			}
		});
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	
	/**
	 * Fetches the shipment details for id; must be started on the UI thread after pDialog is
	 * shown.
	 */
	private class Track extends AsyncTask<String, String, Boolean>
	{
		private JsonParse parsor;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			parsor = new JsonParse();
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			// Stays false if the response cannot be parsed, so a malformed reply is handled like a
			// negative status.
			boolean status = false;
			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
			// Posted to Constant.BaseUrl as method=blDetails and bl_code=id.
			url_parms.add(new BasicNameValuePair("method", "blDetails"));
			url_parms.add(new BasicNameValuePair("bl_code", id));
			Log.d("RES", "SENDING");
			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST",
					url_parms);
			Log.e("RES", "DONE");
			Log.d("jsonRespnse", jsonResponse);
			try
			{
				JSONObject jsonObject = new JSONObject(jsonResponse);
				if (jsonObject.getString("status").equalsIgnoreCase(Constant.ResponsePositiveStatus))
				{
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
					// Any missing key throws JSONException, which skips status = true and leaves
					// earlier fields already overwritten.
					dataArray = dObj.getJSONArray("tracArray");
					status = true;
				}
				else
				{
					resp = jsonObject.getString("message");
					status = false;
				}
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			return status;
		}

		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			try
			{
				pDialog.dismiss();
				// The dialog is dismissed before this check, so it does not stay on screen if the
				// fragment was detached during the request.
				if (getActivity() == null) return;

				// The views are filled before result is checked, so on failure they show whatever
				// the fields hold, but the screen is popped right after.
				tv_remarks.setText(remarks);
				tv_plane.setText(vessel);
				tv_transit.setText(transit);
				tv_sailing.setText(sailing);
				tv_bl.setText(bl);
				tv_port_of_discharge.setText(origin);
				tv_packages.setText(packages);
				tv_pod.setText(pod);
				tv_containers.setText(containers);

				if (result)
				{
					rl.setVisibility(View.VISIBLE);
					ll_btns.setVisibility(View.VISIBLE);

					populateData();

				}
				else
				{
					Helper.toast(context, resp);
					// On failure the server message is toasted and this screen is left by popping
					// the back stack.
					getActivity().getSupportFragmentManager().popBackStack();
					
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Turns dataArray into the four arrays and binds them to the list. For example, a
		 * tracArray of two legs gives arrays of length 2, and eta_etd[i] joins ETA and ETD with a
		 * newline so they show on two lines.
		 */
		private void populateData() throws JSONException
		{
			// Null when no successful parse ever reached tracArray.
			if (dataArray != null)
			{
				Log.d("array length", dataArray.length() + "");
				port_name = new String[dataArray.length()];
				eta_etd = new String[dataArray.length()];
				conn_vassel = new String[dataArray.length()];
				voyage = new String[dataArray.length()];

				for (int i = 0; i < dataArray.length(); i++)
				{
					JSONObject currentObjcet = dataArray.getJSONObject(i);
					Log.d("RESP", currentObjcet + "");
					port_name[i] = currentObjcet.getString("Port");
					eta_etd[i] = currentObjcet.getString("ETA") + "\n"
							+ currentObjcet.getString("ETD");
					conn_vassel[i] = currentObjcet.getString("ConnectingVessel");
					voyage[i] = currentObjcet.getString("ConnectingVoyage");

				}

				adapter = new CustomListAdapterAir(getActivity(), port_name, eta_etd,
						conn_vassel, voyage);
				lv_tracking.setAdapter(adapter);
			}
		}
	}

	/**
	 * Asks the service to email the shipment details to the saved address; must follow the probe
	 * and pDialog.show() in the button handler.
	 */
	private class sendEmail extends AsyncTask<String, String, Boolean>
	{
		private JsonParse parsor;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			parsor = new JsonParse();
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			boolean status = false;
			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
			url_parms.add(new BasicNameValuePair("method", "bl_email"));
			// Both values come from saved preferences, the code from id_cmp_oc rather than this
			// fragment's id.
			url_parms.add(new BasicNameValuePair("email", Helper.getSaveData("email", context)));
			url_parms.add(new BasicNameValuePair("bl_code", Helper.getSaveData("id_cmp_oc", context)));
			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST",
					url_parms);
			Log.d("jsonRespnse", jsonResponse);
			try
			{
				JSONObject jsonObject = new JSONObject(jsonResponse);
				// Compared with the literal "SUCCESS", not Constant.ResponsePositiveStatus as
				// Track does.
				if (jsonObject.getString("status").equalsIgnoreCase(
						"SUCCESS"))
				{
					resp_email = jsonObject.getString("message");
					status = true;
					

				}
				else
				{
					status = false;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return status;
		}

		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			pDialog.dismiss();
			if (getActivity() == null) return;
			if (result)
			{
				// The server's message is saved under msg_thankyou, then this screen is popped and
				// FragmentThankyou added as a new back-stack entry.
				Helper.saveData("msg_thankyou", resp_email, context);
				getActivity().getSupportFragmentManager().popBackStack();
				Fragment fragment = new FragmentThankyou();
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				

			}
			else
			{
				Log.e("Webservice", "Service failed");
				// A parse failure and a negative status give the same toast; the server message is
				// not shown here.
				Helper.toast(context, "Unable to send email!");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reports a screen view under this fixed name.
		MyApplication.getInstance().trackScreenView("Fragment AWB Tracking Result");
	}
}
