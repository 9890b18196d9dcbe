/*
 * Air-freight menu fragment. On creation it saves flags marking air as the selected transport mode
 * and sets Utils.from. Each button swaps another fragment into container_body and pushes the
 * change onto the back stack, so Back returns to this menu. Rates and complaints need a non-empty
 * saved user id and open LoginFragment otherwise. Book cargo needs the saved is_csr flag to be "1"
 * and shows a toast otherwise.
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
import android.widget.Button;
import android.widget.Toast;

import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.R;

public class AirFreightFragment extends Fragment {
	Button btn_tracking, btn_rates, btn_complaints, btn_book_cargo,
			btn_booking_form;
	/**
	 * Static value shared by every instance; the rates and complaints handlers set it to "rates"
	 * or "complaints" before navigating.
	 */
	public static String from = "";
	Fragment fragment;
	FragmentTransaction fragmentTransaction;
	FragmentManager fragmentManager;
	View v1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_air_freight,
				container, false);
		Utils.from = "air_freight_fragment";
		// Saves all three mode flags each time, so "yes" is stored for air only.
		Helper.saveData("air_selected", "yes", getActivity());
		Helper.saveData("ocean_selected", "no", getActivity());
		Helper.saveData("road_selected", "no", getActivity());

		Utils u = new Utils(getActivity());
		int btn_width = u.getScreenWidth() / 5;
		btn_tracking = (Button) rootView.findViewById(R.id.btn_tracking);
		btn_rates = (Button) rootView.findViewById(R.id.btn_rate);
		btn_complaints = (Button) rootView.findViewById(R.id.btn_complaints);
		btn_book_cargo = (Button) rootView.findViewById(R.id.btn_book_cargo);
		btn_booking_form = (Button) rootView
				.findViewById(R.id.btn_booking_form);
		// INVISIBLE hides the button but keeps its space in the layout.
		btn_booking_form.setVisibility(View.INVISIBLE);
		if (Helper.getSaveData("is_csr", getActivity()).equalsIgnoreCase("1")) {
			btn_complaints.setVisibility(View.VISIBLE);
		} else {
			btn_complaints.setVisibility(View.VISIBLE);
		}

		btn_tracking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment = new FragmentTrackingAir();
				fragmentManager = getActivity().getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, fragment);
				// Adding the transaction to the back stack lets Back pop the new fragment and
				// bring this menu back.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});

		btn_rates.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				from = "rates";
				Utils.from = "rates_air";
				// An empty saved id means no user is stored, so LoginFragment opens instead of the
				// rate query.
				if (!Helper.getSaveData("id", getActivity()).equals("")) {
					fragment = new FragmentRateQueryAir();
				} else {
					fragment = new LoginFragment();
				}
				fragmentManager = getActivity().getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});

		btn_complaints.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				from = "complaints";
				Utils.from = "complaints_air";
				// Uses the same login check as rates, and Utils.from records that complaints
				// opened the login screen.
				if (!Helper.getSaveData("id", getActivity()).equals("")) {
					fragment = new FragmentComplaints();
				} else {
					fragment = new LoginFragment();
				}
				fragmentManager = getActivity().getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});

		btn_book_cargo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Helper.getSaveData("is_csr", getActivity());
				// An exact "1" is needed; any other value, including an empty one, only shows the
				// toast.
				if (Helper.getSaveData("is_csr", getActivity()).equals("1")) {
					fragment = new FragmentBookingFormAir();
					fragmentManager = getActivity().getSupportFragmentManager();
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				} else {
					Toast.makeText(getActivity(), "This feature is only for sales representative",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_booking_form.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Helper.getSaveData("id", getActivity()).equals("")) {
					fragment = new FragmentBookingFormAir();
				} else {
					fragment = new LoginFragment();
				}
				fragmentManager = getActivity().getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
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
}
