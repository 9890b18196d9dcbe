/*
 * Runs the complaint flow for a pre-filled complaint, reusing the complaint layout with the
 * spinner hidden and a label shown in its place. The label text and the start of the comment box
 * come from the saved values cmnts_msg and cmnts_id. On submit the comment is checked and
 * connectivity is tested through a Handler callback. The Complaints task then posts the comment
 * prefixed with the saved id_cmp_oc value and sends cmnts_msg as the type. A successful reply's
 * message is stored and FragmentThankyou replaces this screen.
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

public class FragmentComplaintsOcean extends Fragment {

	Button btn_submit;
	EditText et_comments;
	TextView tv_service_related;
	Spinner sp_complaints;
	String et_comments_str;
	/**
	 * Overwritten on every submit with the hidden spinner's selection; the request takes its type
	 * from cmnts_msg instead.
	 */
	String sp_complaints_str = "Service Related";
	ProgressDialog pDialog;
	Context context;
	ConnectionDetector cd;
	String resp;

	public FragmentComplaintsOcean() {
		// Empty constructor required for fragment subclasses
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_complaints,
				container, false);

		context = getActivity();
		Utils.from = "ComplaintsOcean";
		cd = new ConnectionDetector(context);
		LinearLayout l_root = (LinearLayout) rootView.findViewById(R.id.l_root);
		l_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Helper.hideKeyboard(v);
			}
		});
		pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pDialog.setMessage("Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);

		init(rootView, container);
		return rootView;
	}

	public void init(View vw, ViewGroup container) {
		sp_complaints = (Spinner) vw.findViewById(R.id.sp_complaints);
		// The spinner stays in the layout but is hidden; it still gets an adapter below, because
		// the submit click calls getSelectedItem on it.
		sp_complaints.setVisibility(View.GONE);
		et_comments = (EditText) vw.findViewById(R.id.et_comments);
		et_comments.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Helper.hideKeyboard(getActivity(), et_comments);
				}
			}
		});
		tv_service_related = (TextView) vw.findViewById(R.id.tv_service_related);
		tv_service_related.setVisibility(View.VISIBLE);
		// The same saved cmnts_msg value is later sent as the type parameter.
		tv_service_related.setText(Helper
				.getSaveData("cmnts_msg", context));
		// Pre-fills the comment with the saved cmnts_id plus a space, so an id of 42 gives "42 ".
		// The box is therefore non-empty and the empty check below passes unless the user clears
		// it.
		et_comments.setText(Helper
				.getSaveData("cmnts_id", context) + " ");
		// The submit action is bound to the view with id btn_back in the shared layout.
		btn_submit = (Button) vw.findViewById(R.id.btn_back);
		ArrayAdapter<String> adapter_type = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				Utils.complaints);
		adapter_type
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp_complaints.setAdapter(adapter_type);

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
									// A result other than 1 is handled as a timeout: the host
									// activity is finished and the dialog closed.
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
						// The task starts only when h later receives what == 1.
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
			// Starts false, so a reply that fails to parse or lacks a status key counts as
			// failure.
			boolean status = false;
			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
			url_parms.add(new BasicNameValuePair("method", "complaint"));
			url_parms.add(new BasicNameValuePair("id", Helper.getSaveData("id",
					context)));
			url_parms.add(new BasicNameValuePair("customer_id", Helper
					.getSaveData("customer_id", context)));
			// Example: a saved id_cmp_oc of T1 and a comment "42 late" send msg "T1 42 late",
			// joining the saved value and the pre-filled cmnts_id with spaces.
			String tracking = Helper.getSaveData("id_cmp_oc", context);
			url_parms.add(new BasicNameValuePair("msg", tracking + " "
					+ et_comments_str));
			// The type sent is the saved cmnts_msg shown in the label, not the spinner selection.
			url_parms.add(new BasicNameValuePair("type", Helper.getSaveData(
					"cmnts_msg", context)));

			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST",
					url_parms);
			Log.d("jsonRespnse", jsonResponse);

			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);
				// Example: {"status":"Success","message":"Noted"} matches case-insensitively, sets
				// resp to Noted and returns true.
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
			// Dismissed first so the dialog closes even if the fragment has been detached.
			pDialog.dismiss();
			// Left before the answer came: there is no screen to move on from.
			if (getActivity() == null) {
				return;
			}
			if (result) {

				// The reply message is stored under msg_thankyou before FragmentThankyou is
				// created; the back stack entry lets Back return here.
				Helper.saveData("msg_thankyou", resp, context);
				Fragment fragment = new FragmentThankyou();
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, fragment);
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
