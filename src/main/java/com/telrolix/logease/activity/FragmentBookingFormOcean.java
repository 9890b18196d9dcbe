/*
 * Shows an ocean-freight booking form and posts its contents to the server. The view setup wires
 * two radio groups that switch between LCL and FCL inputs and between import and export, and fills
 * six spinners with container sizes and quantities. On submit, every field is copied into String
 * members, and shipper name and phone are checked. Connectivity is then tested twice: first a
 * direct check, then an asynchronous one reported through a Handler. Only after both pass does
 * SubmitBookingForm read those members on a background thread, post them, and toast the server's
 * answer. onCreate must run before onCreateView because the view setup uses the stored context.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * The form state lives in instance fields so the inner SubmitBookingForm task can read the same
 * snapshot that the click handler wrote.
 */
public class FragmentBookingFormOcean extends Fragment {
	/**
	 * All inputs are bound in onCreateView and stay null until it has run.
	 */
	EditText et_shipper_name,et_customer_phone,et_customer_email,et_address,et_volume,et_weight,
			et_carrier_name,et_imp_exp,et_buying_freight,et_selling_frieght,et_buying_agent_profit,
			et_selling_agent_profit,et_buying_refund,et_selling_refund,
			et_particular1,et_buying_particular1,et_selling_particular1,
			et_particular2,et_buying_particular2,et_selling_particular2,
			et_particular3,et_buying_particular3,et_selling_particular3,et_comments;
	RadioGroup rg_lcl_fcl,rg_imp_exp;
	RadioButton rb_lcl,rb_fcl,rb_import,rb_export;
	Spinner sp_container_type1,sp_container_size1,sp_container_type2,sp_container_size2,sp_container_type3,sp_container_size3;
	TextView tv_sales_person_name;
	Button btn_submit;
	ConnectionDetector cd;
	
	
	/**
	 * Each submit click overwrites all of these from the widgets. A second click before the task
	 * finishes changes what a running task reads.
	 */
	String shipper_name,customer_phone,customer_email,address,volume,container_type1,container_quantity1,container_type2,container_quantity2
			,container_type3,container_quantity3,weight,carrier_name,imp_exp,buying_freight,selling_frieght,buying_agent_profit,
			selling_agent_profit,buying_refund,selling_refund,particular1,buying_particular1,selling_particular1,particular2,buying_particular2,
			selling_particular2,particular3,buying_particular3,selling_particular3,comment;
	/**
	 * These defaults are sent if the user never touches the radio groups. Only the check listeners
	 * below change them.
	 */
	String lcl_fcl_type="lcl";
	String imp_exp_type="import";
	/**
	 * The server's success message, set in doInBackground and shown in onPostExecute.
	 */
	String resp;
	
	private ProgressDialog pDialog;
	 boolean name,phone;
	/**
	 * Set in onCreate and used for the connection checks, the progress dialog, saved-data lookups
	 * and toasts.
	 */
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// getActivity() is non-null here because onCreate runs after the fragment is attached.
		context=getActivity();
		
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_booking_form_ocean,container, false);
		// Tapping empty space in the root layout hides the soft keyboard.
		LinearLayout l_root=(LinearLayout)rootView.findViewById(R.id.l_root);
		l_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.hideKeyboard(v);
				
			}
		});
		cd=new ConnectionDetector(context);
		// The dialog is not cancelable, so it closes only through the timeout branch of the
		// handler or through onPostExecute.
		pDialog = new ProgressDialog(context,ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pDialog.setMessage("Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);

		et_shipper_name=(EditText)rootView.findViewById(R.id.et_shipper_name);

		et_customer_phone=(EditText)rootView.findViewById(R.id.et_customer_phone);

		et_customer_email=(EditText)rootView.findViewById(R.id.et_customer_email);

		et_address=(EditText)rootView.findViewById(R.id.et_address);

		et_volume=(EditText)rootView.findViewById(R.id.et_volume);

		et_weight=(EditText)rootView.findViewById(R.id.et_weight);

		et_carrier_name=(EditText)rootView.findViewById(R.id.et_carrier_name);

		et_imp_exp=(EditText)rootView.findViewById(R.id.et_imp_exp);

		et_buying_freight=(EditText)rootView.findViewById(R.id.et_buying_freight);

		et_selling_frieght=(EditText)rootView.findViewById(R.id.et_selling_frieght);

		et_buying_agent_profit=(EditText)rootView.findViewById(R.id.et_buying_agent_profit);

		et_selling_agent_profit=(EditText)rootView.findViewById(R.id.et_selling_agent_profit);

		et_buying_refund=(EditText)rootView.findViewById(R.id.et_buying_refund);

		et_selling_refund=(EditText)rootView.findViewById(R.id.et_selling_refund);

		et_particular1=(EditText)rootView.findViewById(R.id.et_particular1);

		et_buying_particular1=(EditText)rootView.findViewById(R.id.et_buying_particular1);

		et_selling_particular1=(EditText)rootView.findViewById(R.id.et_selling_particular1);

		et_particular2=(EditText)rootView.findViewById(R.id.et_particular2);

		et_buying_particular2=(EditText)rootView.findViewById(R.id.et_buying_particular2);

		et_selling_particular2=(EditText)rootView.findViewById(R.id.et_selling_particular2);

		et_particular3=(EditText)rootView.findViewById(R.id.et_particular3);

		et_buying_particular3=(EditText)rootView.findViewById(R.id.et_buying_particular3);

		et_selling_particular3=(EditText)rootView.findViewById(R.id.et_selling_particular3);

		et_comments=(EditText)rootView.findViewById(R.id.et_comments);
		rg_lcl_fcl=(RadioGroup)rootView.findViewById(R.id.rg_lcl_fcl);
		rb_lcl=(RadioButton)rootView.findViewById(R.id.rb_lcl);
		rb_fcl=(RadioButton)rootView.findViewById(R.id.rb_fcl);

		rg_imp_exp=(RadioGroup)rootView.findViewById(R.id.rg_imp_exp);
		rb_import=(RadioButton)rootView.findViewById(R.id.rb_import);
		rb_export=(RadioButton)rootView.findViewById(R.id.rb_export);

		sp_container_type1=(Spinner)rootView.findViewById(R.id.sp_container_type1);
		sp_container_size1=(Spinner)rootView.findViewById(R.id.sp_container_size1);
		sp_container_type2=(Spinner)rootView.findViewById(R.id.sp_container_type2);
		sp_container_size2=(Spinner)rootView.findViewById(R.id.sp_container_size2);
		sp_container_type3=(Spinner)rootView.findViewById(R.id.sp_container_type3);
		sp_container_size3=(Spinner)rootView.findViewById(R.id.sp_container_size3);

		tv_sales_person_name=(TextView)rootView.findViewById(R.id.tv_sales_person_name);
		// Shows the saved "name" value as the sales person. Nothing else on the form edits it.
		tv_sales_person_name.setText(Helper.getSaveData("name", context));

		final LinearLayout ll_container=(LinearLayout)rootView.findViewById(R.id.ll_container);
		// Hidden at start to match the "lcl" default, where only the volume field is shown.
		ll_container.setVisibility(View.GONE);
		rg_lcl_fcl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// LCL shows the volume field and hides the container rows, and FCL does the
				// reverse. Either way, all of these values are still read and sent on submit.
				if(checkedId==R.id.rb_lcl){
					lcl_fcl_type="lcl";

					et_volume.setVisibility(View.VISIBLE);
					ll_container.setVisibility(View.GONE);
				}
				else if (checkedId==R.id.rb_fcl) {
					lcl_fcl_type="fcl";
					et_volume.setVisibility(View.GONE);
					ll_container.setVisibility(View.VISIBLE);
				}


			}
		});
		rg_imp_exp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.rb_import){
					imp_exp_type="import";
					// Only the hint changes here. The chosen direction travels in imp_exp_type.
					et_imp_exp.setHint("Import from");

				}
				else if (checkedId==R.id.rb_export) {
					imp_exp_type="export";
					et_imp_exp.setHint("Export to");
				}

			}
		});
		// Constructed with the context before the adapters below read Utils.arr_container_size and
		// Utils.arr_quantity.
		new Utils(context);
		// The type spinners list Utils.arr_container_size and the quantity spinners list
		// Utils.arr_quantity. Each adapter instance is shared by three spinners. Each spinner
		// keeps its own selection, so the rows do not affect one another.
		ArrayAdapter<String> adapter_container_type=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Utils.arr_container_size);
		adapter_container_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> adapter_container_quantity=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Utils.arr_quantity);
		adapter_container_quantity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_container_type1.setAdapter(adapter_container_type);
		sp_container_size1.setAdapter(adapter_container_quantity);
		sp_container_type2.setAdapter(adapter_container_type);
		sp_container_size2.setAdapter(adapter_container_quantity);
		sp_container_type3.setAdapter(adapter_container_type);
		sp_container_size3.setAdapter(adapter_container_quantity);

		// The submit action is bound to the view with id btn_back.
		btn_submit=(Button)rootView.findViewById(R.id.btn_back);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every value is read before validation, so the snapshot is refreshed even when
				// validation then stops the submit.
				shipper_name=	et_shipper_name.getText().toString();
				customer_phone=et_customer_phone.getText().toString();
				customer_email=et_customer_email.getText().toString();
				address=et_address.getText().toString();
				volume=et_volume.getText().toString();
				// getSelectedItem() is called on all six spinners, even when LCL has hidden the
				// container rows.
				container_type1=sp_container_type1.getSelectedItem().toString();

				container_quantity1=sp_container_size1.getSelectedItem().toString();
				container_type2=sp_container_type2.getSelectedItem().toString();
				container_quantity2=sp_container_size2.getSelectedItem().toString();
				container_type3=sp_container_type3.getSelectedItem().toString();
				container_quantity3=sp_container_size3.getSelectedItem().toString();
				weight=et_weight.getText().toString();
				carrier_name=et_carrier_name.getText().toString();
				imp_exp=et_imp_exp.getText().toString();
				buying_freight=et_buying_freight.getText().toString();
				selling_frieght=et_selling_frieght.getText().toString();
				buying_agent_profit=et_buying_agent_profit.getText().toString();
				selling_agent_profit=et_selling_agent_profit.getText().toString();
				buying_refund=et_buying_refund.getText().toString();
				selling_refund=et_selling_refund.getText().toString();
				particular1=et_particular1.getText().toString();
				buying_particular1=et_buying_particular1.getText().toString();
				selling_particular1=et_selling_particular1.getText().toString();
				particular2=et_particular2.getText().toString();
				buying_particular2=et_buying_particular2.getText().toString();
				selling_particular2=et_selling_particular2.getText().toString();
				particular3=et_particular3.getText().toString();
				buying_particular3=et_buying_particular3.getText().toString();
				selling_particular3=et_selling_particular3.getText().toString();
				comment=et_comments.getText().toString();
				// Only shipper name and phone are required. The first empty one gets focus and an
				// error, and nothing is sent. The check is length()==0, so a single space passes.
				if(et_shipper_name.getText().length()==0){
					et_shipper_name.requestFocus();
					et_shipper_name.setError("Please fill shipper name");
				}
				else if(et_customer_phone.getText().length()==0){
					et_customer_phone.requestFocus();
					et_customer_phone.setError("Please fill phone number");
				}

				else if (cd.isConnectingToInternet()) {
					pDialog.show();
					// The Handler is created inside a click callback on the main thread, so
					// handleMessage also runs there. AsyncTask.execute must be called from that
					// thread.
					Handler h = new Handler() {
						@Override
						public void handleMessage(Message msg) {                 
							// 1 means the network check succeeded
							if(msg.what!=1){
								// The task is not started on this path, so the dialog has to be
								// dismissed here or it would stay up.
								pDialog.dismiss();	

								Toast.makeText(context, "Request timeout!", Toast.LENGTH_SHORT).show();		
							}
							else{

								// A new task object is created each time because an AsyncTask
								// instance can execute only once.
								new SubmitBookingForm().execute();
							}
						}
					};
					// The outcome arrives later as a Message on h, not as a return value.
					ConnectionDetector.isNetworkAvailable(h, 10000);

				}
				else {
					// No dialog was shown on this path, so there is nothing to dismiss.
					Toast.makeText(context, "Internet connection is not available!", Toast.LENGTH_SHORT).show();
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
	 * A non-static inner class, so it reads the fragment's snapshot fields and context directly.
	 * It returns true only when the server reports the positive status.
	 */
	private class SubmitBookingForm extends AsyncTask<String, String, Boolean>{
		private JsonParse parsor;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The parser is created on the main thread before doInBackground runs.
			parsor=new JsonParse();

		}
		@Override
		protected Boolean doInBackground(String... params) {
			// Stays false on a non-matching status and whenever JSON parsing throws.
			boolean status=false;

			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
			// "method" names the action for the single endpoint at Constant.BaseUrl.
			url_parms.add(new BasicNameValuePair("method","booking"));
			// The user id comes from saved data under "id", not from the form.
			url_parms.add(new BasicNameValuePair("user_id",Helper.getSaveData("id", context)));
			url_parms.add(new BasicNameValuePair("name",shipper_name));
			url_parms.add(new BasicNameValuePair("phone", customer_phone));
			url_parms.add(new BasicNameValuePair("email", customer_email));
			url_parms.add(new BasicNameValuePair("add", address));
			url_parms.add(new BasicNameValuePair("type", lcl_fcl_type));
			// Both the LCL volume and all three FCL container rows are always posted. The server
			// is told which applies through "type".
			url_parms.add(new BasicNameValuePair("lcl_volume", volume));
			url_parms.add(new BasicNameValuePair("fcl_1size", container_type1));
			url_parms.add(new BasicNameValuePair("fcl_1quantity", container_quantity1));
			url_parms.add(new BasicNameValuePair("fcl_2size", container_type2));
			url_parms.add(new BasicNameValuePair("fcl_2quantity", container_quantity2));
			url_parms.add(new BasicNameValuePair("fcl_3size", container_type3));
			url_parms.add(new BasicNameValuePair("fcl_3quantity", container_quantity3));
			url_parms.add(new BasicNameValuePair("weight", weight));
			url_parms.add(new BasicNameValuePair("carrier", carrier_name));
			// Sends the radio choice, "import" or "export".
			url_parms.add(new BasicNameValuePair("imp_exp", imp_exp_type));
			url_parms.add(new BasicNameValuePair("freight_buy", buying_freight));
			url_parms.add(new BasicNameValuePair("freight_sell", selling_frieght));
			url_parms.add(new BasicNameValuePair("agent_buy", buying_agent_profit));
			url_parms.add(new BasicNameValuePair("agent_sell", selling_agent_profit));
			url_parms.add(new BasicNameValuePair("refund_buy", buying_refund));
			url_parms.add(new BasicNameValuePair("refund_sell", selling_refund));
			// The particular name fields (particular1 to particular3) are read on submit, but only
			// their buy and sell amounts are posted.
			url_parms.add(new BasicNameValuePair("other_1buy", buying_particular1));
			url_parms.add(new BasicNameValuePair("other_1sell", selling_particular1));
			url_parms.add(new BasicNameValuePair("other_2buy", buying_particular2));
			url_parms.add(new BasicNameValuePair("other_2sell", selling_particular2));
			url_parms.add(new BasicNameValuePair("other_3buy", buying_particular3));
			url_parms.add(new BasicNameValuePair("other_3sell", selling_particular3));
			url_parms.add(new BasicNameValuePair("comments", comment));

			// A blocking network call, safe to run here because doInBackground runs off the main
			// thread.
			String jsonResponse	= parsor.makeHttpRequest(Constant.BaseUrl,"POST", url_parms);
			Log.d("jsonRespnse", jsonResponse);
			try {  
				// A body that is not valid JSON, or one with no "status" key, throws
				// JSONException. It is caught below, so the task returns false.
				JSONObject jsonObject=new JSONObject(jsonResponse);

				// The match ignores case, so "OK" and "ok" are treated the same whenever the
				// constant is either spelling.
				if(jsonObject.getString("status").equalsIgnoreCase(Constant.ResponsePositiveStatus)){
					status=true;
					resp=jsonObject.getString("message");			


				}
				else
					status=false;

			} catch (JSONException e) {
				e.printStackTrace();
			}  

			return status;
		}
		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);

			// Both branches dismiss the dialog first. On success the server's message is shown,
			// and otherwise a fixed failure text.
			if(result){
				pDialog.dismiss();
				Helper.toast(context, resp);		

			}
			else{
				pDialog.dismiss();
				Helper.toast(context, "Unable to submit form!");		

			}

		}

	}

	}
