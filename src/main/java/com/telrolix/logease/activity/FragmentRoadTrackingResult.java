/*
 * Shows the result of a road shipment lookup and lets a logged-in user open a complaint form or
 * request an email copy. When the view is created it checks connectivity, shows a modal progress
 * dialog and, once its handler gets a success message, runs Track. Track posts the tracking number
 * to Constant.BaseUrl and parks the returned header strings and event array in fragment fields.
 * Its onPostExecute fills the text views and, on success, reveals the hidden panels and builds the
 * list; on failure it toasts the server message and pops back. The email button runs sendEmail
 * through the same dialog-and-handler pattern, and on success it swaps this screen for
 * FragmentThankyou.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRoadTrackingResult extends Fragment {
    /**
     * One dialog is shared by the initial lookup and the email request; it is shown before each
     * request and dismissed in the timeout branch or in the task's onPostExecute.
     */
    private ProgressDialog pDialog;
    ConnectionDetector cd;
    Fragment fragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    LinearLayout ll, ll_btns;
    TextView tv_shipper, tv_consignee, tv_origin, tv_destination, tv_parcels, tv_weights;
    ListView lv_tracking;
    Button btn_contact_us, btn_send_email;
    /**
     * Written by Track.doInBackground on a worker thread and read by populateData on the UI
     * thread. It stays null until a successful response includes "tracArray".
     */
    JSONArray dataArray;
    CustomListAdapter_RoadTracking adapter;
    /**
     * Parallel arrays of equal length; index i of each holds one tracking event for the list
     * adapter.
     */
    String[] date_time_array, status_array, remarks_array;
    /**
     * Message from a successful email reply, handed to the thank-you screen through saved data.
     */
    String resp_email;
    /**
     * resp holds the server message only when the lookup status is not positive. A non-empty
     * is_csr is what both buttons accept as a logged-in user.
     */
    String resp, is_csr;
    /**
     * Header values filled in the background; they remain null for any key the response never
     * reached.
     */
    String tv_shipper_str, tv_consignee_str, tv_origin_str, tv_destination_str, tv_parcels_str, tv_weights_str;
    Context context;
    String id;

    public FragmentRoadTrackingResult() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so later code, including doInBackground, uses this reference instead of
        // calling getActivity().
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_road_tracking_result, container, false);
        cd = new ConnectionDetector(context);
        is_csr = Helper.getSaveData("is_csr", getActivity());
        ll = (LinearLayout) rootView.findViewById(R.id.ll);
        // Both panels stay hidden until Track reports success, so a failed lookup shows no empty
        // result layout.
        ll.setVisibility(View.GONE);
        ll_btns = (LinearLayout) rootView.findViewById(R.id.ll_btns);
        ll_btns.setVisibility(View.GONE);

        // Taken from the static field of FragmentTrackingRoad, which therefore must already hold
        // the number when this view is created.
        id = FragmentTrackingRoad.id;

        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot close it mid-request; only the handler or task code
        // dismisses it.
        pDialog.setCancelable(false);

        tv_shipper = (TextView) rootView.findViewById(R.id.tv_vessel);
        tv_consignee = (TextView) rootView.findViewById(R.id.tv_transit);
        tv_origin = (TextView) rootView.findViewById(R.id.tv_sailing);
        tv_destination = (TextView) rootView.findViewById(R.id.tv_bl);
        tv_parcels = (TextView) rootView.findViewById(R.id.tv_port_of_discharge);
        tv_weights = (TextView) rootView.findViewById(R.id.tv_packages);

        lv_tracking = (ListView) rootView.findViewById(R.id.lv_tracking);
        btn_contact_us = (Button) rootView.findViewById(R.id.btn_contact_us);
        btn_send_email = (Button) rootView.findViewById(R.id.btn_send_email);

        if (cd.isConnectingToInternet()) {

            pDialog.show();

            // Message what == 1 starts the lookup. 0 and any other value are treated as a timeout:
            // the dialog closes and no request is made.
            Handler h = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    switch (msg.what) {
                        case 1:
                            new Track().execute();
                            break;

                        case 0:
                        default:
                            pDialog.dismiss();
                            Helper.toast(context, "Request timeout!");

                            break;
                    }
                }
            };
            // The handler and a value of 10000 are passed in; the fragment reacts only through the
            // message codes above.
            cd.isNetworkAvailable(h, 10000);

        } else {
            // Offline path: no dialog, no request, and the result panels stay hidden.
            Helper.toast(context, "Internet connection is not available!");
        }

        btn_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complaint form is only opened for a non-empty is_csr; otherwise a login
                // toast is shown.
                if (!"".equals(is_csr)) {
                    // Queues a pop of the top back-stack entry ahead of the replace commit, so the
                    // form takes the place of that entry instead of stacking on it.
                    getActivity().getSupportFragmentManager().popBackStack();
                    fragment = new FragmentComplaintsOcean();
                    fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    Helper.toast(getActivity(), "Login is required!");
                }
            }
        });
        btn_send_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(is_csr)) {
                    if (cd.isConnectingToInternet()) {
                        pDialog.show();
                        // The shared dialog still says "Loading..." from the lookup, so its text
                        // is changed for the email request.
                        pDialog.setMessage("Please wait...");
                        Handler h = new Handler() {
                            public void handleMessage(android.os.Message msg) {
                                switch (msg.what) {
                                    case 1:
                                        new sendEmail().execute();
                                        break;

                                    case 0:
                                    default:
                                        pDialog.dismiss();
                                        Helper.toast(context, "Request timeout!");

                                        break;
                                }
                            }
                        };
                        cd.isNetworkAvailable(h, 10000);

                    } else {
                        Helper.toast(context, "Internet connection is not available!");
                    }
                }else {
                    Helper.toast(getActivity(), "Login is required!");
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
        MyApplication.getInstance().trackScreenView("Fragment CN Tracking Result");
    }

    /**
     * Asks the server to email the document for the saved booking code to the saved address, then
     * shows the returned message on the thank-you screen.
     */
    private class sendEmail extends AsyncTask<String, String, Boolean> {

        private JsonParse parsor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            parsor = new JsonParse();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean status = false;

            ArrayList<NameValuePair> url_parms = new ArrayList<>();
            url_parms.add(new BasicNameValuePair("method", "bl_email"));
            // Both values come from saved data; the code sent is the one saved under "id_cmp_rd",
            // not this fragment's id.
            url_parms.add(new BasicNameValuePair("email", Helper.getSaveData("email", context)));
            url_parms.add(new BasicNameValuePair("bl_code", Helper.getSaveData("id_cmp_rd", context)));

            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);

            Log.d("jsonRespnse", jsonResponse);

            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);

                // Compared case-insensitively with "SUCCESS". A missing key or unparsable reply
                // throws JSONException, which is caught and leaves status false.
                if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                    resp_email = jsonObject.getString("message");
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
            pDialog.dismiss();
            // The dialog is dismissed first. If the fragment has since detached, the method
            // returns before any getActivity() call that would fail.
            if (getActivity() == null) return;
            if (result) {
                getActivity().getSupportFragmentManager().popBackStack();
                // The server message is saved under "msg_thankyou" before FragmentThankyou is
                // pushed in place of this screen.
                Helper.saveData("msg_thankyou", resp_email, context);
                Fragment fragment = new FragmentThankyou();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {
                Log.e("Webservice", "Service failed");
                Helper.toast(context, "Unable to send email!");
            }
        }
    }

    /**
     * Fetches road tracking for id and, on the UI thread, fills the header and the event list.
     */
    private class Track extends AsyncTask<String, String, Boolean> {

        private JsonParse parsor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            parsor = new JsonParse();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean status = false;

            ArrayList<NameValuePair> url_parms = new ArrayList<>();
            url_parms.add(new BasicNameValuePair("method", "roadTracking"));
            url_parms.add(new BasicNameValuePair("tracking_no", id));

            Log.d("RES", "SENDING");
            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
            Log.e("RES", "DONE");
            Log.d("jsonRespnse", jsonResponse);

            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);

                // On success the six header strings and the event array are read in order. If any
                // key is missing, the exception leaves status false, but the fields read before
                // the throw keep their values.
                if (jsonObject.getString("status").equalsIgnoreCase(Constant.ResponsePositiveStatus)) {
                    JSONObject dObj = jsonObject.getJSONObject("data");
                    tv_shipper_str = dObj.getString("shipper");
                    tv_consignee_str = dObj.getString("consignee");
                    tv_origin_str = dObj.getString("origin");
                    tv_destination_str = dObj.getString("destination");
                    tv_parcels_str = dObj.getString("parcels");
                    tv_weights_str = dObj.getString("weights");
                    dataArray = dObj.getJSONArray("tracArray");
                    status = true;

                } else {
                    // Only this branch sets resp. If parsing fails, resp keeps its earlier value
                    // and that value is what the failure toast shows.
                    resp = jsonObject.getString("message");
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

            try {

                pDialog.dismiss();
                // Returns without touching views if the fragment is no longer attached.
                if (getActivity() == null) return;
                //Setting Data based on the results

                tv_shipper.setText(tv_shipper_str);
                tv_consignee.setText(tv_consignee_str);
                tv_origin.setText(tv_origin_str);
                tv_destination.setText(tv_destination_str);

                tv_parcels.setText(tv_parcels_str);
                tv_weights.setText(tv_weights_str);

                // The header texts are set whatever the outcome. Only success reveals the panels;
                // failure shows the toast and leaves this screen.
                if (result) {
                    ll.setVisibility(View.VISIBLE);
                    ll_btns.setVisibility(View.VISIBLE);

                    populateData();

                } else {

                    Helper.toast(context, resp);
                    getActivity().getSupportFragmentManager().popBackStack();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the three arrays from dataArray and attaches a new adapter. A null array leaves
         * the list untouched, and an empty one gives an empty list. Any event missing a key throws
         * out to onPostExecute's catch with the list unset.
         */
        private void populateData() throws JSONException {

            if (dataArray != null) {
                Log.d("array length", "" + dataArray.length());

                date_time_array = new String[dataArray.length()];

                status_array = new String[dataArray.length()];

                remarks_array = new String[dataArray.length()];

                for (int i = 0; i < dataArray.length(); i++) {

                    JSONObject currentObjcet = dataArray.getJSONObject(i);
                    Log.d("RESP", "" + currentObjcet);

                    // Date and time share one cell on two lines: date "D" with time "T" becomes
                    // "D\nT".
                    date_time_array[i] = currentObjcet.getString("date") + "\n" + currentObjcet.getString("time");

                    // These event keys are capitalised, unlike "date" and "time" above.
                    status_array[i] = currentObjcet.getString("Status");
                    remarks_array[i] = currentObjcet.getString("Remarks");

                }
                // getActivity() is non-null here because onPostExecute returned early when it was
                // null.
                adapter = new CustomListAdapter_RoadTracking(getActivity(), date_time_array, status_array,
                        remarks_array);
                lv_tracking.setAdapter(adapter);

            }

        }

    }
}
