/*
 * Opens the news feed at drawer row 7 and checks three things. A tapped row opens a details screen
 * whose WebView loads that item's page, and an answer that is not JSON ends in a toast with no
 * adapter set. Leaving the feed while it loads must still close its loading dialog.
 */
package com.telrolix.logease;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrolix.logease.Helpers.Constant;
import com.telrolix.logease.activity.FragmentNewsDetails;
import com.telrolix.logease.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** News (method newsfeed): the feed's rows open the tapped item's page; a failed load says so. */
public class NewsTest extends AppTest {

    @Test
    public void tappedNewsRowOpensItsPage() throws Exception {
        final MainActivity activity = main("road_freight");
        drawer(activity, 7);
        final ListView list = view(activity, R.id.lv_news_feed);
        await(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        // The row view is built through the adapter directly, and the same view is handed to
        // performItemClick below.
        assertEquals(3, rows.getCount());
        View row = rows.getView(1, null, list);
        assertEquals("Office opened in Dhaka", ((TextView) row.findViewById(R.id.tv_news)).getText().toString());

        list.performItemClick(row, 1, rows.getItemId(1));
        awaitScreen(activity, FragmentNewsDetails.class);
        final WebView page = view(activity, R.id.wv_about);
        // The WebView's URL is set only when the details screen loads the page, so the test waits
        // for it.
        await(() -> page.getUrl() != null);
        assertEquals("http://www.shipping-app.example/news/2.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void failedNewsLoadSaysSo() throws Exception {
        String service = Constant.BaseUrl;
        // Constant.BaseUrl is a static shared by every test, so the finally block restores it even
        // when an assertion fails.
        Constant.BaseUrl = "http://www.shipping-app.example/news/1.html"; // answers a page, not JSON
        try {
            MainActivity activity = main("ocean_freight");
            drawer(activity, 7);
            awaitToast("Unable to load data!");
            // After the failed load no adapter is set on the list.
            assertNull(((ListView) view(activity, R.id.lv_news_feed)).getAdapter());
        } finally {
            Constant.BaseUrl = service;
        }
    }

    @Test
    public void feedLeftWhileLoadingCloses() throws Exception {
        // leaveWhileLoading destroys the activity while the loading dialog shows, then waits for
        // the answer to close that dialog.
        drawer(main("road_freight"), 7);
        leaveWhileLoading();
    }
}
