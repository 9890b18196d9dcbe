/*
 * Lets the user pick a country and type a city, then asks the server for the office there and
 * shows its details and its place on the map. onCreate wires the country spinner to swap the city
 * suggestion list. The search button and the Enter key on the city field both go through submit.
 * submit checks the city and connectivity, and once the availability check reports success through
 * a Handler it starts the Offices task. That task posts the query in the background and fills the
 * text views and map on the UI thread. The inputs and parsed results pass between these steps
 * through the activity's fields, and the progress dialog shown in submit closes either on timeout
 * or when the task finishes.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBranchLocator extends Activity {

	View focusView = null;
	AutoCompleteTextView et_city;
	Spinner sp_country;
	Button btn_submit;
	TextView tv_head_office, tv_address, tv_email, tv_phone, tv_fax, tv_uan;
	ConnectionDetector cd;
	RelativeLayout l_root;
	LinearLayout ll1;
	/**
	 * Office coordinates written by Offices.doInBackground and read in onPostExecute to place the
	 * camera and the marker.
	 */
	double latitude;
	double longitude;
	/**
	 * et_city_str and country_select hold the inputs captured by submit for the background
	 * request. The tv_*_str fields hold the office details parsed from the response until
	 * onPostExecute copies them into the matching text views.
	 */
	String et_city_str, country_select="",tv_head_office_str, tv_address_str, tv_email_str, tv_phone_str, tv_fax_str, tv_uan_str;;
	Context context;

	/**
	 * Not cancelable, so the screen stays blocked from the availability check until the handler's
	 * timeout branch or Offices.onPostExecute dismisses it.
	 */
	private ProgressDialog pDialog;

	private GoogleMap googleMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_branch_locator);
		context =FragmentBranchLocator.this;
		l_root = (RelativeLayout)findViewById(R.id.l_root);
		l_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.hideKeyboard(v);
			}
		});

		tv_head_office =(TextView)findViewById(R.id.tv_head_office);
		tv_address =(TextView)findViewById(R.id.tv_address);
		tv_email =(TextView)findViewById(R.id.tv_email);
		tv_phone =(TextView)findViewById(R.id.tv_phone);
		tv_fax =(TextView)findViewById(R.id.tv_fax);
		tv_uan =(TextView)findViewById(R.id.tv_uan);
		
		ll1 = (LinearLayout)findViewById(R.id.ll1);
		
		// The instance is not kept; the static Utils arrays are read right after it is
		// constructed.
		new Utils(context);
	
		sp_country = (Spinner)findViewById(R.id.sp_country);
		et_city = (AutoCompleteTextView)findViewById(R.id.et_city);
		// The order of Utils.offices_country matters, because the selection listener below maps
		// positions 0 to 5 to specific city lists.
		ArrayAdapter<String> adapter_country = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, Utils.offices_country);
		adapter_country.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_country.setAdapter(adapter_country);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, Utils.city_array);
		et_city.setAdapter(adapter);
		
		et_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					
					Helper.hideKeyboard(context, et_city);
				}
			}
		});
		
		sp_country.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Helper.hideKeyboard(context, et_city);
				return false;
			}
		});
		
		sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Any change of country clears the typed city, so a city from the previous
				// country's list is not sent with the new country.
				et_city.setText("");
				
				Helper.hideKeyboard(context, et_city);
				
				// Position 0 restores the combined city list used at start-up and positions 1 to 5
				// each pick one country's cities. Any higher position keeps the current
				// suggestions.
				if(position ==0){
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, Utils.city_array);
					et_city.setAdapter(adapter);
				}
				if(position ==1){
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, Utils.Afghanistan);
					et_city.setAdapter(adapter);
				}
				if(position ==2){
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, Utils.UAE);
					et_city.setAdapter(adapter);
				}
				if(position ==3){
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, Utils.Singapore);
					et_city.setAdapter(adapter);
				}
				if(position ==4){
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, Utils.Malaysia);
					et_city.setAdapter(adapter);
				}
				if(position ==5){
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, Utils.Bangladesh);
					et_city.setAdapter(adapter);
				}
				   
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		cd = new ConnectionDetector(context);

		pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pDialog.setMessage("Loading...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);

		btn_submit = (Button)findViewById(R.id.btn_search);
		
		et_city.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					
					new Offices().execute();
				
					if (cd.isConnectingToInternet()) {
							if (et_city_str != "" && et_city_str.equalsIgnoreCase("")) {
								et_city.setError("Please enter a city name.");
								et_city.requestFocus();
							}
						} else {
							Helper.toast(context, "No internet connection.");
						}
			
				}
				return false;
			}
		});
		
		// Enter on the city field runs the same path as the search button, and returning true
		// consumes the key.
		et_city.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean pressHandled = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					submit();
					pressHandled = true;
				}
				return pressHandled;
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();

			}
		});
		initilizeMap();

	}

	private void submit() {
		Helper.hideKeyboard(context);
		// The inputs are copied into fields here because Offices reads them from its background
		// thread, not from the views.
		et_city_str = et_city.getText().toString();
		country_select = sp_country.getSelectedItem().toString();
		// Only a completely empty field stops here with an inline error; text made only of spaces
		// passes and is sent as typed.
		if (et_city_str.equalsIgnoreCase("")) {
			et_city.setError("Please enter a city name.");
			et_city.requestFocus();
		} else {
			if (cd.isConnectingToInternet()) {
				pDialog.show();
				// The handler is created on the UI thread, so its callback and the Offices task it
				// starts begin there. A what of 1 means the availability check succeeded; any
				// other value dismisses the dialog and reports a timeout.
				Handler h = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what != 1) {
							pDialog.dismiss();
							Toast.makeText(context, "Request timeout!", Toast.LENGTH_SHORT).show();
						} else {
							new Offices().execute();
						}
					}
				};
				cd.isNetworkAvailable(h, 10 * 1000);

			}
			// Internet connection is not present
			else {
				Toast.makeText(context, "Internet connection is not available!", Toast.LENGTH_SHORT).show();
			}
		}
	}

/**
 * Runs one office query. onPreExecute creates the parser on the UI thread, doInBackground does the
 * request and parsing, and onPostExecute updates the views. It takes no parameters and reads its
 * inputs from the activity's fields. AsyncTask runs onPostExecute only after doInBackground
 * returns, so the result fields are set before they are read.
 */
private class Offices extends AsyncTask<String, String, Boolean>{

	private JsonParse parsor;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		parsor = new JsonParse();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean status = false;
		ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
		// The query is a POST of three pairs: the fixed method name, the city text and the
		// spinner's country label.
		url_parms.add(new BasicNameValuePair("method", "offices"));
		url_parms.add(new BasicNameValuePair("city", et_city_str));
		url_parms.add(new BasicNameValuePair("country", country_select));
		String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
		Log.d("jsonRespnse", jsonResponse);
        JSONObject jsonObject;
        try {
        	jsonObject = new JSONObject(jsonResponse);
			// A hit needs a status equal to Constant.ResponsePositiveStatus, ignoring case. Any
			// other status returns false, and so does a missing key or a body that is not JSON,
			// caught below. Both lead to the "No Record found!" toast.
			if (jsonObject.getString("status").equalsIgnoreCase(Constant.ResponsePositiveStatus)) {
				tv_head_office_str = jsonObject.getString("name");
				tv_address_str = jsonObject.getString("addr");
				tv_email_str = jsonObject.getString("email");
				tv_phone_str = jsonObject.getString("phone");
				tv_fax_str = jsonObject.getString("fax");
				tv_uan_str = jsonObject.getString("uan");
				// getDouble also accepts numbers sent as strings. A missing or non-numeric value
				// throws JSONException before status is set, so the search reports no record.
				latitude = jsonObject.getDouble("lat");
				longitude = jsonObject.getDouble("long");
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
		// Dismissed before branching, so the dialog closes on both a hit and a miss.
		pDialog.dismiss();
		if(result){
		// The detail panel is only ever made visible here and never hidden, so after a later miss
		// the previous office's details stay on screen.
		ll1.setVisibility(View.VISIBLE);
		
		tv_head_office.setText(tv_head_office_str);
		tv_address.setText(tv_address_str);
		tv_email.setText(tv_email_str);
		tv_phone.setText(tv_phone_str);
		tv_fax.setText(tv_fax_str);
		tv_uan.setText(tv_uan_str);
	
		 // Zoom 16 on the Google Maps scale is a close, street-level view centred on the office.
		 CameraPosition cameraPosition = new CameraPosition.Builder()
			.target(new LatLng(latitude, longitude))
				.zoom(16)
				.build();
		 
		// Without a map (see initilizeMap) only the office's details are shown.
		if (googleMap != null) {
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			// Markers are not cleared here, so each successful search adds one more titled pin to
			// the map.
			MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(tv_head_office_str);
			googleMap.addMarker(marker);
		}
		}else{
		Helper.toast(context, "No Record found!");
		}
	  }
	}

	/**
	 * Looks the map up only while googleMap is null. If getMap returns null, the toast says so and
	 * searches show the office without the map.
	 */
	private void initilizeMap() {
		if (googleMap == null) {
			// The cast expects the layout's R.id.map fragment to be a MapFragment; any other
			// fragment type there throws ClassCastException.
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			if (googleMap == null) {
				Helper.toast(this,"Sorry! unable to create maps");
			}
		}

	}
}
