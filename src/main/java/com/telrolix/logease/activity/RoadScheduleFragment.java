/*
 * Collects a road shipment pickup request on a form and posts it to the server. onCreateView
 * inflates the layout, prepares a non-cancelable progress dialog and calls init, which wires city
 * autocompletion, a date picker and the submit button. On submit the field texts are copied into
 * the *_str fields and checked in order. After a connectivity check, a callService task sends
 * those copies; on a positive reply the server message is saved and the screen is replaced by
 * FragmentThankyou. The date picker listener and the date field share myCalendar, so the picker
 * reopens on the last chosen date.
 */
package com.telrolix.logease.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadScheduleFragment extends Fragment {
    EditText et_volume, et_parcels, et_weight, et_comments, et_desired_date;
    /**
     * Snapshots of the field texts, taken on the UI thread when submit is pressed; the background
     * task reads these strings rather than the views.
     */
    String et_volume_str, et_parcels_str, et_weight_str, et_comments_str, et_desired_date_str;
    AutoCompleteTextView et_from_city, et_to_city;
    String et_from_city_str, et_to_city_str;
    Button btn_submit;
    Context context;
    ConnectionDetector cd;
    /**
     * Server message from a successful submit. It is written in doInBackground and read in
     * onPostExecute, which AsyncTask runs only after the background step has completed.
     */
    String resp;
    ProgressDialog pDialog;

    /**
     * Holds the currently chosen pickup date; it seeds the picker dialog and is what updateLabel
     * formats into the date field.
     */
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date;

    public RoadScheduleFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_road_pickup, container, false);
        context = getActivity();

        cd = new ConnectionDetector(context);
        // Built once per view creation and reused for every submit; setCancelable(false) keeps
        // Back from dismissing it while a request is running.
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        init(rootView);

        return rootView;
    }

    public void init(View rootView) {

        myCalendar = Calendar.getInstance();

        // DatePicker months and Calendar.MONTH are both zero-based, so monthOfYear is stored
        // unchanged; once the three fields are set, updateLabel rewrites the date field.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        et_volume = (EditText) rootView.findViewById(R.id.et_volume);
        et_parcels = (EditText) rootView.findViewById(R.id.et_parcels);
        // The weight value is read from the view with id et_shipper_name, and its text is sent
        // under the weight parameter.
        et_weight = (EditText) rootView.findViewById(R.id.et_shipper_name);
        et_comments = (EditText) rootView.findViewById(R.id.et_comments);
        et_comments.setHint("Comments\ne.g : I have a shipment for ISB and I need to get it picked today. Please contact me for further details.");

        et_desired_date = (EditText) rootView.findViewById(R.id.et_desired_date);
        et_from_city = (AutoCompleteTextView) rootView.findViewById(R.id.et_from_city);
        et_to_city = (AutoCompleteTextView) rootView.findViewById(R.id.et_to_city);

        // Both city fields share one adapter over Utils.all_cities, so they suggest the same list;
        // validation only checks that the text is non-empty, so a typed city that is not in the
        // list is still sent.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, Utils.all_cities);
        et_from_city.setAdapter(adapter);
        et_to_city.setAdapter(adapter);

        btn_submit = (Button) rootView.findViewById(R.id.btn_back);

        // Making the field non-focusable keeps the keyboard from opening on it, so the date can
        // only be changed through the picker opened on click.
        et_desired_date.setFocusable(false);
        et_desired_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Prefills today's date in the same dd/MM/yy pattern that updateLabel uses, so the date
        // field is normally non-empty before the user touches it; myCalendar also starts at the
        // current time, so the picker first opens on today.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
            String format = sdf.format(Calendar.getInstance().getTime());
            et_desired_date.setText(format);
        } catch (Exception e) {

        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_volume_str = et_volume.getText().toString();
                et_parcels_str = et_parcels.getText().toString();
                et_weight_str = et_weight.getText().toString();
                et_comments_str = et_comments.getText().toString();
                et_from_city_str = et_from_city.getText().toString();
                et_to_city_str = et_to_city.getText().toString();
                et_desired_date_str = et_desired_date.getText().toString();

                // Only the first empty required field is flagged and focused, checked in the order
                // parcels, weight, from city, to city, date; volume and comments may be left
                // empty. For example, with parcels filled and weight blank, weight gets the error
                // and nothing is sent.
                if (et_parcels.getText().length() == 0) {
                    et_parcels.requestFocus();
                    et_parcels.setError("Please enter the field");
                } else if (et_weight.getText().length() == 0) {
                    et_weight.requestFocus();
                    et_weight.setError("Please enter the field");
                } else if (et_from_city.getText().length() == 0) {
                    et_from_city.requestFocus();
                    et_from_city.setError("Please enter the field");
                } else if (et_to_city.getText().length() == 0) {
                    et_to_city.requestFocus();
                    et_to_city.setError("Please enter the field");
                } else if (et_desired_date.getText().length() == 0) {
                    et_desired_date.requestFocus();
                    et_desired_date.setError("Please enter the field");
                } else {

                    // isConnectingToInternet gates the request locally. After that,
                    // isNetworkAvailable is given the handler and 10 * 1000 = 10000, and the task
                    // starts only when the handler receives what == 1.
                    if (cd.isConnectingToInternet()) {
                        pDialog.show();

                        Handler h = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // 1 means the network check succeeded
                                if (msg.what != 1) {
                                    getActivity().finish();
                                    pDialog.dismiss();
                                    Toast.makeText(context, "Request timeout!", Toast.LENGTH_SHORT).show();
                                } else {
                                    new callService().execute();
                                }
                            }
                        };
                        ConnectionDetector.isNetworkAvailable(h, 10 * 1000);
                    } else {
                        Toast.makeText(context, "Internet connection is not available!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Formats myCalendar as dd/MM/yy using Locale.US, so the digits stay the same whatever the
     * device locale is; this text, not myCalendar, is what gets sent as txtDate.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et_desired_date.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Posts the snapshot fields and reports whether the server answered with status SUCCESS;
     * onPostExecute then either moves to the thank-you screen or shows a toast.
     */
    private class callService extends AsyncTask<String, String, Boolean> {
        private JsonParse parsor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            parsor = new JsonParse();

        }

        @Override
        protected Boolean doInBackground(String... params)

        {
            // status stays false both when the status is not SUCCESS and when the body fails to
            // parse as JSON, so both cases reach the failure toast.
            boolean status = false;
            ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
            url_parms.add(new BasicNameValuePair("method", "pickup"));
            // The user id sent with the request comes from Helper's saved data under the key id.
            url_parms.add(new BasicNameValuePair("id", Helper.getSaveData("id", context)));
            url_parms.add(new BasicNameValuePair("cbxFrom_city", et_from_city_str));
            url_parms.add(new BasicNameValuePair("cbxTo_city", et_to_city_str));
            url_parms.add(new BasicNameValuePair("volume", et_volume_str));
            url_parms.add(new BasicNameValuePair("parcels", et_parcels_str));
            url_parms.add(new BasicNameValuePair("txtDate", et_desired_date_str));
            url_parms.add(new BasicNameValuePair("comments", et_comments_str));
            url_parms.add(new BasicNameValuePair("weight", et_weight_str));

            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
            Log.d("jsonRespnse", jsonResponse);

            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);

                // The comparison ignores case, so success, Success and SUCCESS all count as a
                // positive reply.
                if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {

                    resp = jsonObject.getString("message");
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
            // The dialog is dismissed before the detach check so that it never stays up. If the
            // fragment is no longer attached, getActivity returns null and both navigation and the
            // toast are skipped.
            pDialog.dismiss();
            if (getActivity() == null) return;
            if(result){

                // The message is stored under msg_thankyou before the transaction runs, for
                // FragmentThankyou to pick up; addToBackStack lets Back return to this form.
                Helper.saveData("msg_thankyou", resp, context);
                Fragment fragment = new FragmentThankyou();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }else{
                Log.e("Webservice","Service failed");
                Helper.toast(context,"Unable to submit form!");
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen under the name Fragment Schedule Pickup every time the fragment
        // resumes.
        MyApplication.getInstance().trackScreenView("Fragment Schedule Pickup");
    }
}
