/*
 * Shows the road-freight rate query form and, on a valid submit, stores origin, destination,
 * weight and service in static fields and opens FragmentRoadRateResult in its place. Both the
 * submit button, routed through onClick, and Enter on the weight field call submit(). submit()
 * checks destination, then origin, then weight, and only after that checks connectivity, so the
 * values are stored only when all three are filled and a connection exists.
 */
package com.telrolix.logease.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.R;

public class FragmentRateQueryRoad extends Fragment implements View.OnClickListener {
	Fragment fragment;
	Button btn_submit;
	ConnectionDetector cd;
	EditText sp_weight;
	AutoCompleteTextView et_origin, et_destination;
	Spinner sp_service;
	FragmentTransaction fragmentTransaction;
	FragmentManager fragmentManager;
	/**
	 * Package-private statics shared by all instances; they stay null until the first successful
	 * submit and are overwritten on each later one.
	 */
	static String origin=null, weight=null, service=null, destination =null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("WrongViewCast")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_rate_query_road,
				container, false);
		cd = new ConnectionDetector(getActivity());
		RelativeLayout l_root=(RelativeLayout)rootView.findViewById(R.id.l_root);
		l_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				  Helper.hideKeyboard(v);			
			}
		});
		et_origin = (AutoCompleteTextView) rootView
				.findViewById(R.id.et_origin);
		et_destination = (AutoCompleteTextView) rootView
				.findViewById(R.id.et_destination);
		
		sp_service = (Spinner) rootView.findViewById(R.id.sp_service);
		sp_weight = (EditText) rootView.findViewById(R.id.sp_weight);
		btn_submit = (Button) rootView.findViewById(R.id.btn_back);
        // Checking ACTION_DOWN means one Enter press submits once rather than again on key up;
        // returning true consumes that Enter so it is not processed further.
        sp_weight.setOnKeyListener(new View.OnKeyListener(){

             @Override
             public boolean onKey(View v, int keyCode, KeyEvent event) {
                 boolean handled = false;

                 if (event.getAction() == KeyEvent.ACTION_DOWN &&
                     keyCode == KeyEvent.KEYCODE_ENTER) {
                     submit();
                     handled = true;
                  }

                return handled;
          }
     });
        et_origin.setOnFocusChangeListener(new View.OnFocusChangeListener() {								 //origin
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Helper.hideKeyboard(getActivity(), et_origin);
				}
			}
		});	
        
        et_destination.setOnFocusChangeListener(new View.OnFocusChangeListener() {                                 // destination
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Helper.hideKeyboard(getActivity(), et_destination);
				}
			}
		});
		// One city list adapter serves both the origin and destination fields.
		ArrayAdapter<String> adapter_cities = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_dropdown_item_1line, Utils.all_cities);
		et_origin.setAdapter(adapter_cities);
		et_destination.setAdapter(adapter_cities);
		// The fragment itself handles the click, and onClick dispatches on the view id.
		btn_submit.setOnClickListener(this);
		ArrayAdapter<String> adapter_service = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				Utils.service_array);
		adapter_service
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_service.setAdapter(adapter_service);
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
	public void onClick(View vw) {
		switch (vw.getId()) {
		case R.id.btn_back:
			submit();
			break;

		default:
			break;
		}

	}

	/* submit for truck quote */
	private void submit() {
		// Checks stop at the first empty field, which gets focus and an error; for example, with
		// both destination and origin empty, only destination is flagged.
		if (et_destination.getText().length() == 0) {
			et_destination.requestFocus();
			et_destination.setError("Please enter the field");   
		} else if (et_origin.getText().length()==0) {
			  et_origin.requestFocus();
			  et_origin.setError("Please enter the field");  
		} else
			if (sp_weight.getText().length() == 0) {
			sp_weight.requestFocus();
			sp_weight.setError("Please enter the field");
		}

	else if (cd.isConnectingToInternet()) {
		  weight=sp_weight.getText().toString();
		  service=sp_service.getSelectedItem().toString();
		  destination=et_destination.getText().toString();
		  origin=et_origin.getText().toString();
		              // Replacing container_body and adding to the back stack lets back return to
		              // this filled-in form.
		              fragment=new FragmentRoadRateResult();
					  fragmentManager=getActivity().getSupportFragmentManager();
					  fragmentTransaction=fragmentManager.beginTransaction();
					  fragmentTransaction.replace(R.id.container_body,fragment);
					  fragmentTransaction.addToBackStack(null);
					  fragmentTransaction.commit();
					  
	}
	else {
			Toast.makeText(getActivity(),
					"Internet connection is not available!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen to the app tracker each time the fragment resumes.
		MyApplication.getInstance().trackScreenView(
				"Fragment Rate Query Road");
	}
}
