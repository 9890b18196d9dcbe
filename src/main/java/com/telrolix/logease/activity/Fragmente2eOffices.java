/*
 * Shows an office lookup screen: the user picks a country from a spinner, types a city with
 * suggestions from that country's list, and submits by button or the Enter key. submit() validates
 * the city, shows a blocking progress dialog and runs a network availability check, whose Handler
 * result starts the Offices task. Offices posts the city and country to the server on a background
 * thread and stores the reply's details and coordinates in the fragment's fields. On the UI thread
 * it then fills the detail views and moves the map to the office with a marker. The map is a
 * MapFragment in the activity's fragment manager, looked up after the layout is inflated.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

public class Fragmente2eOffices extends Fragment {

    RelativeLayout l_root;
    TextView tv_head_office, tv_address, tv_email, tv_phone, tv_fax,tv_uan;
    String tv_head_office_str, tv_address_str, tv_email_str, tv_phone_str, tv_fax_str,tv_uan_str;
    /**
     * Both start at 0.0 and are overwritten only by a successful response; they are read only when
     * Offices reports success.
     */
    double latitude = 0.0, longitude = 0.0;
    private ProgressDialog pDialog;
    ConnectionDetector cd;
    LinearLayout ll1;
    View focusView = null;
    Button btn_submit;
    /**
     * et_city_str and country_select are captured by submit() before the task starts, so the
     * request sends the values from submission time even if the user edits the field while it
     * runs.
     */
    String et_city_str, country_select = "";
    AutoCompleteTextView et_city;
    Spinner sp_country;
    Context context;

    private GoogleMap googleMap;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public Fragmente2eOffices() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the activity for the adapters, the progress dialog and the toasts; it is set here
        // because onCreateView, which runs later, needs it.
        context = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's <fragment> map lives in the activity's fragment manager and outlives this
        // view; the one left by an earlier Offices screen is removed, or inflating throws "Duplicate id".
        android.app.FragmentManager mapManager = getActivity().getFragmentManager();
        android.app.Fragment oldMap = mapManager.findFragmentById(R.id.map);
        if (oldMap != null) {
            mapManager.beginTransaction().remove(oldMap).commit();
            mapManager.executePendingTransactions();
        }
        View rootView = inflater.inflate(R.layout.fragment_branch_locator, container, false);

        l_root = (RelativeLayout) rootView.findViewById(R.id.l_root);
        // Tapping the background outside the inputs hides the soft keyboard.
        l_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.hideKeyboard(v);
            }
        });
        tv_head_office = (TextView) rootView.findViewById(R.id.tv_head_office);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        tv_email = (TextView) rootView.findViewById(R.id.tv_email);
        tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
        tv_fax = (TextView) rootView.findViewById(R.id.tv_fax);
        tv_uan = (TextView) rootView.findViewById(R.id.tv_uan);
        ll1 = (LinearLayout) rootView.findViewById(R.id.ll1);

        new Utils(context);
        sp_country = (Spinner) rootView.findViewById(R.id.sp_country);
        et_city = (AutoCompleteTextView) rootView.findViewById(R.id.et_city);


        // The country spinner's items come from Utils.offices_country. The city field starts with
        // Utils.city_array as its suggestions, the same list that selecting position 0 installs.
        final ArrayAdapter<String> adapter_country = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, Utils.offices_country);
        adapter_country.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_country.setAdapter(adapter_country);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, Utils.city_array);
        et_city.setAdapter(adapter);

        et_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Helper.hideKeyboard(getActivity(), et_city);
                }

            }
        });

        // Returning false leaves the touch unconsumed, so the spinner still opens its drop-down
        // after the keyboard is hidden.
        sp_country.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Helper.hideKeyboard(getActivity(), et_city);
                return false;
            }
        });

        // Each selection clears the typed city, since it may not belong to the new country, and
        // swaps the suggestion list. Position 0 gives city_array, and positions 1 to 5 give the
        // Afghanistan, UAE, Singapore, Malaysia and Bangladesh arrays in that order. A position
        // above 5 clears the text but keeps the previous suggestions. Android also reports the
        // initial selection once the adapter is set, so this runs on first layout too.
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                et_city.setText("");
                Helper.hideKeyboard(getActivity(), et_city);
                if (position == 0) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, Utils.city_array);
                    et_city.setAdapter(adapter);
                }
                if (position == 1) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, Utils.Afghanistan);
                    et_city.setAdapter(adapter);
                }
                if (position == 2) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, Utils.UAE);
                    et_city.setAdapter(adapter);
                }
                if (position == 3) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, Utils.Singapore);
                    et_city.setAdapter(adapter);
                }
                if (position == 4) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, Utils.Malaysia);
                    et_city.setAdapter(adapter);
                }
                if (position == 5) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, Utils.Bangladesh);
                    et_city.setAdapter(adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(context, "ok", Toast.LENGTH_SHORT).show();
            }
        });

        cd = new ConnectionDetector(context);
        // The user cannot cancel the dialog. It closes only through the timeout branch in submit()
        // or through Offices.onPostExecute.
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        btn_submit = (Button) rootView.findViewById(R.id.btn_search);

        et_city.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (cd.isConnectingToInternet()) {
                        if (et_city_str != "") {
                            if (et_city_str.equalsIgnoreCase("")) {
                                et_city.setError("Please enter a city name.");
                                et_city.requestFocus();
                            } else{
                                new Offices().execute();
                            }
                        }
                    } else {
                        Helper.toast(context, "No internet connection.");
                    }
                }
                return false;
            }
        });

        // On key-down, Enter runs the same submit() as the button and is consumed, so the field
        // does not handle it further.
        et_city.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    submit();
                    return true;
                }
                return false;
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // This runs after inflation because the map fragment is declared in the inflated layout
        // and can be found by id only then.
        initilizeMap();

        return rootView;
    }


    /**
     * Reads the city and country at submission time and checks only that the city is non-empty, so
     * text made of spaces passes. With no connection, a toast is shown and nothing is requested.
     */
    private void submit() {
        Helper.hideKeyboard(context);

        et_city_str = et_city.getText().toString();
        country_select = sp_country.getSelectedItem().toString();
        if (et_city_str.equalsIgnoreCase("")) {
            et_city.setError("Please enter a city name.");
            et_city.requestFocus();
        } else if (cd.isConnectingToInternet()) {
            pDialog.show();
            // This Handler is created on the UI thread and receives the check's result there, so
            // the AsyncTask can be started and the dialog dismissed from handleMessage.
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) { // result of the network availability check
                    switch (msg.what) {
                        // Only a what value of 1 starts the request; any other result closes the
                        // dialog and reports a timeout.
                        case 1:
                            new Offices().execute();
                            break;
                        default:
                            pDialog.dismiss();
                            Toast.makeText(context, "Request timeout!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            };
            ConnectionDetector.isNetworkAvailable(h, 10000);
        } else {
            Toast.makeText(context, "Internet connection is not available!", Toast.LENGTH_SHORT).show();
        }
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
     * Looks the map up once. If getMap() returns null, googleMap stays null, a toast is shown, and
     * later results skip the map updates.
     */
    private void initilizeMap() {
        if (googleMap == null) {
            googleMap = ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map)).getMap();


            if (googleMap == null) {
                Helper.toast(context, "Sorry! unable to create maps");
            }
        }
    }

    /**
     * Runs one office lookup. The request and parsing happen off the UI thread, the results pass
     * through the fragment's fields, and the views are changed only in onPostExecute.
     */
    private class Offices extends AsyncTask<String, String, Boolean> {

        private JsonParse parsor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh parser is made for each task, on the UI thread before doInBackground starts.
            parsor = new JsonParse();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean status = false;
            ArrayList<NameValuePair> url_parms = new ArrayList<>();
            url_parms.add(new BasicNameValuePair("method", "offices"));
            url_parms.add(new BasicNameValuePair("city", et_city_str));
            url_parms.add(new BasicNameValuePair("country", country_select));

            // Posts method=offices with the captured city and country as parameters to
            // Constant.BaseUrl and takes the response body as a string.
            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
            Log.d("jsonRespnse", jsonResponse);

            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                // Success needs status to match Constant.ResponsePositiveStatus, ignoring case,
                // and every key from name through long to be present. A missing key or malformed
                // JSON throws JSONException, which leaves status false and leads to "No Record
                // found!". Fields assigned before the failing key keep their new values but are
                // not displayed.
                if (jsonObject.getString("status").equalsIgnoreCase(Constant.ResponsePositiveStatus)) {
                    tv_head_office_str = jsonObject.getString("name");
                    tv_address_str = jsonObject.getString("addr");
                    tv_email_str = jsonObject.getString("email");
                    tv_phone_str = jsonObject.getString("phone");
                    tv_fax_str = jsonObject.getString("fax");
                    tv_uan_str = jsonObject.getString("uan");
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
            // The dialog is dismissed first so that it closes on both outcomes.
            pDialog.dismiss();
            if (result) {

                // ll1 holds the detail rows and becomes visible only once a lookup succeeds.
                ll1.setVisibility(View.VISIBLE);
                tv_head_office.setText(tv_head_office_str);
                tv_address.setText(tv_address_str);
                tv_email.setText(tv_email_str);
                tv_phone.setText(tv_phone_str);
                tv_fax.setText(tv_fax_str);
                tv_uan.setText(tv_uan_str);

                // The camera is centred on the returned coordinates at zoom level 16, and the
                // marker is titled with the office name.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(16).build();
                // Without a map (see initilizeMap) only the office's details are shown.
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(tv_head_office_str);
                    googleMap.addMarker(marker);
                }

            } else {
                Helper.toast(context, "No Record found!");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen view under this fixed name each time the fragment resumes, including
        // on return from other screens.
        MyApplication.getInstance().trackScreenView("Fragment e2e Offices");
    }
}
