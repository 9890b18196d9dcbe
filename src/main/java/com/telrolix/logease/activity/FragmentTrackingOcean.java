/*
 * Lets the user enter a B/L number, keeps it in a local search history and opens the ocean
 * tracking result screen. onCreateView loads the stored IDs into the static tracking_id array,
 * which feeds the autocomplete suggestions, and wires both the search button and the Enter key to
 * search(). search() records the ID, saves it and complaint text through Helper.saveData, and
 * then, if the input is non-empty and a connection is available, replaces the container with the
 * result fragment. addDB and refreshTrackingIDs share the db handler and rebuild tracking_id and
 * tracking_list from the table after each insert.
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

public class FragmentTrackingOcean extends Fragment {
	RelativeLayout l_root;
	Button btn_search;
	public static String id;
	AutoCompleteTextView et_id;
	ConnectionDetector cd;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	Fragment fragment;
	int c=0;
	DatabaseHandler db;
	ArrayList<TrackingID> tracking_list = new ArrayList<TrackingID>();
	/**
	 * Static, so every instance of this class shares one suggestion array, and refreshTrackingIDs
	 * replaces it as a whole.
	 */
	public static String[] tracking_id;
	/**
	 * Result of the latest duplicate check in addDB: 0 means not found and 1 means already stored.
	 */
	int flag=0;
	public FragmentTrackingOcean() {
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tracking_new, container, false);
		db = new DatabaseHandler(getActivity());
		// History is read before the adapter below is built, so the suggestions show the IDs
		// stored when the view was created.
		refreshTrackingIDs();
		l_root = (RelativeLayout)rootView.findViewById(R.id.l_root);
		l_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Helper.hideKeyboard(v);
			}
		});
		cd=new ConnectionDetector(getActivity());
		
		et_id=(AutoCompleteTextView)rootView.findViewById(R.id.et_id);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),	android.R.layout.simple_dropdown_item_1line, tracking_id);
		et_id.setAdapter(adapter);
		et_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View view, boolean hasfocus) {
				if(!hasfocus){
					Helper.hideKeyboard(getActivity(),et_id);
				}
			}
		});
		et_id.setOnKeyListener(new View.OnKeyListener() {
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	            // Only an Enter key-down starts a search, and returning true consumes it; key-ups
	            // and all other keys fall through to normal editing.
	            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
	            {
	            	search();
	                return true;
	            }
	            return false;
	        }
	    });
		TextView tv_hint = (TextView)rootView.findViewById(R.id.tv_hint);
		tv_hint.setVisibility(View.VISIBLE);
		tv_hint.setText("e.g: xxxxxxxxxxxxxx\n        xxx-xxxx/xxxxxxx");
		btn_search=(Button)rootView.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				search();
			}
		});
		return rootView;
	}
	private void search(){
		// Held in a public static field so other classes can read the last searched ID.
		id=et_id.getText().toString();
		if(id.length()!=0){
			// History is written before the connectivity check, so an ID typed while offline still
			// shows up in later suggestions.
			addDB(id);
			Helper.saveData("id_cmp_oc", id, getActivity());
			Helper.saveData("oceanID", id, getActivity());
			Helper.saveData("cmnts_id", "Complaint regarding B/L# "+id, getActivity());
			Helper.saveData("cmnts_msg", "B/L Tracking", getActivity());
		}
		if(et_id.getText().length()==0){
			et_id.requestFocus();
			et_id.setError("Please enter ID!");
		}else if(cd.isConnectingToInternet()){
			fragment=new FragmentOceanTrackingResult();
			fragmentManager=getActivity().getSupportFragmentManager();
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.container_body, fragment);
			// Adding to the back stack lets Back return from the result screen to this form.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}else{
			Toast.makeText(getActivity(), "Internet connection is not available!", Toast.LENGTH_SHORT).show();
		}
	}
	// Stores the ID in the search history unless it is already there
	private void addDB(String ID){
		refreshTrackingIDs();
		flag=0;
		// Case-insensitive scan against the field id, which search sets to the same text just
		// before this call; for example, a stored "ab12" blocks saving "AB12".
		for(int i=0;i<tracking_id.length;i++){
			if(tracking_id[i].equalsIgnoreCase(id)){
				flag=1;
				break;
			}
		}
		if(flag==1){
			Log.d("flag", "already added!");
		}
		if(flag==0){
			Log.d("flag", "not added!");
			db.addTrackingID(new TrackingID(ID));
			// Reloads after the insert so that tracking_id includes the new entry.
			refreshTrackingIDs();
		}
	}
	/**
	 * Rebuilds tracking_id and tracking_list from the database in stored order. An empty table
	 * gives a zero-length array. The handler is closed afterwards.
	 */
	public void refreshTrackingIDs() {		
		tracking_list.clear();
		ArrayList<TrackingID> tracking_array_from_db = db.getAllTrackingIDs();
		// Sized to the row count, so three stored IDs fill indices 0 to 2.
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
	public void onResume() {
		super.onResume();
		// Reports the screen name on each resume, including a return from the result screen
		// through Back.
		MyApplication.getInstance().trackScreenView("Fragment B/L Tracking");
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
