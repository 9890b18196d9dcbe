/*
 * Shows the ocean cargo schedule for the type, region and port chosen on
 * FragmentCargoScheduleOcean, which onCreate copies from that fragment's static fields.
 * onCreateView hides the result area, shows a progress dialog and asks ConnectionDetector to check
 * the network. Its handler starts the callService task only on message 1. The task posts the query
 * and parses the reply into the two port names and seven parallel arrays. onPostExecute then
 * either builds the expandable list from those arrays through SetStandardGroups or replaces this
 * screen with FragmentThankyou, carrying the server's message. The order button swaps in
 * FragmentBookingFormOcean.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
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

public class CargoScheduleResultFragment extends Fragment {
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Fragment fragment;
    Context context;
    /**
     * resp first holds the raw reply text. When the status is not SUCCESS it is replaced by the
     * reply's message, which onPostExecute logs and saves.
     */
    String resp, resp_msg;
    String type = null;
    String origin = null;
    String port = null;
    String loading_port, discharge_port;
    /**
     * Parallel arrays: index i of each one comes from element i of the reply's rateArray, so once
     * filled all seven have the same length.
     */
    String arr_shipping_line[], arr_routing_via[], arr_eta[], arr_etd[], arr_departure_date[], arr_arrival_date[], arr_transit_time[];
    private TextView tv_impexp;
    private ProgressDialog pDialog;
    private ExpandListAdapter_OceanCargoSchedule ExpAdapter;
    private ArrayList<Parent_OceanCargoSchedule> ExpListItems;
    private ExpandableListView ExpandList;
    Intent intent;
    ConnectionDetector cd;
    RelativeLayout rl_root;
    Button btn_order;
    public static String msg_thankyou = "Thank you for registering your query. A representative from our customer support department will get in touch with you shortly.";
    JSONArray dataArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // FragmentCargoScheduleOcean must set these static fields before this fragment is created,
        // since they are copied once here and later sent unchanged as request parameters.
        type = FragmentCargoScheduleOcean.type_sel;
        origin = FragmentCargoScheduleOcean.origin_sel;
        port = FragmentCargoScheduleOcean.port_name_sel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.znewoceancargoschedule, container, false);
        try {
            rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
            // Stays hidden unless a successful reply arrives, so a missing connection or a timeout
            // leaves nothing but an empty screen.
            rl_root.setVisibility(View.GONE);
            tv_impexp = (TextView) rootView.findViewById(R.id.tv_impexp);
            ExpandList = (ExpandableListView) rootView.findViewById(R.id.exp_list);
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays up until the handler's timeout branch or
            // onPostExecute dismisses it.
            pDialog.setCancelable(false);
            btn_order = (Button) rootView.findViewById(R.id.btn_order);
            btn_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops the top back-stack entry before pushing the booking form with its own
                    // entry, so going back from the form skips the entry that was on top when the
                    // button was pressed.
                    getActivity().getSupportFragmentManager().popBackStack();
                    fragment = new FragmentBookingFormOcean();
                    fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
            cd = new ConnectionDetector(context);
            if (cd.isConnectingToInternet()) {
                pDialog.show();
                // A message whose what is 1 starts the request. Any other value ends the wait with
                // a timeout toast and sends no request.
                Handler h = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                new callService().execute();
                                break;
                            default:
                                pDialog.dismiss();
                                Helper.toast(context, "Request timeout!");
                        }
                    }
                };
                ConnectionDetector.isNetworkAvailable(h, 10000);
            } else {
                // Without a connection no dialog is shown, no request is made and the result area
                // stays hidden.
                Helper.toast(context, "Internet connection is not available!");
            }
        } catch (Exception e1) {
            // Any exception while wiring the views is only logged, and the partly set up view is
            // still returned.
            Log.d("exception", String.valueOf(e1));
        }
        return rootView;
    }

    /**
     * Sends the seaSchedule POST off the UI thread and writes its results into the fragment's
     * fields, which onPostExecute then reads back on the UI thread.
     */
    private class callService extends AsyncTask<String, String, Boolean> {
        private JsonParse parsor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            parsor = new JsonParse();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Stays false if the reply cannot be parsed or lacks a key. In that case a
            // JSONException sends the user to the thank-you screen with resp still holding the raw
            // reply.
            boolean status = false;
            ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
            url_parms.add(new BasicNameValuePair("method", "seaSchedule"));
            url_parms.add(new BasicNameValuePair("query", type));
            url_parms.add(new BasicNameValuePair("region", origin));
            url_parms.add(new BasicNameValuePair("origin", port));
            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST", url_parms);
            resp = jsonResponse;
            Log.d("jsonRespnse", jsonResponse);
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                // The match ignores case, so "success" also counts. Only then are the port names
                // and rateArray read.
                if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                    loading_port = jsonObject.getString("loading_port");
                    discharge_port = jsonObject.getString("discharge_port");
                    dataArray = jsonObject.getJSONArray("rateArray");
                    if (dataArray != null) {
                        arr_shipping_line = new String[dataArray.length()];
                        arr_routing_via = new String[dataArray.length()];
                        arr_eta = new String[dataArray.length()];
                        arr_etd = new String[dataArray.length()];
                        arr_departure_date = new String[dataArray.length()];
                        arr_arrival_date = new String[dataArray.length()];
                        arr_transit_time = new String[dataArray.length()];
                        // Example: a rateArray of 3 objects gives seven arrays of length 3. A
                        // missing key in any object throws JSONException, which leaves status
                        // false.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject currentObjcet = dataArray.getJSONObject(i);
                            arr_shipping_line[i] = currentObjcet.getString("shipping_line");
                            arr_routing_via[i] = currentObjcet.getString("via");
                            arr_eta[i] = currentObjcet.getString("eta");
                            arr_etd[i] = currentObjcet.getString("etd");
                            arr_departure_date[i] = currentObjcet.getString("departure_date");
                            arr_arrival_date[i] = currentObjcet.getString("arrival_date");
                            arr_transit_time[i] = currentObjcet.getString("transit_time");
                        }
                    }
                    status = true;
                } else {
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
            pDialog.dismiss();
            if (result == true) {
                rl_root.setVisibility(View.VISIBLE);
                btn_order.setVisibility(View.VISIBLE);
                // The heading is set only when type is Import or Export in any letter case. Any
                // other value leaves the layout's own text.
                if (type.equalsIgnoreCase("Import")) {
                    tv_impexp.setText("Import" + " from " + loading_port + " to " + discharge_port);
                }
                if (type.equalsIgnoreCase("Export")) {
                    tv_impexp.setText("Export" + " from " + loading_port + " to " + discharge_port);
                }
                ExpListItems = SetStandardGroups();
                ExpAdapter = new ExpandListAdapter_OceanCargoSchedule(context, ExpListItems);
                ExpandList.setAdapter(ExpAdapter);
                try {
                    // Opens the first shipping line. Any exception from this call is ignored, so
                    // the list still shows.
                    ExpandList.expandGroup(0);
                } catch (Exception e) {
                }
            } else {
                try {
                    // On failure the top back-stack entry is popped and FragmentThankyou replaces
                    // it, after resp has been stored under the key msg_thankyou through
                    // Helper.saveData. Exceptions are swallowed, for example when getActivity
                    // returns null because the fragment has already been detached.
                    getActivity().getSupportFragmentManager().popBackStack();
                    Log.e("Webservice", resp);
                    Helper.saveData("msg_thankyou", resp, context);
                    fragment = new FragmentThankyou();
                    fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds one group per shipping line, and each group holds exactly one child with that row's
     * via, eta, etd, dates and transit time. For example, two rateArray entries give two groups of
     * one child each. Call it only after a successful callService, because it reads the arrays
     * that task fills.
     */
    public ArrayList<Parent_OceanCargoSchedule> SetStandardGroups() {
        ArrayList<Parent_OceanCargoSchedule> list = new ArrayList<Parent_OceanCargoSchedule>();
        for (int i = 0; i < arr_shipping_line.length; i++) {
            Parent_OceanCargoSchedule par = new Parent_OceanCargoSchedule();
            par.set_shipping_line(arr_shipping_line[i]);
            ArrayList<Child_OceanCargoSchedule> ch_list = new ArrayList<Child_OceanCargoSchedule>();
            Child_OceanCargoSchedule ch = new Child_OceanCargoSchedule();
            ch.set_via(arr_routing_via[i]);
            ch.set_eta(arr_eta[i]);
            ch.set_etd(arr_etd[i]);
            ch.set_dep_date(arr_departure_date[i]);
            ch.set_arrival_date(arr_arrival_date[i]);
            ch.set_transit_time(arr_transit_time[i]);
            ch_list.add(ch);
            par.setItems(ch_list);
            list.add(par);
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen by name to MyApplication's trackScreenView each time the fragment
        // resumes.
        MyApplication.getInstance().trackScreenView("Fragment Cargo Schedule Ocean Result");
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
