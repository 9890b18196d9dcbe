/*
 * Shows a password-reset form with one email field. The Enter key in that field and the submit
 * button both call forgot(). forgot() checks the address and, when a connection is present, starts
 * the Forgot task. Forgot posts method "forgot" and the email to Constant.BaseUrl and reads
 * "status" from the JSON reply. On a positive status it shows a toast and finishes the hosting
 * activity; otherwise it shows the text held in resp. forgot() must fill emailtxt before the task
 * starts, because the background thread reads that field.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotFragment extends Fragment {

	
	EditText email;
	ProgressDialog pDialog;
	/**
	 * Written by forgot() on the UI thread and read by the background task, so it holds the text
	 * as it was at submit time.
	 */
	String emailtxt;
	Button btn_submit;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_resetpswrd,
				container, false);
        
        // Tapping anywhere on the root layout hides the soft keyboard.
        RelativeLayout l_root=(RelativeLayout)rootView.findViewById(R.id.root_rl);
        	
        l_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.hideKeyboard(v);
			}
		});
        
		
		email = (EditText) rootView.findViewById(R.id.et_email);
		btn_submit =(Button)rootView.findViewById(R.id.btn_back);
		
		email.setOnKeyListener(new View.OnKeyListener() {

			// Only the key-down half of an Enter press submits, so one press sends a single
			// request; other keys return false and still reach the EditText.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					forgot();
					return true;
				}
				return false;
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forgot();
			}
		});

		return rootView;

	}

	public void forgot() {

		emailtxt = email.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Reset errors.
		email.setError(null);

		// The empty check runs first, so blank input gets the "Please enter" message and never
		// reaches the format check.
		if (TextUtils.isEmpty(emailtxt)) {
			email.setError("Please enter your email.");
			focusView = email;
			cancel = true;
		} else if (!Helper.isValidEmail(emailtxt)) {
			email.setError("Email is not valid");
			focusView = email;
			cancel = true;
		}

		// On an error, focus moves to the field that holds the error and no request is sent.
		if (cancel) {
			focusView.requestFocus();
		} else {
			// Without a connection, no task is created and the user gets only a toast.
			if (Helper.connection(getActivity())) {
				new Forgot().execute();
			} else {
				Helper.toast(getActivity(), "No internet connection");
			}

		}

	}

	/**
	 * Async Task To connect the Webservice and get the response
	 */
	private class Forgot extends AsyncTask<String, String, Boolean> {

		private JsonParse parsor;
		// What a failed request shows.
		private String resp = "Unable to send the request!";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The parser is created on the UI thread before doInBackground uses it.
			parsor = new JsonParse();
			pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			// A cancelable dialog lets Back close it while the request keeps running.
			// onPostExecute handles that case by checking getActivity().
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Starts as false, so a body that does not parse, or lacks "status", ends as a failed
			// request; only a refusal from the server means "no record found".
			boolean status = false;

			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();

			url_parms.add(new BasicNameValuePair("method", "forgot"));
			url_parms.add(new BasicNameValuePair("email", emailtxt));

			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl,
					"POST", url_parms);
			Log.d("jsonRespnse", jsonResponse);
			try {
				// A body that is not JSON throws here and is caught below, leaving status false
				// and resp at its default text.
				JSONObject jsonObject = new JSONObject(jsonResponse);

				// The status check ignores case and compares against
				// Constant.ResponsePositiveStatus.
				if (jsonObject.getString("status").equalsIgnoreCase(
						Constant.ResponsePositiveStatus)) {

					status = true;
				} else {
					status = false;
					resp = "Sorry! no record found.";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return status;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Back closed the dialog and left the screen before the answer came.
			if (getActivity() == null) {
				return;
			}
			if (result) {

				Helper.toast(getActivity(),"An email has been sent to you.");
				// Success closes the whole hosting activity, not just this fragment.
				getActivity().finish();
				
				

			} else {
				Helper.toast(getActivity(), resp);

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

		// Reports the screen view on every resume, including returns from other screens.
		MyApplication.getInstance().trackScreenView("Fragment Password Reset");
	}
}
