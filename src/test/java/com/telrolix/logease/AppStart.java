package com.telrolix.logease;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolix.logease.activity.ActivityDashboard;
import com.telrolix.logease.activity.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webservice.WebServiceStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. Robolectric launches the launcher ActivitySplash,
 * waits for the dashboard it opens and prints what the dashboard shows. Run by the README's start
 * command (mvn -ntp test -Dtest=AppStart); the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        WebServiceStub.start();
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null || !next.getComponent().getClassName().equals(ActivityDashboard.class.getName())) {
            throw new AssertionError("the splash screen did not open the dashboard: " + next);
        }
        Activity dashboard = Robolectric.buildActivity(ActivityDashboard.class, next).setup().get();
        System.out.println("Started " + dashboard.getClass().getSimpleName() + ", showing:");
        print(dashboard.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
