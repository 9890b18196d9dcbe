package com.telrolix.logease.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.R;

import java.util.Timer;
import java.util.TimerTask;

@TargetApi(13)
public class ActivitySplash extends Activity {
    int splash_time = 1000;

    Context context;
    Utils util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        context = this;
        util = new Utils(this);
        Utils.from = "splash";

        // "new" is set to "0" only when it holds neither "1" nor "0" (a first start); the check
        // below raises it to "1" when GcmIntentService.new_flag is 1.
        if (!Helper.getSaveData("new", context).equalsIgnoreCase("1") && !Helper.getSaveData("new", context).equalsIgnoreCase("0")) {

            Helper.saveData("new", "0", context);
        }
        if (GcmIntentService.new_flag == 1) {

            Helper.saveData("new", "1", context);
        }


        if (Helper.getSaveData("new", context).equalsIgnoreCase("1")) {


        }
        ImageView iv_logo_splash = (ImageView) findViewById(R.id.iv_splash);
        // logo takes half the screen width, height keeps the logo's aspect ratio
        iv_logo_splash.getLayoutParams().width = util.getScreenWidth() / 2;
        // Example: on a 720 px wide screen the logo gets width 360 and height 593, because the int
        // cast truncates 593.96.
        iv_logo_splash.getLayoutParams().height = (int) (util.getScreenWidth() * 1.649890590809628 / 2);


        final Timer t = new Timer();
        TimerTask tt = new TimerTask() {

            // Runs on the Timer's own thread once splash_time (1000 ms) has passed; it closes this
            // screen, opens the dashboard and ends the Timer's thread.
            @Override
            public void run() {
                finish();
                Intent i = new Intent(ActivitySplash.this, ActivityDashboard.class);
                startActivity(i);
                t.cancel();

            }
        };
        t.schedule(tt, splash_time);


    }
}
