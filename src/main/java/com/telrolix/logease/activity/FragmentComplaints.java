/*
 * Shows a complaint form with a category spinner and a comment box, and posts the complaint to the
 * server on submit. The submit click copies both inputs into fields, checks connectivity and shows
 * a blocking progress dialog. It then waits on a Handler for a network check before starting the
 * Complaints task. That task builds POST parameters from the copied fields plus the saved id and
 * customer_id values and parses the JSON reply. On success it stores the server's message and
 * swaps in FragmentThankyou; otherwise it shows a toast.
 */
package com.telrolix.logease.activity;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class FragmentComplaints extends Fragment {

	Button btn_submit;
	EditText et_comments;
	Spinner sp_complaints;
	/**
	 * Snapshot of the two inputs taken on each submit; the background task reads these copies, not
	 * the widgets.
	 */
	String et_comments_str;
	String sp_complaints_str;
	ProgressDialog pDialog;
	Context context;
	ConnectionDetector cd;
	/**
	 * Server message from the last successful reply; it is assigned only when status matches
	 * SUCCESS, so only the success path reads it.
	 */
	String resp;

	public FragmentComplaints() {
		// Empty constructor required for fragment subclasses
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_complaints,
				container, false);

		context = getActivity();
		// Records this screen in the shared static Utils.from, overwriting whatever the previous
		// screen set there.
		Utils.from = "Complaints";
		LinearLayout l_root = (LinearLayout) rootView.findViewById(R.id.l_root);
		l_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Helper.hideKeyboard(v);
			}
		});
		cd = new ConnectionDetector(context);
		// Built once per view and reused by every submit; it is not cancelable, so the user cannot
		// close it while a request is in flight.
		pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pDialog.setMessage("Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);

		init(rootView, container);
		return rootView;
	}

	public void init(View vw, ViewGroup container) {
		sp_complaints = (Spinner) vw.findViewById(R.id.sp_complaints);
		et_comments = (EditText) vw.findViewById(R.id.et_comments);
		et_comments.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Helper.hideKeyboard(getActivity(), et_comments);
				}
			}
		});
		// The submit action is bound to the view with id btn_back in fragment_complaints.
		btn_submit = (Button) vw.findViewById(R.id.btn_back);
		// Options come from the shared Utils.complaints list; the selected entry becomes the type
		// parameter of the request.
		ArrayAdapter<String> adapter_type = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				Utils.complaints);
		adapter_type
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_complaints.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Helper.hideKeyboard(getActivity(), et_comments);
				}
			}
		});
		sp_complaints.setAdapter(adapter_type);

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getSelectedItem returns null when the adapter has no entries, so this click
				// needs Utils.complaints to be non-empty.
				sp_complaints_str = sp_complaints.getSelectedItem().toString();
				et_comments_str = et_comments.getText().toString();

				if (et_comments_str.length() == 0) {
					Toast.makeText(getActivity(),
							"Please fill all the fields!", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (cd.isConnectingToInternet()) {
						pDialog.show();
						// msg.what == 1 means the network check succeeded
						Handler h = new Handler() {

							@Override
							public void handleMessage(Message msg) {
								if (msg.what == 1) {
									new Complaints().execute();
								} else {
									// Any other what value is handled as a timeout: the whole host
									// activity is finished, not only this fragment, and then the
									// dialog is closed.
									if (getActivity() != null) {
										getActivity().finish();
									}
									pDialog.dismiss();
									Toast.makeText(context,
											"Request timeout!",
											Toast.LENGTH_SHORT).show();
								}
							}
						};
						// The outcome arrives later through h, so the task starts only after this
						// check reports back.
						cd.isNetworkAvailable(h, 10000);
					} else {
						Toast.makeText(context,
								"Internet connection is not available!",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}

	private class Complaints extends AsyncTask<String, String, Boolean> {
		private JsonParse parsor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			parsor = new JsonParse();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Starts false, so a JSONException, for example a reply with no status key, leaves the
			// result as failure.
			boolean status = false;
			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
			url_parms.add(new BasicNameValuePair("method", "complaint"));
			url_parms.add(new BasicNameValuePair("id", Helper.getSaveData("id",
					context)));
			url_parms.add(new BasicNameValuePair("customer_id", Helper
					.getSaveData("customer_id", context)));
			url_parms.add(new BasicNameValuePair("msg", et_comments_str));
			url_parms.add(new BasicNameValuePair("type", sp_complaints_str));

			// Blocking request on the task's worker thread; the reply is parsed below as a JSON
			// object with status and message keys.
			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST",
					url_parms);
			Log.d("jsonRespnse", jsonResponse);

			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);
				// Example: {"status":"success","message":"Received"} matches case-insensitively,
				// sets resp to Received and returns true; any other status returns false.
				if (jsonObject.getString("status")
						.equalsIgnoreCase("SUCCESS")) {
					resp = jsonObject.getString("message");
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
			// Dismissed before the detach check, so the dialog is closed even when the fragment
			// has already left its activity.
			pDialog.dismiss();
			// Left before the answer came: there is no screen to move on from.
			if (getActivity() == null) {
				return;
			}
			if (result) {

				// The server message is stored under msg_thankyou before the next screen is
				// created and shown.
				Helper.saveData("msg_thankyou", resp, context);
				Log.e("Webservice", resp);
				Fragment fragment = new FragmentThankyou();
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, fragment);
				// Added to the back stack, so Back returns to this form.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

			} else {
				Log.e("Webservice", "Service failed");
				Helper.toast(context, "Unable to send complaint!");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MyApplication.getInstance().trackScreenView("Fragment Complaints");
	}

}
