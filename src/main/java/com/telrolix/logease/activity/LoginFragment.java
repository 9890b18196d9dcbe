/*
 * Validates the login form on the main thread, then runs the Login task, which posts the
 * credentials through JsonParse and saves each profile field with Helper.saveData in the
 * background. onPostExecute picks the next screen from the static Utils.from value. The forgot and
 * sign-up links push their fragments onto the back stack through open. The fields emailtxt,
 * passwordtxt and resp carry data between login() and the task's steps.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a "login" request for an email and password. On success it stores the profile under the
 * keys ProfileFragment reads and opens the screen named by Utils.from.
 */
public class LoginFragment extends Fragment {

	EditText email, password;
	ProgressDialog pDialog;
	/**
	 * resp holds the text toasted on failure; it is reset to the default at every task start.
	 */
	String emailtxt, passwordtxt, resp;
	Button btn_login;
	TextView tv_forgot, tv_signup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_login,
				container, false);

		// A tap anywhere on the background layout hides the soft keyboard.
		RelativeLayout l_root = (RelativeLayout) rootView.findViewById(R.id.root_rl);

		l_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Helper.hideKeyboard(v);
			}
		});

		email = (EditText) rootView.findViewById(R.id.et_email);
		password = (EditText) rootView.findViewById(R.id.et_password);
		btn_login = (Button) rootView.findViewById(R.id.btn_login);
		tv_forgot = (TextView) rootView.findViewById(R.id.tv_forgot);
		tv_signup = (TextView) rootView.findViewById(R.id.tv_signup);

		password.setOnKeyListener(new View.OnKeyListener() {

			// Only the key-down of Enter submits, so one press is not sent twice.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					login();
					return true;
				}
				return false;
			}
		});

		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});

		tv_forgot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				open(new ForgotFragment());
			}
		});

		tv_signup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				open(new ProfileFragment());
			}
		});

		return rootView;

	}

	/**
	 * Replaces whatever is in container_body and records the change, so Back returns to this login
	 * screen.
	 */
	private void open(Fragment fragment) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.container_body, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Checks run in order and stop at the first problem: empty email, malformed email, then empty
	 * password. Only that field gets the error and the focus; for example, a blank email with a
	 * blank password marks just the email.
	 */
	public void login() {

		emailtxt = email.getText().toString();
		passwordtxt = password.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Reset errors.
		email.setError(null);
		password.setError(null);

		if (TextUtils.isEmpty(emailtxt)) {
			email.setError("Please enter your email.");
			focusView = email;
			cancel = true;
		} else if (!Helper.isValidEmail(emailtxt)) {
			email.setError("Email is not valid");
			focusView = email;
			cancel = true;
		} else if (TextUtils.isEmpty(passwordtxt)) {
			password.setError("Please enter your password.");
			focusView = password;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			// Only checks that a network is connected; no probe request is made before the task
			// starts.
			if (Helper.connection(getActivity())) {
				new Login().execute();
			} else {
				Helper.toast(getActivity(), "No internet connection");
			}

		}

	}

	/**
	 * Async Task To connect the Webservice and get the response
	 */
	private class Login extends AsyncTask<String, String, Boolean> {

		private JsonParse parsor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			parsor = new JsonParse();
			resp = "Invalid email or password.";
			// A new dialog is made on each run and kept in the field, so onPostExecute dismisses
			// the one this run showed.
			pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean status = false;

			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();

			url_parms.add(new BasicNameValuePair("method", "login"));
			url_parms.add(new BasicNameValuePair("email", emailtxt));
			url_parms.add(new BasicNameValuePair("password", passwordtxt));

			// On any failure an empty string comes back; the JSON parse below then throws, status
			// stays false and the default message is shown.
			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl,
					"POST", url_parms);
			Log.d("jsonRespnse", jsonResponse);
			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);

				// Compared with Constant.ResponsePositiveStatus, ignoring case.
				if (jsonObject.getString("status").equalsIgnoreCase(
						Constant.ResponsePositiveStatus)) {
					// status is set before the data fields are read, so a missing field throws
					// JSONException after this point; the task still reports success, with only
					// the keys saved before it.
					status = true;
					JSONObject dataObject = jsonObject.getJSONObject("data");

					// The same keys ProfileFragment.Reg stores and Logout clears.
					Helper.saveData("id", dataObject.getString("id"), getActivity());
					Helper.saveData("email", dataObject.getString("email"), getActivity());
					Helper.saveData("name", dataObject.getString("name"), getActivity());
					Helper.saveData("country", dataObject.getString("country"), getActivity());
					Helper.saveData("city", dataObject.getString("city"), getActivity());
					Helper.saveData("customer_id", dataObject.getString("customer_id"), getActivity());
					Helper.saveData("phone", dataObject.getString("phone"), getActivity());
					Helper.saveData("company", dataObject.getString("company"), getActivity());
					Helper.saveData("desig", dataObject.getString("desig"), getActivity());
					Helper.saveData("addr", dataObject.getString("addr"), getActivity());
					Helper.saveData("is_csr", dataObject.getString("is_csr"), getActivity());
				} else {
					status = false;
					// Without a "message" the default text set in onPreExecute stays.
					resp = jsonObject.getString("message");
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
			if (getActivity() == null) return;
			if (result) {
				Fragment fragment;
				// equals is called on Utils.from, so it must not be null here; any value other
				// than the two named ones opens the profile screen.
				if (Utils.from.equals("rates_air")) {
					fragment = new FragmentRateQueryAir();
				} else if (Utils.from.equals("complaints_air")) {
					fragment = new FragmentComplaints();
				} else {
					fragment = new ProfileFragment();
				}
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				// When this screen was opened on the back stack, its entry is dropped and the next
				// screen takes its place there, so Back does not return to the login form.
				boolean stacked = fragmentManager.getBackStackEntryCount() > 0;
				if (stacked) {
					fragmentManager.popBackStack();
				}
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, fragment);
				if (stacked) {
					fragmentTransaction.addToBackStack(null);
				}
				fragmentTransaction.commit();
			} else {
				// The form keeps its typed values; resp holds either the server's message or the
				// default text.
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
		// Reported on every resume of the login screen.
		MyApplication.getInstance().trackScreenView("Fragment Login");
	}
}
