/*
 * Loads a news list from the server as soon as its view is created and lets the user open one
 * item. onCreateView clears the new-news marker, checks connectivity and starts the News task when
 * the Handler reports success. The task posts method newsfeed and keeps the reply's data array in
 * a field. On the UI thread it turns that array into two parallel arrays: texts for the list
 * adapter and URLs for selection. Tapping a row publishes its URL through the static
 * news_url_select and replaces this screen with FragmentNewsDetails.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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

public class FragmentNewsFeed extends Fragment {

	ConnectionDetector cd;
	ProgressDialog pDialog;
	CustomListAdapter_NewsFeed adapter;
	ListView lv_news_feed;
	/**
	 * Parallel arrays indexed by list position: news[i] is the row text and news_url[i] its link.
	 */
	String news[], news_url[];
	/**
	 * Written by doInBackground and read by populateData on the UI thread after the task finishes.
	 */
	JSONArray dataArray;
	Context context;
	Snackbar snackbar;

	public FragmentNewsFeed() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured here, before onCreateView, which uses it to build the progress dialog.
		context = getActivity();

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news_feed,
				container, false);
		// Opening the feed resets the new-news marker, both the static flag in GcmIntentService
		// and the saved value under key new.
		GcmIntentService.new_flag = 0;
		Helper.saveData("new", "0", getActivity());
		cd = new ConnectionDetector(getActivity());

		pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		pDialog.setMessage("Loading...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		lv_news_feed = (ListView) rootView.findViewById(R.id.lv_news_feed);
		Log.e("Call", "START");
		// The fetch runs each time the view is created, so every return to this screen reloads the
		// feed.
		if (cd.isConnectingToInternet()) {
			pDialog.show();
			// msg.what == 1 means the network check succeeded
			Handler h = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						new News().execute();
					} else {
						// On timeout only the dialog is closed and a toast shown; the list stays
						// without an adapter.
						pDialog.dismiss();
						Toast.makeText(getActivity(), "Request timeout!",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			cd.isNetworkAvailable(h, 10000);
		} else {
			Toast.makeText(getActivity(),
					"Internet connection is not available!", Toast.LENGTH_SHORT)
					.show();
		}

		return rootView;
	}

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
		MyApplication.getInstance().trackScreenView("Fragment News Feeds");
	}

	/**
	 * Static handoff of the chosen row's URL, set just before FragmentNewsDetails is shown.
	 */
	public static String news_url_select;

	private class News extends AsyncTask<String, String, Boolean> {
		private JsonParse parsor;

		@Override
		protected void onPreExecute() {
			Log.e("Call", "PREs");
			super.onPreExecute();
			parsor = new JsonParse();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Starts false, so a parse failure before the status check counts as failure.
			boolean status = false;
			ArrayList<NameValuePair> url_parms = new ArrayList<NameValuePair>();
			url_parms.add(new BasicNameValuePair("method", "newsfeed"));
			String jsonResponse = parsor.makeHttpRequest(Constant.BaseUrl, "POST",
					url_parms);
			Log.d("jsonRespnse", jsonResponse);

			try {
				JSONObject jsonObject = new JSONObject(jsonResponse);
				if (jsonObject.getString("status")
						.equalsIgnoreCase(Constant.ResponsePositiveStatus)) {
					status = true;
					// status is set to true before getJSONArray, so if data is missing the
					// exception leaves the task reporting success. populateData then uses whatever
					// dataArray holds and skips it when null.
					dataArray = jsonObject.getJSONArray("data");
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
			// A JSONException from populateData is caught here; a row without message or url stops
			// the loop before the adapter is set.
			try {

				pDialog.dismiss();
				// Left before the feed arrived: there is no screen to fill.
				if (getActivity() == null) {
					return;
				}

				if (result) {
					populateData();
				} else {
					Helper.toast(context, "Unable to load data!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		private void populateData() throws JSONException {
			if (dataArray != null) {
				Log.d("array length", dataArray.length() + "");
				news = new String[dataArray.length()];
				news_url = new String[dataArray.length()];
				// Example: data [{message:"A",url:"u1"},{message:"B",url:"u2"}] gives news
				// ["A","B"] and news_url ["u1","u2"].
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject currentObjcet = dataArray.getJSONObject(i);
					Log.d("RESP", currentObjcet + "");
					news[i] = currentObjcet.getString("message");
					news_url[i] = currentObjcet.getString("url");
				}
				adapter = new CustomListAdapter_NewsFeed(getActivity(), news);
				lv_news_feed.setAdapter(adapter);
				lv_news_feed
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									final View view, int position, long id) {

								// position indexes news_url directly because news_url was filled
								// in the same order as the adapter's news array; tapping row 1
								// above selects u2.
								news_url_select = news_url[position];
								Log.d("keyurl", news_url_select);
								Fragment fragment = new FragmentNewsDetails();
								FragmentManager fragmentManager = getActivity()
										.getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager
										.beginTransaction();
								fragmentTransaction.replace(
										R.id.container_body, fragment);
								// Committed without addToBackStack, so this transaction adds no
								// Back entry that returns to the feed.
								fragmentTransaction.commit();
							}
						});
			}
		}
	}

}
