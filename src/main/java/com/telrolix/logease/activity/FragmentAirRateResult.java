/*
 * Shows air-freight rate results for a query built in FragmentRateQueryAir, whose static fields
 * are copied in onCreateView. SearchRate posts method "airRate" with those values and the saved
 * "id". It fills seven parallel arrays from the "rateArray" entries. On success, onPostExecute
 * builds groups through SetStandardGroups, sets them on an ExpandListAdapter_AirFreight and
 * reveals the root layout, which stays hidden until then. On failure, the text in resp is saved
 * under "msg_thankyou" and a FragmentThankyou replaces this screen. The order button is shown only
 * when the saved "is_csr" value is "1", and it opens FragmentBookingFormAir.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAirRateResult extends Fragment {
	String shipping_line_str,transit_time,etd,eta,loading_port,discharging_point,routing_via,departure_date,arrival_date;
	/**
	 * Parallel arrays in which index i of each comes from rateArray entry i. They are written on
	 * the background thread and read by SetStandardGroups only after the task has finished.
	 */
	String[] airline,minimum,l45,g45,g100,g250,g500;
	
	String impexptype;
	/**
	 * Shared between the background task, which sets it, and onPostExecute, which saves it on
	 * failure.
	 */
	String resp;
	 TextView tv_impexp;
	 JSONArray dataArray;
    String type=null,origin=null,port=null,volume=null,weight=null,commnets;
    Button btn_order;
	private ProgressDialog pDialog;
	Snackbar snackbar;
	String reps;
	private ExpandListAdapter_AirFreight ExpAdapter;
	RelativeLayout root;	
		private ArrayList<Parent_AirRate> ExpListItems;
		private ExpandableListView ExpandList;
		ConnectionDetector cd;
		Context context;
		FragmentManager fragmentManager;
		FragmentTransaction fragmentTransaction;
		Fragment fragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured in onCreate because onCreateView and the task use this field rather than
		// calling getActivity() each time.
		context=getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.znewairrate,
		container, false);
		
		root=(RelativeLayout)rootView.findViewById(R.id.root);
		// Kept hidden so that an empty layout never shows; it is revealed only after a successful
		// search.
		root.setVisibility(View.GONE);
		
		 // Any exception during setup is only logged, and the partly set-up view is still
		 // returned.
		 try{
         
		ExpandList = (ExpandableListView) rootView.findViewById(R.id.exp_list);
		tv_impexp=(TextView)rootView.findViewById(R.id.tv_impexp);
		tv_impexp.setText(FragmentRateQueryAir.impexp);
		
		cd = new ConnectionDetector(context);
		pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pDialog.setMessage("Loading...");
		pDialog.setIndeterminate(false);
		// Not cancelable, so the dialog closes only through onPostExecute or the timeout handler
		// below.
		pDialog.setCancelable(false);
	

		type=FragmentRateQueryAir.type_sel;
		origin=FragmentRateQueryAir.origin_sel;
		port=FragmentRateQueryAir.port_name_sel;
		volume=FragmentRateQueryAir.volume;
		weight=FragmentRateQueryAir.weight;
		commnets=FragmentRateQueryAir.comments;

		
		
		btn_order=(Button)rootView.findViewById(R.id.btn_order);
		
		if(Helper.getSaveData("is_csr", context).equalsIgnoreCase("1"))
		{
			btn_order.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_order.setVisibility(View.GONE);	
		}
		btn_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Pops the top back-stack entry first, then adds the booking form as a new entry.
				getActivity().getSupportFragmentManager().popBackStack();
			
	            fragment = new FragmentBookingFormAir();
	    		fragmentManager = getActivity().getSupportFragmentManager();
	    		fragmentTransaction = fragmentManager.beginTransaction();
	    		fragmentTransaction.replace(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(null);
	    		fragmentTransaction.commit();
	            
			}
		});
			

        

		if(cd.isConnectingToInternet()){
	
		pDialog.show();
		// The request starts here, alongside the reachability check below.
		new SearchRate().execute();
		
		Handler h=new Handler()
		{
			public void handleMessage(Message msg) 
			{
				// A message with what equal to 1 does nothing. Any other value closes the dialog
				// and shows a timeout toast, even though SearchRate keeps running.
				if(msg.what!=1)
				{
	   			 pDialog.dismiss();
	   			 Toast.makeText(context, "Request timeout!", Toast.LENGTH_SHORT).show();
				}
			};
		};
		cd.isNetworkAvailable(h,10000);

		}
		else
		{
		Toast.makeText(context, "Internet connection is not available!",Toast.LENGTH_SHORT).show();
		}}catch(Exception e1)
		{
			Log.d("exception", String.valueOf(e1));
		}
		return rootView;
	}
	/**
	 * Builds one group per rate entry, each holding exactly one Child_AirRate with that entry's
	 * six price fields. The loop is bounded by minimum.length and indexes all seven arrays, which
	 * is safe because doInBackground sizes them all from the same rateArray. For example, 2
	 * entries give 2 groups with one child each, and an empty rateArray gives an empty list.
	 */
	public ArrayList<Parent_AirRate> SetStandardGroups() {
	 
	ArrayList<Parent_AirRate> list = new ArrayList<Parent_AirRate>();
	 for (int j = 0; j < minimum.length; j++) {
	 Parent_AirRate par = new Parent_AirRate();
	 par.set_airline(airline[j]);
	 ArrayList<Child_AirRate> ch_list = new ArrayList<Child_AirRate>();
	 Child_AirRate ch = new Child_AirRate();
	    ch.set_minimum(minimum[j]);
	    ch.set_l45(l45[j]);
	    ch.set_g45(g45[j]);
	    ch.set_g100(g100[j]);
	    ch.set_g250(g250[j]);
	    ch.set_g500(g500[j]);
	 	ch_list.add(ch);
	 	par.setItems(ch_list);
	 	list.add(par);
	 }
	 return list;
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

		MyApplication.getInstance().trackScreenView("Fragment Rate Query Air Result");
	}


	
	
	
	private class SearchRate extends AsyncTask<String, String, Boolean> {

		private JsonParse parsor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			parsor = new JsonParse();
			
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Stays false on a JSONException. In that case resp still holds the failure text set
			// below, and that text is later saved as the message.
			boolean status = false;

			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();

			url_parms.add(new BasicNameValuePair("method", "airRate"));
			url_parms.add(new BasicNameValuePair("query", type));
			// The user id is read from saved data at request time, not taken from the query
			// screen.
			url_parms.add(new BasicNameValuePair("id", Helper.getSaveData("id", context)));
			url_parms.add(new BasicNameValuePair("region", origin));
			url_parms.add(new BasicNameValuePair("origin", port));
			url_parms.add(new BasicNameValuePair("volume", volume));
			url_parms.add(new BasicNameValuePair("weight", weight));
			url_parms.add(new BasicNameValuePair("commnets", commnets));

			String jsonResponse = parsor.makeHttpRequest(
					Constant.BaseUrl, "POST", url_parms);
			// Set after the request returns, so a JSON failure below leaves this default text as
			// the message.
			resp = "Unable to load data!";
			Log.d("jsonRespnse", jsonResponse);
			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);

				if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
					dataArray = jsonObject.getJSONArray("rateArray");

					if (dataArray != null) {
						airline= new String[dataArray.length()];
						minimum= new String[dataArray.length()];
						l45= new String[dataArray.length()];
						g45= new String[dataArray.length()];
						g100= new String[dataArray.length()];
						g250= new String[dataArray.length()];
						g500= new String[dataArray.length()];
						 // A missing key in any entry throws here, leaving status false with the
						 // arrays only partly filled.
						 for(int i=0;i<dataArray.length();i++){
					        JSONObject currentObjcet = dataArray.getJSONObject(i);
					        airline[i]=currentObjcet.getString("air_line");
					        minimum[i]=currentObjcet.getString("min");
					        l45[i]=currentObjcet.getString("less45");
					        g45[i]=currentObjcet.getString("upto45");
					        g100[i]=currentObjcet.getString("upto100");
					        g250[i]=currentObjcet.getString("upto250");
					        g500[i]=currentObjcet.getString("upto500");
					        
					}}

					status = true;
				} else {
					// The server's own message replaces the default. If "message" is absent, the
					// JSONException leaves the default text in resp.
					resp=jsonObject.getString("message");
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
			pDialog.dismiss();
			// Skips all view work once the fragment is detached, since the transactions below need
			// the activity.
			if (getActivity() == null) return;
			if (result) {
				root.setVisibility(View.VISIBLE);
				
				ExpListItems = SetStandardGroups();
		        ExpAdapter = new ExpandListAdapter_AirFreight(context, ExpListItems);
		        ExpandList.setAdapter(ExpAdapter);
		        // When rateArray is empty, there is no group 0. The exception that follows is
		        // caught and ignored, so the screen shows an empty list.
		        try{
				ExpandList.expandGroup(0);}catch(Exception e){}
				
	        
				
				} else {
					pDialog.dismiss();
					Log.e("Webservice", "Service failed");
					Helper.saveData("msg_thankyou", resp, context);
					// Pops the top back-stack entry before adding the thank-you screen as its own
					// entry, using the same steps as the order button.
					getActivity().getSupportFragmentManager().popBackStack();
					Fragment fragment = new FragmentThankyou();
		            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
					
				}
			
		}
}
	}
