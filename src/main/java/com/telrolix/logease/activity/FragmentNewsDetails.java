/*
 * Loads a news page in a WebView after two network checks. onCreateView first asks
 * ConnectionDetector whether any network is connected, then shows the progress dialog and starts
 * the background probe. When the probe's handler gets 1 it enables JavaScript and loads the URL
 * chosen in the feed; on 0 it closes the dialog and shows a timeout toast. MyWebViewClient then
 * keeps links inside this WebView, showing the dialog while a page loads and hiding it when
 * loading ends.
 */
package com.telrolix.logease.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telrolix.logease.Helpers.ConnectionDetector;
import com.telrolix.logease.R;

/**
 * Shows the page of the news item tapped in FragmentNewsFeed (its static news_url_select).
 */
public class FragmentNewsDetails extends Fragment {
    WebView wv_about;
    Context context;
    ProgressDialog pd;
    ConnectionDetector cd;
    LinearLayout rl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate always runs before onCreateView, so the context read there is already set.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newsdetails, container, false);
        cd = new ConnectionDetector(context);
        rl = (LinearLayout) rootView.findViewById(R.id.parent_layout);

        // Not cancelable, so it stays until a page finishes loading or the probe times out.
        pd = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        pd.setMessage("Loading...");
        pd.setIndeterminate(false);
        pd.setCancelable(false);
        wv_about = (WebView) rootView.findViewById(R.id.wv_about);
        wv_about.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wv_about.setWebViewClient(new MyWebViewClient());
        //------------- Check Internet Connection -----------
        if (cd.isConnectingToInternet()) {
            pd.show();
            //Check Service Status ServiceStatus
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Check resulting value
                    switch (msg.what) {
                        case 1:
                            // JavaScript is turned on only on this path, just before the first
                            // load.
                            wv_about.getSettings().setJavaScriptEnabled(true);
                            // The dialog stays open here; onPageFinished dismisses it when the
                            // page is done.
                            wv_about.loadUrl(FragmentNewsFeed.news_url_select);
                            break;
                        default:
                            pd.dismiss();
                            Toast.makeText(context, "Request timeout!", Toast.LENGTH_SHORT).show();
                            // code to handle a timeout
                            break;
                    }
                }
            };

            // The answer arrives through h: 1 as soon as the probe responds, or 0 after about ten
            // seconds of 100 ms polling.
            ConnectionDetector.isNetworkAvailable(h, 10 * 1000); // 10 second timeout
        } else {
            // No dialog was shown on this branch, so nothing needs dismissing and no page is
            // loaded.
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
        // Reported on every resume, not only when the fragment is first created.
        MyApplication.getInstance().trackScreenView("Fragment News Details");
    }

    //=======================================================================================================================
    //======================================================== MyWebViewClient Webview Client ===============================
    //=======================================================================================================================

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps followed links inside this WebView
            // instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pd.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start shows the dialog again, including link loads, and onPageFinished
            // hides it.
            pd.show();
            super.onPageStarted(view, url, favicon);

        }
    }
}
