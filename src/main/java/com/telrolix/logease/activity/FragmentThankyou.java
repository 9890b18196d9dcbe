/*
 * The message is read only in onCreateView, so a value saved afterwards appears only when the view
 * is created again.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.R;

/**
 * Shows the text the previous screen saved under "msg_thankyou".
 */
public class FragmentThankyou extends Fragment {
	TextView tv_thankyou;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_thankyou,
				container, false);
		tv_thankyou = (TextView) rootView.findViewById(R.id.tv_thankyou);
		// When nothing was saved under the key, the view shows empty text, because getSaveData
		// returns an empty string rather than null.
		tv_thankyou.setText(Helper.getSaveData("msg_thankyou", getActivity()));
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
		// Reported on every resume of this screen.
		MyApplication.getInstance().trackScreenView("Fragment Thank You");
	}
}
