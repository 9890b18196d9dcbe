/*
 * Shows the ocean-freight rate query form and, on submit, stores its values in public static
 * fields and opens FragmentOceanRateResult in its place. A LCL/FCL radio group switches between a
 * single volume field and six container rows (ll_g1 to ll_g6), and an import/export group sets the
 * origin hint and msg. The submit handler reads every input into the static fields, composes
 * impexp from msg and origin, validates according to type, and only then swaps the result fragment
 * into container_body on the back stack. These static fields outlive the view, and each submit
 * made while connected overwrites them.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.R;

public class FragmentRateQueryOcean extends Fragment {

	Fragment fragment;
	Button btn_submit;
	AutoCompleteTextView et_origin, et_commodity;
	ConnectionDetector cd;
	EditText et_volume, et_weight, et_comments;
	FragmentTransaction fragmentTransaction;
	FragmentManager fragmentManager;
	Spinner sp_container_size1, sp_container_size2, sp_container_size3,
			sp_quantity1, sp_quantity2, sp_quantity3;
	RadioGroup rg, rg_imp_exp;

	RadioButton rb_lcl, rb_fcl, rb_export, rb_import;
	/**
	 * Static, so one set of values is shared by every instance of this fragment; a submit
	 * overwrites them only when a connection is present.
	 */
	public static String impexp, origin, comodity, volume, container_size1,
			quantity1, container_size2, quantity2, container_size3, quantity3,
			weight, comments;
	/**
	 * These defaults must match the initially checked radio buttons, because the change listeners
	 * run only when the selection changes; onCreateView sets them back for each new form.
	 */
	public static String imp_exp_type = "import";
	public static String type = "lcl";
	public static String msg = "Import from";
	Utils utils;
	LinearLayout ll_g1, ll_g2, ll_g3, ll_g4, ll_g5, ll_g6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_rate_query_ocean,
				container, false);
		LinearLayout l_root = (LinearLayout) rootView.findViewById(R.id.l_root);
		l_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Helper.hideKeyboard(v);
			}
		});
		// Built fresh on each view creation, so a recreated view gets new helpers tied to the
		// current activity.
		utils = new Utils(getActivity());
		cd = new ConnectionDetector(getActivity());
		et_origin = (AutoCompleteTextView) rootView
				.findViewById(R.id.et_origin);
		et_commodity = (AutoCompleteTextView) rootView
				.findViewById(R.id.et_comodity);
		et_origin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Helper.hideKeyboard(getActivity(), et_origin);
				}
			}
		});
		// setOnFocusChangeListener keeps only the last listener, so this one replaces the listener
		// set just above; both hide the keyboard when the field loses focus.
		et_origin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Helper.hideKeyboard(getActivity(), et_origin);
				}
			}
		});

		et_commodity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Helper.hideKeyboard(getActivity(), et_commodity);
				}
			}
		});
		et_volume = (EditText) rootView.findViewById(R.id.et_volume);
		// Volume starts visible and the container rows below start hidden, matching the LCL state
		// that onCreateView gives to type.
		et_volume.setVisibility(View.VISIBLE);
		et_volume.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Helper.hideKeyboard(getActivity(), et_volume);
				}
			}
		});

		rg = (RadioGroup) rootView.findViewById(R.id.rg);
		rb_lcl = (RadioButton) rootView.findViewById(R.id.rb_lcl);
		rb_fcl = (RadioButton) rootView.findViewById(R.id.rb_fcl);
		rg_imp_exp = (RadioGroup) rootView.findViewById(R.id.rg_imp_exp);
		rb_import = (RadioButton) rootView.findViewById(R.id.rb_import);
		rb_export = (RadioButton) rootView.findViewById(R.id.rb_export);
		sp_container_size1 = (Spinner) rootView
				.findViewById(R.id.sp_container_size1);
		sp_container_size2 = (Spinner) rootView
				.findViewById(R.id.sp_container_size2);
		sp_container_size3 = (Spinner) rootView
				.findViewById(R.id.sp_container_size3);
		sp_quantity1 = (Spinner) rootView.findViewById(R.id.sp_quantity1);
		sp_quantity2 = (Spinner) rootView.findViewById(R.id.sp_quantity2);
		sp_quantity3 = (Spinner) rootView.findViewById(R.id.sp_quantity3);
		et_weight = (EditText) rootView.findViewById(R.id.et_weight);
		et_comments = (EditText) rootView.findViewById(R.id.et_comments);
		ll_g1 = (LinearLayout) rootView.findViewById(R.id.ll_g1);
		ll_g2 = (LinearLayout) rootView.findViewById(R.id.ll_g2);
		ll_g3 = (LinearLayout) rootView.findViewById(R.id.ll_g3);
		ll_g4 = (LinearLayout) rootView.findViewById(R.id.ll_g4);
		ll_g5 = (LinearLayout) rootView.findViewById(R.id.ll_g5);
		ll_g6 = (LinearLayout) rootView.findViewById(R.id.ll_g6);
		type = "lcl";
		imp_exp_type = "import";
		msg = "Import from";
		// Hiding all six rows here matters because the rg listener runs only on a change, so the
		// initial LCL layout must be set by hand.
		ll_g1.setVisibility(View.GONE);
		ll_g2.setVisibility(View.GONE);
		ll_g3.setVisibility(View.GONE);
		ll_g4.setVisibility(View.GONE);
		ll_g5.setVisibility(View.GONE);
		ll_g6.setVisibility(View.GONE);
		// One adapter backs all three size spinners; each spinner still keeps its own selection,
		// so this sharing is harmless.
		ArrayAdapter<String> adapter_coatainer_size = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				Utils.arr_container_size);
		adapter_coatainer_size
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_container_size1.setAdapter(adapter_coatainer_size);
		sp_container_size2.setAdapter(adapter_coatainer_size);
		sp_container_size3.setAdapter(adapter_coatainer_size);

		ArrayAdapter<String> adapter_quantity = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				Utils.arr_quantity);
		adapter_quantity
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_quantity1.setAdapter(adapter_quantity);
		sp_quantity2.setAdapter(adapter_quantity);
		sp_quantity3.setAdapter(adapter_quantity);

		// AutocompleteTextview
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_dropdown_item_1line, Utils.ports_array);
		et_origin.setAdapter(adapter);
		ArrayAdapter<String> adapter_comodity = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_dropdown_item_1line,
				Utils.comodity);
		et_commodity.setAdapter(adapter_comodity);

		// The submit button is looked up by the id btn_back in this layout.
		btn_submit = (Button) rootView.findViewById(R.id.btn_back);
		// LCL or FCL selection
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// LCL hides the six container rows and shows volume; FCL does the reverse, so only
				// one input style is visible at a time.
				if (checkedId == R.id.rb_lcl) {
					type = "lcl";
					ll_g1.setVisibility(View.GONE);
					ll_g2.setVisibility(View.GONE);
					ll_g3.setVisibility(View.GONE);
					ll_g4.setVisibility(View.GONE);
					ll_g5.setVisibility(View.GONE);
					ll_g6.setVisibility(View.GONE);
					et_volume.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.rb_fcl) {
					type = "fcl";
					ll_g1.setVisibility(View.VISIBLE);
					ll_g2.setVisibility(View.VISIBLE);
					ll_g3.setVisibility(View.VISIBLE);
					ll_g4.setVisibility(View.VISIBLE);
					ll_g5.setVisibility(View.VISIBLE);
					ll_g6.setVisibility(View.VISIBLE);
					et_volume.setVisibility(View.GONE);

				}
			}
		});
		rg_imp_exp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// msg is the value that submit later compares, so it and the hint must change
				// together or impexp would be built in the wrong direction.
				if (checkedId == R.id.rb_import) {
					imp_exp_type = "import";
					et_origin.setHint("Import from");
					msg = "Import from";
				} else if (checkedId == R.id.rb_export) {
					imp_exp_type = "export";
					et_origin.setHint("Export to");
					msg = "Export to";
				}
			}
		});

		//submit button
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// origin is updated even when offline, while the other fields stay at their values
				// from the last connected submit.
				origin = et_origin.getText().toString();
				
				// Without a connection nothing else is read or validated; only the toast is shown.
				if (cd.isConnectingToInternet()) {
					origin = et_origin.getText().toString();
					comodity = et_commodity.getText().toString();
					volume = et_volume.getText().toString();
					container_size1 = sp_container_size1.getSelectedItem()
							.toString();
					quantity1 = sp_quantity1.getSelectedItem().toString();
					container_size2 = sp_container_size2.getSelectedItem()
							.toString();
					quantity2 = sp_quantity2.getSelectedItem().toString();
					container_size3 = sp_container_size3.getSelectedItem()
							.toString();
					quantity3 = sp_quantity3.getSelectedItem().toString();
					weight = et_weight.getText().toString();
					comments = et_comments.getText().toString();
					// The two checks are exclusive; if msg matches neither, impexp keeps its value
					// from an earlier submit. Example: origin "Dubai" on import gives "Import from
					// Dubai to Karachi", and on export "Export to Dubai from Karachi".
					if (msg.equalsIgnoreCase("Import from")) {
						//for import rate
						impexp = "Import from " + origin + " to " + "Karachi";
					}
					
					if (msg.equalsIgnoreCase("Export to")) {
						//for Export rate
						impexp = "Export to " + origin + " from " + "Karachi";
					}
	

					// type holds exactly one of "lcl" or "fcl", so at most one of the two
					// validation blocks below runs per click.
					if (type.equals("lcl")) {
						// In LCL the container rows are hidden, so the stored first size is forced
						// back to the placeholder whatever its spinner still shows.
						container_size1 = "-- Select --";
						// LCL requires only a non-empty origin; volume, weight and commodity may
						// be blank.
						if (et_origin.getText().length() == 0) {
							et_origin.requestFocus();
							et_origin.setError("Please enter the field");
						} else {
							// replace plus addToBackStack lets the back button return to this form
							// instead of leaving the screen.
							fragment = new FragmentOceanRateResult();
							fragmentManager = getActivity().getSupportFragmentManager();
							fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.replace(R.id.container_body,fragment);
							fragmentTransaction.addToBackStack(null);
							fragmentTransaction.commit();
						}
					}
					
					// FCL checks only the first container size and quantity, in that order, and
					// does not require origin; rows 2 and 3 may stay on the placeholder.
					if (type.equals("fcl")) {
						if (sp_container_size1.getSelectedItem().toString()
								.equalsIgnoreCase("-- Select --"))
							Toast.makeText(getActivity(),
									"Please select container size!",
									Toast.LENGTH_SHORT).show();
						
						else if (sp_quantity1.getSelectedItem().toString()
								.equalsIgnoreCase("-- Select --"))
							Toast.makeText(getActivity(),
									"Please select quantity!",
									Toast.LENGTH_SHORT).show();
						
						else {
								// Same transaction as the LCL branch: the result fragment takes
								// container_body and the form stays on the back stack.
								fragment = new FragmentOceanRateResult();
								fragmentManager = getActivity().getSupportFragmentManager();
								fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.replace(R.id.container_body,fragment);
								fragmentTransaction.addToBackStack(null);
								fragmentTransaction.commit();
							}
					}
				}

				else {
					Toast.makeText(getActivity(),
							"Internet connection is not available!",
							Toast.LENGTH_SHORT).show();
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
		// Runs on every resume, so returning from the result screen reports this screen again.
		MyApplication.getInstance().trackScreenView(
				"Fragment Rate Query Ocean");
	}
}
