/*
 * Fetches and shows a road freight quote. onCreateView copies the query values, checks for a
 * connected network and starts the background probe; when the probe reports 1, callService posts a
 * roadRate request and parses the JSON into the string fields off the main thread. onPostExecute
 * then writes those fields into the text views. A probe timeout or a failed request pops this
 * screen off the back stack with a toast.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.Helpers.JsonParse;
import com.telrolix.logease.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the road freight quote for the destination, service type and weight held in
 * FragmentRateQueryRoad's static fields.
 */
public class FragmentRoadRateResult extends Fragment {
    Context context;
    ProgressDialog pDialog;
    ConnectionDetector cd;
    TextView tv_origin, tv_destination, tv_service, road_weight, tv_amount;
    /**
     * The three values sent to the service as pod, type and weight.
     */
    String pod, ttype, weight;
    /**
     * Written by doInBackground and read by onPostExecute, which AsyncTask runs only after the
     * background step has returned, so the values are complete when shown.
     */
    String tv_origin_str, tv_destination_str, tv_service_str, road_weight_str, tv_amount_str;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.road_rate_result, container, false);

        cd = new ConnectionDetector(context);
        // Not cancelable: it stays until the probe times out or the task finishes, and both of
        // those paths dismiss it.
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Query inputs are copied from the static fields once, when the view is created.
        pod = FragmentRateQueryRoad.destination;
        ttype = FragmentRateQueryRoad.service;
        weight = FragmentRateQueryRoad.weight;
        // The origin is not in the response; the one typed in the query form is shown.
        tv_origin_str = FragmentRateQueryRoad.origin;

        tv_origin = (TextView) rootView.findViewById(R.id.tv_origin);
        tv_destination = (TextView) rootView.findViewById(R.id.tv_destination);
        tv_service = (TextView) rootView.findViewById(R.id.tv_services);
        road_weight = (TextView) rootView.findViewById(R.id.tv_weight);
        tv_amount = (TextView) rootView.findViewById(R.id.tv_total);

        // Two checks in a row: a connected network first, then a real request that must answer
        // within ten seconds before the service is called.
        if (cd.isConnectingToInternet()) {
            pDialog.show();
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        // Has Internet Access
                        new callService().execute();
                    } else {
                        // On timeout this screen is popped, returning the user to the entry below
                        // it on the back stack.
                        getActivity().getSupportFragmentManager().popBackStack();
                        pDialog.dismiss();
                        Toast.makeText(context, "Request timeout!", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            ConnectionDetector.isNetworkAvailable(h, 10000);
        } else {
            // With no network the dialog is never shown and no request is made.
            Toast.makeText(context, "Internet connection is not available!", Toast.LENGTH_SHORT).show();
        }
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
        MyApplication.getInstance().trackScreenView("Fragment Rate Query Road Result");
    }

    private class callService extends AsyncTask<String, String, Boolean> {

        private JsonParse parsor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            parsor = new JsonParse();

        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Stays false when the response is not valid JSON or its status is not SUCCESS.
            boolean status = false;
            List<NameValuePair> url_parms = new ArrayList<NameValuePair>();
            url_parms.add(new BasicNameValuePair("method", "roadRate"));
            url_parms.add(new BasicNameValuePair("pod", pod));
            url_parms.add(new BasicNameValuePair("type", ttype));
            url_parms.add(new BasicNameValuePair("weight", weight));

            // makeHttpRequest returns an empty string on any failure; new JSONObject then throws
            // JSONException and status stays false.
            String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl,
                    "POST", url_parms);

            Log.d("jsonRespnse", jsonResponse);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonResponse);

                // Compared case-insensitively with SUCCESS; a missing status key throws and gives
                // false. If pod, type, weight or totalWt is missing after SUCCESS, the exception
                // comes after status was set to true, so the task still returns true with the
                // later fields left null.
                if (jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                    status = true;
                    tv_destination_str = jsonObject.getString("pod");
                    tv_service_str = jsonObject.getString("type");
                    road_weight_str = jsonObject.getString("weight");
                    // The totalWt value is what appears in the amount view.
                    tv_amount_str = jsonObject.getString("totalWt");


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
            // Checked after the dismiss, so a fragment that left its activity while the request
            // ran gets no view updates or navigation.
            if (getActivity() == null) return;
            if (result) {
                // Only when the saved "is_csr" value is "1" are the quote values shown; otherwise
                // the user gets a confirmation toast and returns to the query form.
                if (Helper.getSaveData("is_csr", context).equalsIgnoreCase("1")) {

                    tv_origin.setText(tv_origin_str);
                    tv_destination.setText(tv_destination_str);
                    tv_service.setText(tv_service_str);
                    road_weight.setText(road_weight_str);
                    tv_amount.setText(tv_amount_str);

                } else {
                    Helper.toast(context, "Thank you for registering your query. A representative from our customer support department will get in touch with you shortly.");
                    // Pops back after the toast, so the fetched quote is never shown to this user.
                    getActivity().getSupportFragmentManager().popBackStack();
                }

            } else {
                Log.e("Webservice", "Service failed");

                // Reached for an empty or invalid response and for any status other than SUCCESS.
                getActivity().getSupportFragmentManager().popBackStack();
                Helper.toast(context, "Failed");
            }
        }
    }

}
