package com.telrolix.logease.activity;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrolix.logease.R;
import com.telrolix.logease.adapter.NavigationDrawerAdapter;
import com.telrolix.logease.model.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the screens of one mode (ocean, air or road, from the "key_option" extra) in container_body,
 * with a drawer of icon rows that switches between them.
 */
public class MainActivity extends FragmentActivity {
    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    NavigationDrawerAdapter adapter;
    String flag_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The drawer adapter reads the mode from ActivityDashboard.flag_type.
        flag_type = getIntent().getStringExtra("key_option");
        ActivityDashboard.flag_type = flag_type;

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (RecyclerView) findViewById(R.id.drawerList);

        // One item per icon row of NavigationDrawerAdapter: ocean 9, air 7, road 9.
        int rows = flag_type.equals("air_freight") ? 7 : 9;
        List<NavDrawerItem> data = new ArrayList<NavDrawerItem>();
        for (int i = 0; i < rows; i++) {
            data.add(new NavDrawerItem());
        }
        adapter = new NavigationDrawerAdapter(this, data);
        drawerList.setAdapter(adapter);
        drawerList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter has no click handling, so each row view gets its listener when attached.
        drawerList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayView(drawerList.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });

        if (savedInstanceState == null) {
            // First screen: the air menu (air row 0) or the tracking form (ocean and road row 1).
            displayView(flag_type.equals("air_freight") ? 0 : 1);
        }
    }

    /**
     * Opens the screen of a drawer row in container_body. Home in ocean and road returns to the
     * dashboard; About shows a dialog.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        if (flag_type.equals("air_freight")) {
            switch (position) {
                case 0:
                    fragment = new AirFreightFragment();
                    break;
                case 1:
                    fragment = new FragmentTrackingAir();
                    break;
                case 2:
                    fragment = new FragmentRateQueryAir();
                    break;
                case 3:
                    fragment = new Fragmente2eOffices();
                    break;
                case 4:
                    fragment = new ProfileFragment();
                    break;
                case 5:
                    fragment = new FragmentNewsFeed();
                    break;
                case 6:
                    showAbout();
                    break;
            }
        } else {
            // Ocean and road share the drawer's rows but for the first three screens.
            boolean ocean = flag_type.equals("ocean_freight");
            switch (position) {
                case 0:
                    finish();
                    return;
                case 1:
                    fragment = ocean ? new FragmentTrackingOcean() : new FragmentTrackingRoad();
                    break;
                case 2:
                    fragment = ocean ? new FragmentCargoScheduleOcean() : new RoadScheduleFragment();
                    break;
                case 3:
                    fragment = ocean ? new FragmentRateQueryOcean() : new FragmentRateQueryRoad();
                    break;
                case 4:
                    fragment = new FragmentComplaints();
                    break;
                case 5:
                    fragment = new Fragmente2eOffices();
                    break;
                case 6:
                    fragment = new ProfileFragment();
                    break;
                case 7:
                    fragment = new FragmentNewsFeed();
                    break;
                case 8:
                    showAbout();
                    break;
            }
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A drawer pick starts a new history: earlier back-stack entries are dropped so Back
            // does not bring back screens from another row.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
        }
        drawerLayout.closeDrawer(drawerList);
    }

    private void showAbout() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        new AlertDialog.Builder(this)
                .setTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setMessage("Version " + version)
                .setPositiveButton("OK", null)
                .show();
    }
}
