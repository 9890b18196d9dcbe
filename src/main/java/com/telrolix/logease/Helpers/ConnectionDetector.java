package com.telrolix.logease.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Checks the device's network: isConnectingToInternet asks ConnectivityManager, and
 * isNetworkAvailable probes a web address in the background like the copies in the Activities.
 */
public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    /**
     * Sends exactly one message to handler: 1 if the probe GET returned before timeout, else 0.
     * Any HTTP response counts, whatever its status; any exception counts as no response.
     */
    public static void isNetworkAvailable(final Handler handler, final int timeout) {
        new Thread() {
            private volatile boolean responded = false;

            @Override
            public void run() {
                // The probe runs on its own thread so that a hanging connection cannot hold back
                // the timeout count.
                new Thread() {
                    @Override
                    public void run() {
                        HttpGet requestForTest = new HttpGet("http://m.google.com");
                        try {
                            DefaultHttpClient client = new DefaultHttpClient();
                            client.execute(requestForTest);
                            responded = true;
                            client.getConnectionManager().shutdown();
                        } catch (Exception e) {
                        }
                    }
                }.start();

                try {
                    int waited = 0;
                    // Polls every 100 ms until the probe answers or the timeout has passed.
                    while (!responded && (waited < timeout)) {
                        sleep(100);
                        if (!responded) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                } finally {
                    if (!responded) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }.start();
    }
}
