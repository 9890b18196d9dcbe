/*
 * Takes an air waybill number, remembers each new one in a local database for autocomplete, and
 * opens FragmentAirTrackingResult for it. When the view is created, refreshTrackingIDs loads the
 * stored numbers into tracking_id, which feeds the dropdown adapter. Pressing Enter or the search
 * button calls search, which stores the number in the public static id and in saved-data keys,
 * adds it to the database if it isn't there yet, and replaces the container with the result screen
 * when online.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.R;

import java.util.ArrayList;

public class FragmentTrackingAir extends Fragment {
    Button btn_search;
    AutoCompleteTextView et_id;
    /**
     * Static, so it is shared by all instances and outlives this one; search writes it before the
     * result fragment is committed.
     */
    public static String id;
    Fragment fragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ConnectionDetector cd;
    DatabaseHandler db;
    /**
     * Replaced with a fresh array on each refreshTrackingIDs call.
     */
    public static String[] tracking_id;
    ArrayList<TrackingID> tracking_list = new ArrayList<>();
    /**
     * Set by addDB's loop: 1 after a stored match, 0 after a non-matching entry.
     */
    int flag = 0;
    TextView title_tracking;

    public FragmentTrackingAir() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tracking_new, container, false);
        db = new DatabaseHandler(getActivity());
        // Must run before the adapter below is built, because the adapter takes tracking_id as its
        // data.
        refreshTrackingIDs();
        cd = new ConnectionDetector(getActivity());
        RelativeLayout l_root = (RelativeLayout) rootView.findViewById(R.id.l_root);
        // Tapping the background hides the keyboard.
        l_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.hideKeyboard(v);
            }
        });

        et_id = (AutoCompleteTextView) rootView.findViewById(R.id.et_id);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, tracking_id);
        et_id.setAdapter(adapter);

        et_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Helper.hideKeyboard(getActivity(), et_id);
                }
            }
        });
        et_id.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press searches once;
                // returning true consumes the event.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    search();

                    return true;
                }
                return false;
            }

        });
        title_tracking = (TextView) rootView.findViewById(R.id.title_tracking);
        title_tracking.setText("AWB Tracking");

        TextView tv_hint = (TextView) rootView.findViewById(R.id.tv_hint);
        tv_hint.setVisibility(View.VISIBLE);
        tv_hint.setText("e.g: xxx-xxxx xxxx");

        btn_search = (Button) rootView.findViewById(R.id.btn_search);

        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                search();

            }
        });

        return rootView;
    }

    private void search() {
        // These values are saved on every search with an ID. The complaint text for ID "123"
        // becomes "Complaint regarding AWB# 123".
        id = et_id.getText().toString();
        if (id.length() != 0) {
            addDB(id);
            Helper.saveData("id_cmp_oc", id, getActivity());
            Helper.saveData("airID", id, getActivity());
            Helper.saveData("cmnts_id", "Complaint regarding AWB# " + id, getActivity());
            Helper.saveData("cmnts_msg", "AWB Tracking", getActivity());
        }

        // An empty field gets focus and an error, with no navigation. Otherwise the result screen
        // opens only when connected, and each search commits a new instance.
        if (et_id.getText().toString().length() == 0) {
            et_id.requestFocus();
            et_id.setError("Please enter ID!");
        } else {
            if (cd.isConnectingToInternet()) {

                fragment = new FragmentAirTrackingResult();
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {
                Toast.makeText(getActivity(), "Internet connection is not available!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the number to the database unless a stored entry matches it ignoring case. With stored
     * "A1" and "b2", a search for "B2" sets flag to 1 and nothing is added, while "C3" sets it to
     * 0 and is inserted.
     */
    private void addDB(String ID) {
        refreshTrackingIDs();

        // The loop compares against the static id, which search sets to the same text as ID before
        // calling this.
        for (int i = 0; i < tracking_id.length; i++) {

            if (tracking_id[i].equalsIgnoreCase(id)) {

                flag = 1;// AWB exists in DB
                break;
            } else {

                flag = 0;
            }
        }

        if (flag == 1) {
            Log.d("flag", "already added!");
        }

        if (flag == 0) {
            Log.d("flag", "not added!");
            // The arrays are re-read after the insert so they include the new number.
            db.addTrackingID(new TrackingID(ID));
            refreshTrackingIDs();
        }
    }

    /**
     * Rebuilds tracking_id and tracking_list from the database each time, discarding the previous
     * contents. The handler is closed after every read.
     */
    public void refreshTrackingIDs() {
        tracking_list.clear();
        // Reading all stored tracking IDs
        ArrayList<TrackingID> tracking_array_from_db = db.getAllTrackingIDs();
        tracking_id = new String[tracking_array_from_db.size()];

        for (int i = 0; i < tracking_array_from_db.size(); i++) {
            tracking_id[i] = tracking_array_from_db.get(i).gettrackingID();

            TrackingID entry = new TrackingID();
            entry.settrackingID(tracking_id[i]);

            tracking_list.add(entry);

        }
        db.close();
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
        MyApplication.getInstance().trackScreenView("Fragment AWB Tracking");
    }
}
