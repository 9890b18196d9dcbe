/*
 * Shows an air-freight rate query form, stores the user's choices in static fields and then swaps
 * in the result fragment. onCreateView wires the views: the type and origin spinners get fixed
 * lists from Utils, and choosing an origin reloads the port spinner with that region's list.
 * Pressing Next checks connectivity, copies every input into the statics, builds a direction
 * sentence in impexp and replaces the container with FragmentAirRateResult on the back stack.
 * onResume reports the screen view each time the form comes back into view.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.R;

public class FragmentRateQueryAir extends Fragment {

    Fragment fragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;


    ConnectionDetector cd;
    /**
     * Direction sentence built on Next, such as "Export from Karachi to P" for port P; being
     * static, it outlives this fragment instance once it is replaced.
     */
    public static String impexp;
    Utils utils;
    /**
     * Static copies of the last submitted form, so they are shared by every instance of this
     * fragment and keep the values from the latest Next press until the next one overwrites them.
     */
    static String type_sel = null, origin_sel = null, port_name_sel = null, volume = null, weight = null, comments = null;

    public static String msg = "Import from";

    Spinner sp_type, sp_origin, sp_port_name;
    EditText et_volume, et_weight, et_comments;

    Button btn_next;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_rate_query_air, container, false);

        // Both helpers take the host activity, so they are created here, where getActivity() is
        // set, and not in field initialisers.
        cd = new ConnectionDetector(getActivity());
        utils = new Utils(getActivity());

        // Any exception while wiring the views is only logged, and the inflated view is still
        // returned, so the screen may appear with some listeners missing.
        try {
            RelativeLayout l_root = (RelativeLayout) rootView.findViewById(R.id.l_root);
            // Tapping empty space on the form hides the soft keyboard left open by the text
            // fields.
            l_root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Helper.hideKeyboard(v);
                }

            });

            sp_type = (Spinner) rootView.findViewById(R.id.sp_type);
            sp_origin = (Spinner) rootView.findViewById(R.id.sp_origin);

            sp_port_name = (Spinner) rootView.findViewById(R.id.sp_port_name);

            et_volume = (EditText) rootView.findViewById(R.id.et_volume);
            et_weight = (EditText) rootView.findViewById(R.id.et_shipper_name);
            et_comments = (EditText) rootView.findViewById(R.id.et_comments);
            btn_next = (Button) rootView.findViewById(R.id.btn_next);


            // Entries of Utils.type fill the type spinner; Next later compares the chosen text
            // with "Import" and "Export", ignoring case.
            ArrayAdapter<String> adapter_type = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, Utils.type);
            adapter_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_type.setAdapter(adapter_type);

            ArrayAdapter<String> adapter_origin = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, Utils.air_region);
            adapter_origin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_origin.setAdapter(adapter_origin);

            // The port list depends on the origin region, so each selection swaps in a new adapter
            // instead of filtering the old one. Android also calls this for the spinner's initial
            // selection, which is how the port spinner first gets filled.
            sp_origin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Position n picks Utils.region_(n+1), for example position 3 loads region_4;
                    // a position above 11 matches no branch and leaves the previous port list in
                    // place.
                    if (position == 0) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_1);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }
                    if (position == 1) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_2);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }
                    if (position == 2) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_3);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }
                    if (position == 3) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_4);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }
                    if (position == 4) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_5);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }
                    if (position == 5) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_6);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }
                    if (position == 6) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_7);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }
                    if (position == 7) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_8);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }
                    if (position == 8) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_9);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }
                    if (position == 9) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_10);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }
                    if (position == 10) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_11);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }
                    if (position == 11) {
                        ArrayAdapter<String> adapter_port = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, Utils.region_12);
                        adapter_port.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_port_name.setAdapter(adapter_port);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });


            // Inputs are read only when Next is pressed, not as they change, so the statics always
            // hold one consistent snapshot of the form.
            btn_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Check for Internet Connection
                    if (cd.isConnectingToInternet()) {
                        // getSelectedItem() returns the item the spinner shows, so the port read
                        // here comes from whichever regional list the origin listener loaded last.
                        type_sel = sp_type.getSelectedItem().toString();
                        origin_sel = sp_origin.getSelectedItem().toString();
                        port_name_sel = sp_port_name.getSelectedItem().toString();
                        volume = et_volume.getText().toString();
                        weight = et_weight.getText().toString();
                        comments = et_comments.getText().toString();

                        // Karachi is fixed on one side of the route: type "import" with port P
                        // gives "Import from P to Karachi". A type matching neither word leaves
                        // impexp with its previous value, or null on the first press.
                        if (type_sel.equalsIgnoreCase("Import")) {
                            impexp = "Import from " + port_name_sel + " to Karachi";
                        }

                        if (type_sel.equalsIgnoreCase("Export")) {
                            impexp = "Export from Karachi to " + port_name_sel;
                        }

                        // These locals shadow the same-named fields, so the fields are never
                        // assigned here.
                        Fragment fragment = new FragmentAirRateResult();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // replace removes this form from container_body and shows the result
                        // screen in its place.
                        fragmentTransaction.replace(R.id.container_body, fragment);
                        // Putting the transaction on the back stack lets the Back button return to
                        // this form with its views rebuilt.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    } else {
                        Toast.makeText(getActivity(), "Internet connection is not available!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {

            Log.d("exception", String.valueOf(e));
        }


        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        // super.onResume() runs first so the fragment is fully resumed before the screen view is
        // reported.
        super.onResume();

        // Runs on every resume, so coming back from the result screen is reported as another view
        // of this screen.
        MyApplication.getInstance().trackScreenView("Fragment Rate Query Air");
    }
}
