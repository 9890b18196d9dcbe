/*
 * Collects a cargo schedule query from three spinners for type, origin and port, and on Next hands
 * it to CargoScheduleResultFragment. The origin spinner drives the port spinner by swapping in the
 * Utils port list that matches its position. The chosen values are kept in static fields instead
 * of being passed as arguments. The result fragment then replaces this one in container_body and
 * is added to the back stack. Errors during view setup are logged, not thrown.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.R;

public class FragmentCargoScheduleOcean extends Fragment{

	ConnectionDetector cd;
	Utils utils;
	Spinner sp_type;
	Spinner sp_origin, sp_port_name;
	Button btn_next;
	/**
	 * Static, so the last choices outlive this fragment instance and are shared by every instance.
	 * They stay null until Next is pressed while a connection is available.
	 */
	static String type_sel = null, origin_sel = null, port_name_sel = null;
	Fragment fragment;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one has to
	 * stay.
	 */
	public FragmentCargoScheduleOcean() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_cargo_schedule_ocean, container, false);
		cd = new ConnectionDetector(getActivity());
		// Kept in a field, but this class reads only the static Utils arrays.
		utils = new Utils(getActivity());

		// Any exception while finding views or setting adapters is logged under "exception", and
		// the view is still returned, possibly only partly wired.
		try {
			sp_type =(Spinner)rootView.findViewById(R.id.sp_type);
			sp_origin =(Spinner)rootView.findViewById(R.id.sp_origin);
			sp_port_name =(Spinner)rootView.findViewById(R.id.sp_port_name);
			btn_next =(Button)rootView.findViewById(R.id.btn_next);

			ArrayAdapter<String> adapter_type = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Utils.type);
			adapter_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_type.setAdapter(adapter_type);
			
			ArrayAdapter<String> adapter_origin = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Utils.origin);
			adapter_origin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_origin.setAdapter(adapter_origin);
			sp_origin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					// Positions 0 to 4 map to Utils.origin_0 through origin_4, so Utils.origin
					// must keep the same order as these lists. A position of 5 or more leaves the
					// previous port list in place.
					if(position ==0){
						ArrayAdapter<String> adapter_origin_0 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Utils.origin_0);
						adapter_origin_0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_port_name.setAdapter(adapter_origin_0);
					}
					if(position ==1){
						ArrayAdapter<String> adapter_origin_1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Utils.origin_1);
						adapter_origin_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_port_name.setAdapter(adapter_origin_1);
					}
					if(position ==2){
						ArrayAdapter<String> adapter_origin_2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Utils.origin_2);
						adapter_origin_2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_port_name.setAdapter(adapter_origin_2);
					}
					if(position ==3){
						ArrayAdapter<String> adapter_origin_3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Utils.origin_3);
						adapter_origin_3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_port_name.setAdapter(adapter_origin_3);
					}
					if(position ==4){
						ArrayAdapter<String> adapter_origin_4 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, Utils.origin_4);
						adapter_origin_4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_port_name.setAdapter(adapter_origin_4);
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});

			btn_next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Connectivity is checked only here. Without a connection the selections are
					// not saved and no navigation happens.
					if (cd.isConnectingToInternet()) {
						// Values are read at click time from each spinner's current item, as the
						// displayed strings.
						type_sel = sp_type.getSelectedItem().toString();
						origin_sel = sp_origin.getSelectedItem().toString();
						port_name_sel = sp_port_name.getSelectedItem().toString();
						
						fragment = new CargoScheduleResultFragment();
						// getSupportFragmentManager needs the host to be a FragmentActivity, which
						// is what a support Fragment's getActivity returns.
						fragmentManager = FragmentCargoScheduleOcean.this.getActivity().getSupportFragmentManager();
						fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.container_body, fragment);
						// The back stack entry lets Back return from the result screen to this
						// form.
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
					} else {
						Helper.toast(getActivity(), "Internet connection is not available!");
					}
				}
			});

		} catch (Exception e) {
			Log.d("exception", String.valueOf(e));
		}
		return rootView;
	}
   
    @Override
    public void onResume() {
       super.onResume();
  
        // Reports a screen view under this name each time the fragment resumes, including on
        // return from the result screen.
        MyApplication.getInstance().trackScreenView("Fragment Cargo Schedule Ocean");
    }

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
