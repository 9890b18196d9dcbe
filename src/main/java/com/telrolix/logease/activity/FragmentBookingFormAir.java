/*
 * Collects an air-freight booking from the user, checks its required fields and posts it to the
 * backend. onCreateView binds the inputs, shows the saved sales person name and keeps imp_exp_type
 * in step with the import/export radio group. On submit, the click handler copies every input into
 * the String fields, checks eight of them, then passes a Handler and 10000 to
 * ConnectionDetector.isNetworkAvailable. A reply with what == 1 shows the progress dialog and
 * starts SubmitBookingForm, which sends those same fields as POST pairs and decides success from
 * the response's "status" value.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class FragmentBookingFormAir extends Fragment {

	Context context;
	private ProgressDialog pDialog;
	ConnectionDetector cd;
	
	EditText et_shipper_name, et_customer_phone, et_customer_email, et_address, et_weight, et_volume, et_carrier_name, et_comments,
			et_impfrom_expto, et_particular1, et_particular2, et_particular3;
	EditText et_buying_freight, et_selling_frieght, et_buying_agent_profit, et_selling_agent_profit, et_buying_refund, et_selling_refund, 
			et_buying_particular1, et_selling_particular1, et_buying_particular2, et_selling_particular2, et_buying_particular3, et_selling_particular3;
	TextView tv_sales_person_name; 
	Button btn_submit;
	RadioButton rb_import, rb_export;
	EditText et_imp_exp_type;
	RadioGroup rg_imp_exp;
	 
	
	/**
	 * Snapshot of the form taken on each submit; the background task reads these Strings, never
	 * the views. imp_exp_type starts as "import", so that value is sent if the radio group never
	 * fires a change.
	 */
	String sales_person_name = null, shipper_name = null, phone = null, email = null, address = null, weight = null, volume = null, 
			carrier_name = null, imp_exp_type = "import", impfrom_expto = null, freight_buying = null, freight_selling = null,
			agent_profit_buying = null, agent_profit_selling = null, refund_buying = null, refund_selling = null,
			particular1 = null, buying_particular1 = null, selling_particular1 = null, 
			particular2 = null, buying_particular2 = null, selling_particular2 = null, 
			particular3 = null, buying_particular3 = null, selling_particular3 = null, comments = null;
			
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_booking_form_air, container, false);
		
		LinearLayout l_root = (LinearLayout) rootView.findViewById(R.id.l_root);
		
		// Tapping empty space in the root layout hides the soft keyboard.
		l_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Helper.hideKeyboard(v);
			}
		});
		
		// Progress dialog
		cd = new ConnectionDetector(context);
		// A single dialog is built per view creation and reused for every submit. It cannot be
		// cancelled, so it stays up until the timeout branch or onPostExecute dismisses it.
		pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pDialog.setMessage("Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		
		et_shipper_name = (EditText) rootView.findViewById(R.id.et_shipper_name);
		et_customer_phone = (EditText) rootView.findViewById(R.id.et_customer_phone);
		et_customer_email = (EditText) rootView.findViewById(R.id.et_customer_email);
		et_address = (EditText) rootView.findViewById(R.id.et_address);
		et_weight = (EditText) rootView.findViewById(R.id.et_weight);
		et_volume = (EditText) rootView.findViewById(R.id.et_volume);
		et_carrier_name = (EditText) rootView.findViewById(R.id.et_carrier_name);
		et_impfrom_expto = (EditText) rootView.findViewById(R.id.et_impfrom_expto);
		et_buying_freight = (EditText) rootView.findViewById(R.id.et_buying_freight);
		et_selling_frieght = (EditText) rootView.findViewById(R.id.et_selling_frieght);
		et_buying_agent_profit = (EditText) rootView.findViewById(R.id.et_buying_agent_profit);
		et_selling_agent_profit = (EditText) rootView.findViewById(R.id.et_selling_agent_profit);
		et_buying_refund = (EditText) rootView.findViewById(R.id.et_buying_refund);
		et_selling_refund = (EditText) rootView.findViewById(R.id.et_selling_refund);
		et_particular1 = (EditText) rootView.findViewById(R.id.et_particular1);
		et_buying_particular1 = (EditText) rootView.findViewById(R.id.et_buying_particular1);
		et_selling_particular1 = (EditText) rootView.findViewById(R.id.et_selling_particular1);
		et_particular2 = (EditText) rootView.findViewById(R.id.et_particular2);
		et_buying_particular2 = (EditText) rootView.findViewById(R.id.et_buying_particular2);
		et_selling_particular2 = (EditText) rootView.findViewById(R.id.et_selling_particular2);
		et_particular3 = (EditText) rootView.findViewById(R.id.et_particular3);
		et_buying_particular3 = (EditText) rootView.findViewById(R.id.et_buying_particular3);
		et_selling_particular3 = (EditText) rootView.findViewById(R.id.et_selling_particular3);
		et_comments = (EditText) rootView.findViewById(R.id.et_comments);
		rg_imp_exp = (RadioGroup)rootView.findViewById(R.id.rg_imp_exp);
		rb_import = (RadioButton)rootView.findViewById(R.id.rb_import);
		rb_export = (RadioButton)rootView.findViewById(R.id.rb_export);
		et_impfrom_expto = (EditText)rootView.findViewById(R.id.et_impfrom_expto);
		
		
		tv_sales_person_name = (TextView) rootView.findViewById(R.id.tv_sales_person_name);
		btn_submit = (Button) rootView.findViewById(R.id.btn_back);
		
		// The name is read from saved data under "name" and only displayed; it is not among the
		// submitted fields.
		sales_person_name = Helper.getSaveData("name", context);
		tv_sales_person_name.setText("Sales Person : "+sales_person_name);
		
		// Keeps imp_exp_type (sent as "type") and the destination hint in step with the checked
		// button, so one text field serves as both "Import from" and "Export to".
		rg_imp_exp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_import) {
					
					imp_exp_type = "import";
					et_impfrom_expto.setHint("Import from");
					
				} 
				else if (checkedId == R.id.rb_export) {
					
					imp_exp_type = "export";
					et_impfrom_expto.setHint("Export to");
				}
				
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// All texts are copied here on the UI thread so doInBackground can read them later
				// without touching any view.
				shipper_name = et_shipper_name.getText().toString();
				phone = et_customer_phone.getText().toString();
				email = et_customer_email.getText().toString();
				address = et_address.getText().toString();
				weight = et_weight.getText().toString();
				volume = et_volume.getText().toString();
				carrier_name = et_carrier_name.getText().toString();
				impfrom_expto = et_impfrom_expto.getText().toString();
				freight_buying = et_buying_freight.getText().toString();
				freight_selling = et_selling_frieght.getText().toString();
				agent_profit_buying = et_buying_agent_profit.getText().toString();
				agent_profit_selling = et_selling_agent_profit.getText().toString();
				refund_buying = et_buying_refund.getText().toString();
				refund_selling = et_selling_refund.getText().toString();
				particular1 = et_particular1.getText().toString();
				buying_particular1 = et_buying_particular1.getText().toString();
				selling_particular1 = et_selling_particular1.getText().toString();
				particular2 = et_particular2.getText().toString();
				buying_particular2 = et_buying_particular2.getText().toString();
				selling_particular2 = et_selling_particular2.getText().toString();
				particular3 = et_particular3.getText().toString();
				buying_particular3 = et_buying_particular3.getText().toString();
				selling_particular3 = et_selling_particular3.getText().toString();
				
				comments = et_comments.getText().toString();
				
				// Only these eight fields are required, and only an empty string fails;
				// whitespace-only text passes. Freight, agent, refund, particulars and comments
				// may be blank and are then sent as empty strings.
				if(shipper_name.equalsIgnoreCase("") || phone.equalsIgnoreCase("") || email.equalsIgnoreCase("") || 
						address.equalsIgnoreCase("") || weight.equalsIgnoreCase("") || volume.equalsIgnoreCase("") ||
						carrier_name.equalsIgnoreCase("") || impfrom_expto.equalsIgnoreCase(""))
				{
					Toast.makeText(context, "Please fill the fields!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(cd.isConnectingToInternet()){
						// Disabled before the network probe so repeated taps cannot start a second
						// submission; it is enabled again in the timeout branch or in
						// onPostExecute.
						btn_submit.setEnabled(false);
						// Created on the UI thread, so handleMessage runs there and may touch the
						// dialog, the button and toasts.
						Handler h = new Handler()
						{
							@Override
							public void handleMessage(android.os.Message msg) {
								
							    // Any what other than 1 counts as a timeout: the button is enabled
							    // again and nothing is sent.
							    if (msg.what != 1) 
								{ 
							    	pDialog.dismiss();
							    	btn_submit.setEnabled(true);
									Toast.makeText(context, "Request timeout!", Toast.LENGTH_SHORT).show();
								} 
								else 
								{
									pDialog.show();
					    			
									// A new task is built for every submit because an AsyncTask
									// instance can only be executed once.
									new SubmitBookingForm().execute();
								}

							};
						};
						ConnectionDetector.isNetworkAvailable(h, 10000);
				
						
					} else {
						// With no connection the button was never disabled, so the user can simply
						// tap again.
						Toast.makeText(context, "Internet connection is not available!", Toast.LENGTH_SHORT).show();
					} 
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

	@Override
	public void onResume() {
		super.onResume();
		// Reports a screen view each time the fragment resumes, not only when it is first created.
		MyApplication.getInstance().trackScreenView("Fragment Booking Form Air");
	}

	/**
	 * Runs the booking POST off the UI thread and reports a Boolean to onPostExecute. It reads the
	 * outer fragment's String fields, so it depends on the click handler having filled them before
	 * execute().
	 */
	private class SubmitBookingForm extends AsyncTask<String, String, Boolean>{

		private JsonParse parsor;
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// A fresh parser is made for each task run, on the UI thread, before doInBackground
			// starts.
			parsor = new JsonParse();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {

			// Stays false unless a parsed response carries the positive status, so a parse failure
			// reads as a failed submit.
			boolean status = false;
			
			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
			url_parms.add(new BasicNameValuePair("method" , "booking"));
			// The user id comes from saved data under "id", not from the form.
			url_parms.add(new BasicNameValuePair("user_id" , Helper.getSaveData("id", context)));
			url_parms.add(new BasicNameValuePair("name" , shipper_name));
			url_parms.add(new BasicNameValuePair("phone" , phone));
			url_parms.add(new BasicNameValuePair("email" , email));
			url_parms.add(new BasicNameValuePair("add" , address));
			url_parms.add(new BasicNameValuePair("weight" , weight));
			url_parms.add(new BasicNameValuePair("lcl_volume" , volume));
			url_parms.add(new BasicNameValuePair("carrier" , carrier_name));
			// "type" is "import" or "export"; "origin" carries the single destination field for
			// either direction.
			url_parms.add(new BasicNameValuePair("type" , imp_exp_type));
			url_parms.add(new BasicNameValuePair("origin" , impfrom_expto));
			url_parms.add(new BasicNameValuePair("freight_buy" , freight_buying));
			url_parms.add(new BasicNameValuePair("freight_sell" , freight_selling));
			url_parms.add(new BasicNameValuePair("agent_buy" , agent_profit_buying));
			url_parms.add(new BasicNameValuePair("agent_sell" , agent_profit_selling));
			url_parms.add(new BasicNameValuePair("refund_buy" , refund_buying));
			url_parms.add(new BasicNameValuePair("refund_sell" , refund_selling));
			url_parms.add(new BasicNameValuePair("p1" , particular1));
			url_parms.add(new BasicNameValuePair("other_1buy" , buying_particular1));
			url_parms.add(new BasicNameValuePair("other_1sell" , selling_particular1));
			url_parms.add(new BasicNameValuePair("p2" , particular2));
			url_parms.add(new BasicNameValuePair("other_2buy" , buying_particular2));
			url_parms.add(new BasicNameValuePair("other_2sell" , selling_particular2));
			url_parms.add(new BasicNameValuePair("p3" , particular3));
			url_parms.add(new BasicNameValuePair("other_3buy" , buying_particular3));
			url_parms.add(new BasicNameValuePair("other_3sell" , selling_particular3));
			url_parms.add(new BasicNameValuePair("comments" , comments));
			
			// Blocking request on the background thread; the response body is parsed as JSON
			// below.
			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
			
			Log.d("jsonRespnse", jsonResponse);
			
			JSONObject jobj;
			try {
				// A body that is not a JSON object, or one without a "status" key, throws
				// JSONException, which is caught below with status left false.
				jobj = new JSONObject(jsonResponse);
				String resStatus = jobj.getString("status");
				
				// The comparison ignores case, so any capitalisation of the positive status string
				// counts as success.
				if(resStatus.equalsIgnoreCase(Constant.ResponsePositiveStatus))
				{
					status = true;
				}
				else
				{
					status = false;
				}
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}

			// Always a non-null boolean, so unboxing result in onPostExecute cannot fail.
			return status;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// Enabled again whatever the outcome, letting the user resubmit after a failure.
			btn_submit.setEnabled(true);
			if(result)
			{
				// The dialog shown in the Handler is closed on both branches, so it never stays up
				// after the task ends.
				pDialog.dismiss();
				Helper.toast(context, "Form submitted successfully!");
			}
			else
			{
				pDialog.dismiss();
				Helper.toast(context, "Unable to submit form!");
			}
		}
		
	}
	
	
}
