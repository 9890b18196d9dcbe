/*
 * A profile form that is prefilled from saved data and submitted as a "register" request. onCreate
 * stores the context before onCreateView builds the connection detector and dialog, and init binds
 * the views and wires the three buttons. A submit runs validation and then a timed reachability
 * check, and only after both pass does Reg post the form. On success Reg saves the returned fields
 * under the same keys that setValues reads and Logout blanks. The login button swaps LoginFragment
 * into container_body.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public class ProfileFragment extends Fragment {
	TextView tv_login,tv_logut;
	Button tv_signup;
	ProgressDialog pDialog;
	ConnectionDetector cd;
	Context context;
	EditText et_name,et_email,et_password,et_confirm_password,
	et_country,et_city,et_company_name,et_customer,et_customer_id,et_phone,
	et_designation,et_address;
	/**
	 * Snapshot of the form taken in setStringAndValidate on the UI thread and read later by
	 * Reg.doInBackground on the worker thread.
	 */
	String et_name_str,et_email_str,et_password_str,et_confirm_password_str,
	et_country_str,et_city_str,et_company_name_str,et_customer_str,
	et_customer_id_str,et_phone_str,et_designation_str,et_address_str;
	
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Set here, before onCreateView builds the ConnectionDetector with it.
	    context=getActivity();
	    
	  }
	    
	 @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
	    
		 cd =new ConnectionDetector(context);
		 pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the dialog stays up until Reg or the timeout branch dismisses it.
			pDialog.setCancelable(false);
		 View rootView = inflater.inflate(R.layout.profile, container, false);
	    init(rootView,container);
	    return rootView;
	  }
	    
	    public void init(View vw, final ViewGroup container){
	    	
	    	et_email = (EditText)vw.findViewById(R.id.et_email);
	    	et_password = (EditText)vw.findViewById(R.id.et_password);
	    	et_confirm_password = (EditText)vw.findViewById(R.id.et_confirm_password);
	    	et_country = (EditText)vw.findViewById(R.id.et_country);
	    	et_city = (EditText)vw.findViewById(R.id.et_city);
	    	et_company_name = (EditText)vw.findViewById(R.id.et_company_name);
	    	et_customer = (EditText)vw.findViewById(R.id.et_customer);
	    	et_customer_id = (EditText)vw.findViewById(R.id.et_customer_id);
	    	et_designation = (EditText)vw.findViewById(R.id.et_designation);
	    	et_phone = (EditText)vw.findViewById(R.id.et_phone);
	    	et_address = (EditText)vw.findViewById(R.id.et_address);
	    	et_name = (EditText)vw.findViewById(R.id.et_shipper_name);
	    	
	    	tv_login = (TextView)vw.findViewById(R.id.tv_login);
	    	tv_logut = (TextView)vw.findViewById(R.id.tv_title_logout);
	    	tv_signup = (Button)vw.findViewById(R.id.tv_signup);
	    	
	    	setValues();
	    	
	    	tv_signup.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setStringAndValidate(container);
								
							}
			});

	    	tv_logut.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logout();
								
							}
			});
	   	 tv_login.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Fragment fragment = new LoginFragment();
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					// The replace is not added to the back stack, so Back does not return to this
					// form.
					fragmentTransaction.replace(R.id.container_body, fragment);
					fragmentTransaction.commit();
					
				}
			});
		}
	    
	    
			/**
			 * Prefills the form from the saved keys that Reg writes and Logout blanks. The
			 * password fields and et_customer are left empty.
			 */
			public void setValues(){
	    	et_name.setText(Helper.getSaveData("name", getActivity()));
	    	et_email.setText(Helper.getSaveData("email", getActivity()));
	    	et_country.setText(Helper.getSaveData("country", getActivity()));
	    	et_city.setText(Helper.getSaveData("city", getActivity()));
	    	et_company_name.setText(Helper.getSaveData("company", getActivity()));
	    	et_customer_id.setText(Helper.getSaveData("customer_id", getActivity()));
	    	et_designation.setText(Helper.getSaveData("desig", getActivity()));
	    	et_phone.setText(Helper.getSaveData("phone", getActivity()));
	    	et_address.setText(Helper.getSaveData("addr", getActivity()));
	    	
		}
	    
	    private void setStringAndValidate(ViewGroup container) {
			// The name is taken exactly as typed, while every other field is trimmed. For example,
			// a password "abc " and a confirmation "abc" therefore count as a match.
			et_name_str = et_name.getText().toString();
			et_email_str = et_email.getText().toString().trim();
			et_password_str = et_password.getText().toString().trim();
			et_confirm_password_str = et_confirm_password.getText().toString().trim();
			et_country_str = et_country.getText().toString().trim();
			et_city_str = et_city.getText().toString().trim();
			et_company_name_str = et_company_name.getText().toString().trim();
			et_customer_str = et_customer.getText().toString().trim();
			et_customer_id_str = et_customer_id.getText().toString().trim();
			et_designation_str = et_designation.getText().toString().trim();
			et_phone_str = et_phone.getText().toString().trim();
			et_address_str = et_address.getText().toString().trim();

			View focusView = null;
			boolean cancel = false;

			// Reset errors.
			et_name.setError(null);
			et_email.setError(null);
			et_password.setError(null);
			et_confirm_password.setError(null);
			et_phone.setError(null);
			
			// The checks run in a fixed order, and the else-if chain stops at the first failure,
			// so only one field gets an error and focus. For example, if both name and phone are
			// empty, only the name is flagged.
			if (TextUtils.isEmpty(et_name_str)) {

				et_name.setError("Please enter your name.");
				focusView = et_name;
				cancel = true;

				
			}else if (TextUtils.isEmpty(et_email_str)) {

				et_email.setError("Please enter your email.");
				focusView = et_email;
				cancel = true;

				
			}else if (! Helper.isValidEmail(et_email_str)) {
				et_email.setError("Email is not valid");
				focusView = et_email;
				cancel = true;

			}else if (TextUtils.isEmpty(et_password_str)) {

				et_password.setError("Please enter your password.");
				focusView = et_password;
				cancel = true;

				
			} else if(!et_password_str.equals(et_confirm_password_str)){
				et_confirm_password.setError("Passwords do not match.");
				focusView = et_confirm_password;
				cancel = true;
				
				
			}else if (TextUtils.isEmpty(et_phone_str)) {
				
				et_phone.setError("Please enter phone no.");
				focusView = et_phone;
				cancel = true;
			}
			
			if (cancel) {
				
				// focusView is non-null here because every branch that sets cancel also sets it.
				focusView.requestFocus();
				
			} else {
				
				if (cd.isConnectingToInternet()) {
					pDialog.show();
					// The Handler is built on the UI thread, so Reg.execute runs there, as
					// AsyncTask requires. A value of 1 means the server was reachable; any other
					// value finishes the host activity.
					Handler h = new Handler() {
			            @Override
			            public void handleMessage(Message msg) {
			                    if(msg.what != 1) {
			                    	
			                            getActivity().finish();
			                            pDialog.dismiss();
			                            Toast.makeText(context, getResources().getString(R.string.timeoutError), Toast.LENGTH_SHORT).show();
			                            
			                    } else {
			                    		new Reg().execute();
			                    }
			            }

			        }; ConnectionDetector.isNetworkAvailable(h, 10000);
				} else {
					Toast.makeText(context, getResources().getString(R.string.internetError), Toast.LENGTH_SHORT).show();
				}
			}

		}
	    
	    /**
	     * Overwrites with empty strings the same eleven keys that Reg saves on success, then
	     * finishes the host activity.
	     */
	    public void Logout(){
	    	Helper.saveData("id","",context);
			Helper.saveData("email","",context);
			Helper.saveData("name", "", context);
			Helper.saveData("country", "", context);
			Helper.saveData("city", "", context);
			Helper.saveData("customer_id", "", context);
			Helper.saveData("phone", "", context);
			Helper.saveData("company", "", context);
			Helper.saveData("desig", "", context);
			Helper.saveData("addr", "", context);
			Helper.saveData("is_csr", "", context);
			
			getActivity().finish();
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
	     * Posts the form and, on a positive status, saves the returned profile. Its result decides
	     * between finishing the host and showing resp.
	     */
	    private class Reg extends AsyncTask<String, String, Boolean> {
    		private JsonParse parsor; 
    		// What a failed registration shows: the server's message when it refuses, else this.
    		private String resp = "Unable to register!";
    		
    		@Override
    		protected void onPreExecute() {
    			super.onPreExecute();
    			parsor = new JsonParse();
    		}

    		@Override
    		protected Boolean doInBackground(String... strings) {
    			boolean status = false;
    			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
    			// The form fields go out together with method=register. The confirmation password
    			// and et_customer are not sent.
    			url_parms.add(new BasicNameValuePair("method", "register"));
    			url_parms.add(new BasicNameValuePair("name", et_name_str));
    			url_parms.add(new BasicNameValuePair("email", et_email_str));
    			url_parms.add(new BasicNameValuePair("password", et_password_str));
    			url_parms.add(new BasicNameValuePair("country", et_country_str));
    			url_parms.add(new BasicNameValuePair("city", et_city_str));
    			url_parms.add(new BasicNameValuePair("company", et_company_name_str));
    			url_parms.add(new BasicNameValuePair("customer_id", et_customer_id_str));
    			url_parms.add(new BasicNameValuePair("desig", et_designation_str));
    			url_parms.add(new BasicNameValuePair("phone", et_phone_str));
    			url_parms.add(new BasicNameValuePair("addr", et_address_str));
    			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
    			
    			JSONObject jsonObject = null;
    			Log.d("jsonRespnse", jsonResponse);
    			try {
    				jsonObject = new JSONObject(jsonResponse);
    				// Success requires a status equal to Constant.ResponsePositiveStatus, ignoring
    				// case; the saved values come from the server's "data" object, not from the
    				// form.
    				if (jsonObject.getString("status").equalsIgnoreCase(Constant.ResponsePositiveStatus)) {
    					status = true;
    					JSONObject dataObject = jsonObject.getJSONObject("data");
    					
    					Helper.saveData("id", dataObject.getString("id"), context);
    					Helper.saveData("email", dataObject.getString("email"), context);
    					Helper.saveData("name", dataObject.getString("name"), context);
    					Helper.saveData("country", dataObject.getString("country"), context);
    					Helper.saveData("city", dataObject.getString("city"), context);
    					Helper.saveData("customer_id", dataObject.getString("customer_id"), context);
    					Helper.saveData("phone", dataObject.getString("phone"), context);
    					Helper.saveData("company", dataObject.getString("company"), context);
    					Helper.saveData("desig", dataObject.getString("desig"), context);
    					Helper.saveData("addr", dataObject.getString("addr"), context);
    					Helper.saveData("is_csr", dataObject.getString("is_csr"), context);
    					
    					
    				} else {
    					status = false;
    					// If "message" is absent, getString throws, and resp keeps its default
    					// text.
    					resp = jsonObject.getString("message");
    				}

    			} catch (JSONException e) {
    				
    				e.printStackTrace();
    			}
    			// False covers both a non-positive status and a parse error before status was set.
    			return status;
    		}

    		@Override
    		protected void onPostExecute(Boolean result) {
    			super.onPostExecute(result);
    			pDialog.dismiss();
    			// The dialog is dismissed before this check so it closes even after the fragment
    			// has been detached; in that case no toast is shown and nothing is finished.
    			if (getActivity() == null) return;
    			if (result) {
    				Helper.toast(context, "SUCCESS");
    				getActivity().finish();
    			} else {
    				
    				Helper.toast(context, resp);
    			}
    		}
    	}
	    
}
