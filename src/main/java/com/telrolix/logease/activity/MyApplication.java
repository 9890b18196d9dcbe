package com.telrolix.logease.activity;

import android.app.Application;
import android.util.Log;

/**
 * The app's Application class (registered in the manifest). The analytics service it once
 * reported screen views to is not rebuilt: this is a stand-in whose trackScreenView only logs
 * the screen name.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void trackScreenView(String screenName) {
        Log.d("MyApplication", "Screen view: " + screenName);
    }
}
