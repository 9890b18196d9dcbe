/*
 * Main menu screen. Three buttons open MainActivity with a "key_option" extra and set the static
 * flag_type to the same value. The fourth button opens FragmentBranchLocator instead. Each
 * creation also resets the three saved "*_selected" flags to "no".
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.R;

public class ActivityDashboard extends Activity implements View.OnClickListener {
    Context context;
    private static String TAG = ActivityDashboard.class.getSimpleName();
    Button btn_ocaen_freight, btn_air_freight, btn_road_freight, btn_branch_locator;
    /**
     * Static, so it outlives this activity and can be read from elsewhere in the process. It is
     * empty until the first freight button is pressed and then mirrors the extra that was last
     * sent.
     */
    public static String flag_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        context = this;
        RelativeLayout ll_parent = (RelativeLayout) findViewById(R.id.parent_layout);
        Utils utils = new Utils(context);
        //-------------Button initlaization-----------
        btn_ocaen_freight = (Button) findViewById(R.id.btn_ocean_freight);
        btn_air_freight = (Button) findViewById(R.id.btn_air_freight);
        // The road freight field is bound to the btn_complaints view, so a click on that id is
        // routed to "road_freight" in onClick.
        btn_road_freight = (Button) findViewById(R.id.btn_complaints);
        btn_branch_locator = (Button) findViewById(R.id.btn_branch_locator);
        //-------------Setting button listeners -----------
        btn_ocaen_freight.setOnClickListener(this);
        btn_air_freight.setOnClickListener(this);
        btn_road_freight.setOnClickListener(this);
        btn_branch_locator.setOnClickListener(this);

        // These flags are reset every time the dashboard is created. Returning here through a new
        // instance, as ActivityNewsFeed's back handler does, clears any earlier selection.
        Helper.saveData("air_selected", "no", this);
        Helper.saveData("ocean_selected", "no", this);
        Helper.saveData("road_selected", "no", this);
    }

    @Override
    public void onClick(View view) {
        // Built before the switch; the branch locator case ignores it and starts its own intent.
        Intent intent = new Intent(ActivityDashboard.this, MainActivity.class);
        switch (view.getId()) {
            case R.id.btn_ocean_freight:
                intent.putExtra("key_option", "ocean_freight");
                // The static flag is kept equal to the extra so later screens can read the choice
                // without the intent.
                flag_type = "ocean_freight";
                startActivity(intent);
                break;
            case R.id.btn_air_freight:
                intent.putExtra("key_option", "air_freight");
                flag_type = "air_freight";
                startActivity(intent);
                break;
            case R.id.btn_complaints:
                intent.putExtra("key_option", "road_freight");
                flag_type = "road_freight";
                startActivity(intent);
                break;
            case R.id.btn_branch_locator:
                startActivity(new Intent(ActivityDashboard.this, FragmentBranchLocator.class));
                break;
        }

    }



}
