/*
 * Fetches and shows ocean freight rate results for a query entered on another screen. On view
 * creation it copies the query inputs from static fields of FragmentRateQueryOcean, checks
 * connectivity and waits up to 10000 ms for a network probe before starting SearchRate. SearchRate
 * posts the query in the background and keeps the returned RateArray in dataArray. On the UI
 * thread it then either shows the rates or hands over to FragmentThankyou. To show rates, it fills
 * parallel String arrays, turns them into groups in SetStandardGroups and gives those to an
 * ExpandListAdapter.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FragmentOceanRateResult extends Fragment{

	/**
	 * Holds the server's "message" when the status is not positive; the failure branch of
	 * onPostExecute shows it as a toast.
	 */
	String resp;
	Context context;
	ConnectionDetector cd;
	String weight_txt;
	/**
	 * Written in doInBackground and read in populateData; AsyncTask runs onPostExecute after
	 * doInBackground, so the array is set before it is read.
	 */
	JSONArray dataArray;
	/**
	 * These arrays are parallel: populateData sizes them all to dataArray.length(), and index i of
	 * each one describes the same rate row.
	 */
	String[] agent,size;
	String[] tr_time;
	String[] thc;
	String[] expiry_time;
	String[] caf;
	String[] baf;
	String[] hau;
	String[] gri;
	String[] pod;
	String[] whs;
	String[] pps;
	String[] doc;
	String[] hld;
	String[] thd;
	String[] validity;
	String[] oft,commodity;
	private ProgressDialog pDialog;
	private ExpandableListView ExpandList;
	private ArrayList<Parent> ExpListItems;
	private ExpandListAdapter ExpAdapter;
	String origin_txt;
	String type_txt;
	String imp_exp_type;
	String volume_txt;
	String quantity1;
	String quantity2;
	String quantity3;
	String container_size1;
	String container_size2;
	String container_size3;
	String comments_txt;
	String comodity;
	TextView tv_impexp;
	RelativeLayout root;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept from onCreate and used for the ConnectionDetector, the dialog, toasts and
		// saved-data reads in the background task.
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_rate_details, container, false);

		// hiding keyboard
		try {
			Helper.hideKeyboard(getActivity());
		} catch (Exception e) {
		}

		// Hidden until onPostExecute finds is_csr set to "1", so the other paths never show an
		// empty result layout.
		root = (RelativeLayout) rootView.findViewById(R.id.root);
		root.setVisibility(View.GONE);
		tv_impexp = (TextView)rootView.findViewById(R.id.tv_impexp); 
		tv_impexp.setText(FragmentRateQueryOcean.impexp);
		cd = new ConnectionDetector(context);
		// Not cancelable, so the user cannot dismiss it while the request runs. It is dismissed on
		// timeout, on detach and on the success and failure paths.
		pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pDialog.setMessage("Loading...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);

		// Read once per view creation, so later changes to these statics are only picked up when
		// the view is recreated.
		origin_txt = FragmentRateQueryOcean.origin;
		type_txt = FragmentRateQueryOcean.type;
		imp_exp_type = FragmentRateQueryOcean.imp_exp_type;
		volume_txt = FragmentRateQueryOcean.volume;
		container_size1=FragmentRateQueryOcean.container_size1;
		container_size2=FragmentRateQueryOcean.container_size2;
		container_size3=FragmentRateQueryOcean.container_size3;
		quantity1=FragmentRateQueryOcean.quantity1;
		quantity2=FragmentRateQueryOcean.quantity2;
		quantity3=FragmentRateQueryOcean.quantity3;
		weight_txt = FragmentRateQueryOcean.weight;
		comments_txt = FragmentRateQueryOcean.comments;
		comodity=FragmentRateQueryOcean.comodity;
		//Initialize Expandable List control in this view

		ExpandList = (ExpandableListView)rootView.findViewById(R.id.exp_list);
		// Without a connection only a toast is shown; no dialog or request is started and root
		// stays hidden.
		if(cd.isConnectingToInternet()){
			pDialog.show();
			// Built on the UI thread, so handleMessage runs on the main looper, which is where
			// AsyncTask.execute must be called.
			Handler h = new Handler(){
				@Override
				public void handleMessage(android.os.Message msg)
				{
					// Only a message with what == 1 starts the request; any other value is treated
					// as a timeout.
					if(msg.what!=1){
						pDialog.dismiss();
						Toast.makeText(context, "Request timeout!", Toast.LENGTH_SHORT).show();
					}else {
						new SearchRate().execute();
					}
				};
			};
			// The probe reports back through h, with a 10000 ms limit.
			cd.isNetworkAvailable(h,10000);
		}else {
			Toast.makeText(context, "Internet connection is not available!", Toast.LENGTH_SHORT).show();
		}	    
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
	 * Builds one Parent per rate row, with agent, size and oft as the header and exactly one Child
	 * holding the remaining fields. For example, three rows give three parents, each with a
	 * one-item child list. The arrays must already be filled by populateData, since the loop is
	 * bounded by agent.length.
	 */
	public ArrayList<Parent> SetStandardGroups() {

		ArrayList<Parent> list = new ArrayList<Parent>();


		for (int i = 0; i < agent.length; i++) {
			Parent par = new Parent();

			par.set_agent(agent[i]);
			par.set_size(size[i]);
			par.set_oft(oft[i]);
			ArrayList<Child> ch_list = new ArrayList<Child>();
			Child ch = new Child();
			ch.set_thc(thc[i]);
			ch.set_tr_time(tr_time[i]);
			ch.set_expiry(expiry_time[i]);
			ch.set_caf(caf[i]);
			ch.set_baf(baf[i]);
			ch.set_hau(hau[i]);
			ch.set_gri(gri[i]);
			ch.set_pod(pod[i]);
			ch.set_whs(whs[i]);
			ch.set_pps(pps[i]);
			ch.set_doc(doc[i]);
			ch.set_hld(hld[i]);
			ch.set_thd(thd[i]);
			ch.set_validity(validity[i]);
			ch.set_commodity(commodity[i]);
			
			ch_list.add(ch);
			par.setItems(ch_list);

			list.add(par);
		}
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		MyApplication.getInstance().trackScreenView("Fragment Rate Query Ocean Result");
	}
	/**
	 * Runs the rate request off the UI thread and applies its result to the views once it
	 * finishes.
	 */
	private class SearchRate extends AsyncTask<String, String, Boolean>{

		private JsonParse parsor;
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			parsor = new JsonParse();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean status = false;

			// Form parameters for the POST. The saved "id" value is sent under both "id" and
			// "user_id".
			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
			url_parms.add(new BasicNameValuePair("method", "rateQueryDetails"));
			url_parms.add(new BasicNameValuePair("id",Helper.getSaveData("id", context)));
			url_parms.add(new BasicNameValuePair("imp_exp_type", imp_exp_type));
			url_parms.add(new BasicNameValuePair("origin", origin_txt));
			url_parms.add(new BasicNameValuePair("lcl_volume", volume_txt));
			url_parms.add(new BasicNameValuePair("fcl_1size", container_size1));
			url_parms.add(new BasicNameValuePair("fcl_1quantity", quantity1));
			url_parms.add(new BasicNameValuePair("fcl_2size", container_size2));
			url_parms.add(new BasicNameValuePair("fcl_2quantity", quantity2));
			url_parms.add(new BasicNameValuePair("fcl_3size", container_size3));
			url_parms.add(new BasicNameValuePair("fcl_3quantity", quantity3));
			url_parms.add(new BasicNameValuePair("weight", weight_txt));
			url_parms.add(new BasicNameValuePair("commnets",comments_txt));
			url_parms.add(new BasicNameValuePair("comodity",comodity));
			url_parms.add(new BasicNameValuePair("user_id",
					Helper.getSaveData("id", context)));
			url_parms.add(new BasicNameValuePair("id", Helper.getSaveData("id", context)));

			Log.d("RES", "SENDING");
			// A blocking network call, which is why it sits in doInBackground.
			String jsonResponse = parsor.makeHttpRequest(	Constant.BaseUrl,"POST",url_parms);	 	 
			Log.e("RES", "DONE");
			Log.d("jsonRespnse", jsonResponse);
			JSONObject jsonObject;
			try {
				// A parse error skips the rest of this block, so status stays false and
				// onPostExecute takes the failure branch.
				jsonObject = new JSONObject(jsonResponse);
				// Success also needs data.RateArray. If that key is missing, getJSONObject or
				// getJSONArray throws, and the method returns false.
				if(jsonObject.getString("status").equalsIgnoreCase(Constant.ResponsePositiveStatus))
				{
					JSONObject dObj = jsonObject.getJSONObject("data");
					dataArray = dObj.getJSONArray("RateArray");
					status = true;


				}else
				{
					resp = jsonObject.getString("message");
					status = false;
				}

			}catch (JSONException e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A null activity means the fragment is detached, so only the dialog is dismissed and
			// no views or fragment manager are touched.
			if (getActivity() == null) {
				pDialog.dismiss();
				return;
			}

			if(result)
			{
				// Webservice succeeded
				try {
					// A saved is_csr of "1" shows the rates in place. Any other value stores the
					// query thank-you text as the thank-you message and replaces the container,
					// with a back-stack entry so Back returns here.
					if(Helper.getSaveData("is_csr", context).equalsIgnoreCase("1")){
						root.setVisibility(View.VISIBLE);
						populateData();
					}else{
						// The thank-you text comes from a static field of
						// CargoScheduleResultFragment.
						Helper.saveData("msg_thankyou", CargoScheduleResultFragment.msg_thankyou, context);
						Fragment fragment = new FragmentThankyou();
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
					}

					// Reached only if neither populateData nor the transaction threw a
					// JSONException.
					pDialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				} 

			}
			else
			{
				// Webservice failed
				pDialog.dismiss();
				// Pops the back stack, which returns to the previous back-stack state after a
				// failed query.
				getActivity().getSupportFragmentManager().popBackStack();
				Log.e("Webservice", "Service failed");
				Helper.toast(context, resp);
			}	

		}

		/**
		 * Copies the fields of each RateArray object into the parallel arrays at the same index,
		 * then builds and attaches the adapter. A missing key throws JSONException to
		 * onPostExecute. For example, two objects give arrays of length two and two list groups.
		 */
		private void populateData() throws JSONException{


			Log.d("array length", dataArray.length()+"");
			if(dataArray!=null)
			{
				agent = new String[dataArray.length()];
				size = new String[dataArray.length()];
				oft = new String[dataArray.length()];
				thc = new String[dataArray.length()];
				tr_time = new String[dataArray.length()];
				expiry_time = new String[dataArray.length()];
				caf = new String[dataArray.length()];
				baf = new String[dataArray.length()];
				hau = new String[dataArray.length()];
				gri = new String[dataArray.length()];
				pod = new String[dataArray.length()];
				whs = new String[dataArray.length()];
				pps = new String[dataArray.length()];
				doc = new String[dataArray.length()];
				hld = new String[dataArray.length()];
				thd = new String[dataArray.length()];
				validity = new String[dataArray.length()];
				commodity = new String[dataArray.length()];

				for (int i = 0; i < dataArray.length(); i++) {

					JSONObject currentObjcet  = dataArray.getJSONObject(i);
					Log.d("RESP", currentObjcet+"");

					// The server's "Line" value is what the list shows as the agent.
					agent[i] = currentObjcet.getString("Line");
					size[i] = currentObjcet.getString("Size");
					oft[i] = currentObjcet.getString("OFT");
					thc[i] = currentObjcet.getString("THC");
					tr_time[i] = currentObjcet.getString("TransitTime");
					expiry_time[i] = currentObjcet.getString("Expiry");
					caf[i]= currentObjcet.getString("CAF");
					baf[i]= currentObjcet.getString("BAF");
					hau[i]= currentObjcet.getString("HAU");
					gri[i]= currentObjcet.getString("GRI");
					pod[i]= currentObjcet.getString("POD");
					whs[i]= currentObjcet.getString("WHS");
					pps[i]= currentObjcet.getString("PPS");
					doc[i]= currentObjcet.getString("DOC");
					hld[i]= currentObjcet.getString("HLD");
					thd[i]= currentObjcet.getString("THD");
					validity[i]= currentObjcet.getString("Validity");
					commodity[i]= currentObjcet.getString("Commodity");

				}
				// Called only after every array is filled, because SetStandardGroups reads all of
				// them by index.
				ExpListItems = SetStandardGroups();
				ExpAdapter = new ExpandListAdapter(context, ExpListItems);
				ExpandList.setAdapter(ExpAdapter);

				try {

					// Opens the first group by default; any exception from this call is ignored
					// and the list stays collapsed.
					ExpandList.expandGroup(0);
				} catch (Exception e) {
				}
			}

		}

	}

}
