/*
 * Opens each result screen directly with Robolectric, building an explicit intent from name/value
 * pairs and running it through setup. Data comes from the web service stub and is applied later.
 * So each check first waits for an adapter, a text or a toast, and row and group views are built
 * straight from the adapter. Screens that read the login state get id and is_csr saved beforehand:
 * is_csr 1 shows a representative the result, while 0 sends a customer's query, which thanks them
 * and closes the screen. Failed lookups are checked for their toast and for whether the screen
 * finishes.
 */
package com.telrolix.logease;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.activity.ActivityAirRateResult;
import com.telrolix.logease.activity.ActivityNewsDetails;
import com.telrolix.logease.activity.ActivityNewsFeed;
import com.telrolix.logease.activity.ActivityRateQueryResult;
import com.telrolix.logease.activity.ActivityRoadRateResult;
import com.telrolix.logease.activity.Activity_Rate_Details_Ocean;
import com.telrolix.logease.activity.AirTrackingResultActivity;
import com.telrolix.logease.activity.CargoScheduleResultActivity;
import com.telrolix.logease.activity.OceanTrackingResultActivity;
import com.telrolix.logease.activity.RoadTrackingResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import webservice.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Activity screens nothing in the app opens, each started by an explicit intent with its extras. */
public class ActivityScreensTest extends AppTest {
    /**
     * The toast expected after a customer (is_csr 0) submits a rate query; the screen then closes.
     */
    private static final String THANKS = "Thank you for registering your query. A representative from our customer "
            + "support department will get in touch with you shortly.";

    /** Starts the screen with extras given as name, value pairs. */
    private static <T extends Activity> T start(Class<T> type, String... extras) {
        // Extras come in pairs, extras[i] the key and extras[i + 1] the value. For example,
        // start(X, "key_id", "BL1001") puts one string extra. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup runs the activity through create, start and resume, so its request is already
        // under way when start returns; the controller is stored in the shared field, replacing
        // the previous screen's.
        ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
        controller = opened;
        return opened.get();
    }

    /** Saves what a login saves for the two keys these screens read. */
    private static void loggedIn(String id, String isCsr) {
        // Both values are saved as strings in the store the screens read; a later call overwrites
        // them, which is how a test switches from representative to customer.
        Helper.saveData("id", id, RuntimeEnvironment.getApplication());
        Helper.saveData("is_csr", isCsr, RuntimeEnvironment.getApplication());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks the view up inside one row rather than the whole activity, for views built by row().
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list's row at a position, once the list has an adapter. */
    private static View row(final ListView list, int position) throws Exception {
        // The adapter is set only after the reply is handled, so the wait must come before
        // getAdapter.
        await(() -> list.getAdapter() != null);
        // getView with a null convertView inflates a fresh row, whatever is currently laid out on
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static void awaitClosed(Activity activity, String toast) throws Exception {
        // Both parts are checked: the toast gives the reason, and the finish shows the screen gave
        // up.
        awaitToast(toast);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oceanTrackingShowsTheBlAndClosesOnAnUnknownId() throws Exception {
        OceanTrackingResultActivity a = start(OceanTrackingResultActivity.class, "key_id", "BL1001");
        View port = row((ListView) a.findViewById(R.id.lv_tracking), 1);
        assertEquals(3, ((ListView) a.findViewById(R.id.lv_tracking)).getAdapter().getCount());
        assertEquals("Port Klang", text(port, R.id.tv_port_name));
        assertEquals("2025-03-08\n2025-03-10", text(port, R.id.tv_eta_etd));
        assertEquals("MV Example Star", text(a, R.id.tv_vessel));
        assertEquals("ABCU1234567", text(a, R.id.tv_containers));
        assertEquals("Shanghai", text(a, R.id.tv_port_of_discharge));   // origin
        assertEquals("Karachi", text(a, R.id.tv_pod));                  // destination
        assertEquals("21", text(a, R.id.tv_transit));
        // The action buttons are expected to be hidden on these result screens.
        assertEquals(View.GONE, a.findViewById(R.id.ll_btns).getVisibility());
        assertFalse(a.isFinishing());

        // An unknown bill of lading must produce the toast and close the screen.
        awaitClosed(start(OceanTrackingResultActivity.class, "key_id", "BL9999"), "Invalid tracking ID!");
    }

    @Test
    public void airTrackingShowsTheAwbAndClosesOnAnUnknownNumber() throws Exception {
        AirTrackingResultActivity a = start(AirTrackingResultActivity.class, "key_id", "176-12345675");
        View last = row((ListView) a.findViewById(R.id.lv_tracking), 1);
        // Row 1 is expected to be at the destination airport.
        assertEquals("KHI", text(last, R.id.tv_port_name));
        assertEquals("EK 601", text(a, R.id.tv_vessel));
        assertEquals("DXB", text(a, R.id.tv_port_of_discharge));
        assertEquals("KHI", text(a, R.id.tv_pod));
        assertEquals("1", text(a, R.id.tv_transit));
        assertEquals(View.GONE, a.findViewById(R.id.ll_btns).getVisibility());

        awaitClosed(start(AirTrackingResultActivity.class, "key_id", "176-00000000"), "Invalid tracking number!");
    }

    @Test
    public void roadTrackingShowsTheCnAndClosesOnAnUnknownNumber() throws Exception {
        RoadTrackingResultActivity a = start(RoadTrackingResultActivity.class, "key_id", "3230000001");
        // Row 2 holds the delivery event, with the date and time expected on two lines joined by a
        // newline.
        View last = row((ListView) a.findViewById(R.id.lv_tracking), 2);
        assertEquals("2025-07-03\n09:05", text(last, R.id.tv_date_and_time));
        assertEquals("Delivered", text(last, R.id.tv_status));
        assertEquals("Example Traders", text(a, R.id.tv_vessel));     // shipper
        assertEquals("Lahore", text(a, R.id.tv_bl));                 // destination
        assertEquals(View.GONE, a.findViewById(R.id.ll_btns).getVisibility());

        // A short number is refused in the same way as an unknown one.
        awaitClosed(start(RoadTrackingResultActivity.class, "key_id", "323"), "Invalid tracking number!");
    }

    @Test
    public void screensClosedWhileLoadingTakeTheirDialogAlong() throws Exception {
        // closeWhileLoading runs right after start, while the request may still be pending; the
        // loading dialog must not outlive its screen.
        start(RoadTrackingResultActivity.class, "key_id", "3230000001");
        assertFalse(closeWhileLoading().isShowing());
        start(CargoScheduleResultActivity.class, "key_type", "Import", "key_origin", "USA-Canada", "key_port", "Houston");
        assertFalse(closeWhileLoading().isShowing());
    }

    @Test
    public void cargoScheduleShowsTheSailingOrTheServicesAnswer() throws Exception {
        final CargoScheduleResultActivity a = start(CargoScheduleResultActivity.class,
                "key_type", "Import", "key_origin", "USA-Canada", "key_port", "Houston");
        // Fields fill in only after the schedule arrives, so the test waits on the shipping line
        // before reading the rest.
        await(() -> text(a, R.id.tv_shipping_line).equals("Atlantic Lines"));
        assertEquals("Houston", text(a, R.id.tv_loading_port));
        assertEquals("Karachi", text(a, R.id.tv_discharging_point));
        assertEquals("Jebel Ali", text(a, R.id.tv_routing_via));
        assertEquals("35 days", text(a, R.id.tv_transit_time));

        final CargoScheduleResultActivity b = start(CargoScheduleResultActivity.class,
                "key_type", "Import", "key_origin", "Europe", "key_port", "Houston");
        // When no sailing exists for the origin, the answer text lands in the departure-date field
        // and the screen stays open.
        await(() -> text(b, R.id.tv_departure_date).contains("No sailings found for Houston (Europe)"));
        assertFalse(b.isFinishing());
    }

    @Test
    public void airRateShowsARepTheRateThanksACustomerAndClosesOnAnUnknownAirport() throws Exception {
        // With is_csr 1, the rate itself is shown instead of the query being sent.
        loggedIn("2", "1");
        final ActivityAirRateResult a = start(ActivityAirRateResult.class, "key_type", "Import",
                "key_origin", "Middle East", "key_port", "DXB", "key_volume", "2", "key_weight", "120", "key_comments", "");
        await(() -> text(a, R.id.tv_departure_date).equals("EK"));          // air line
        assertEquals("Middle East", text(a, R.id.tv_loading_port));
        assertEquals("USD 60", text(a, R.id.tv_eta));                       // minimum
        assertEquals("1.50", text(a, R.id.tv_transit_time));                // up to 500 kg

        // An unknown airport code ends with the load-failure toast and the screen closing.
        awaitClosed(start(ActivityAirRateResult.class, "key_type", "Import", "key_origin", "Middle East",
                "key_port", "ZZZ", "key_volume", "2", "key_weight", "120", "key_comments", ""), "Unable to load data!");

        loggedIn("1", "0");
        // The same screen for a customer: the query is sent, answered with THANKS, and the screen
        // closes.
        awaitClosed(start(ActivityAirRateResult.class, "key_type", "Export", "key_origin", "Far East",
                "key_port", "MEL", "key_volume", "1", "key_weight", "40", "key_comments", "fragile"), THANKS);
    }

    @Test
    public void roadRateShowsARepTheQuoteThanksACustomerAndFailsWithoutDestination() throws Exception {
        loggedIn("2", "1");
        final ActivityRoadRateResult a = start(ActivityRoadRateResult.class,
                "destination", "Lahore", "service", "Express", "weight", "10");
        // The total is expected in PKR with two decimals, and the other fields are read only once
        // it appears.
        await(() -> text(a, R.id.tv_total).equals("PKR 900.00"));
        assertEquals("Karachi", text(a, R.id.tv_origin));
        assertEquals("Lahore", text(a, R.id.tv_destination));
        assertEquals("Express", text(a, R.id.tv_services));

        // An empty destination gives a Failed toast but leaves the screen open.
        ActivityRoadRateResult b = start(ActivityRoadRateResult.class, "destination", "", "service", "Express", "weight", "10");
        awaitToast("Failed");
        assertFalse(b.isFinishing());

        loggedIn("1", "0");
        // A customer's road query is answered with THANKS and the screen closes.
        awaitClosed(start(ActivityRoadRateResult.class, "destination", "Multan", "service", "Overnight", "weight", "2"), THANKS);
    }

    @Test
    public void rateQueryResultListsThePortsRatesAndNoneForAnUnknownPort() throws Exception {
        // Every extra is a string, the empty volume included; the ports and container size select
        // the stub's rates.
        ActivityRateQueryResult a = start(ActivityRateQueryResult.class, "pol", "Karachi", "pod", "Shanghai",
                "type", "fcl", "volume", "", "container_size", "20DRY", "quantity", "1", "weight", "900", "comments", "");
        ListView list = (ListView) a.findViewById(R.id.lv_rate);
        View row = row(list, 1);
        // Three rates are expected for this port pair.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Far East Express", text(row, R.id.tv_agent));
        assertEquals("20DRY", text(row, R.id.tv_size));
        // Row 1's ocean freight is expected as currency plus amount.
        assertEquals("USD 900", text(row, R.id.tv_oft));

        // Only the ports are passed, so every other getStringExtra on this intent returns null.
        final ActivityRateQueryResult b = start(ActivityRateQueryResult.class, "pol", "Karachi", "pod", "Atlantis");
        // getLatestDialog is the loading dialog this screen showed; once it closes, the request is
        // done.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());   // the loading dialog closes
        // With no rates, the list never gets an adapter, and the screen stays open.
        assertNull(((ListView) b.findViewById(R.id.lv_rate)).getAdapter());
        assertFalse(b.isFinishing());
    }

    @Test
    public void oceanRateDetailsShowARepTheRatesThanksACustomerAndFailOnAnUnknownPort() throws Exception {
        loggedIn("2", "1");
        // Three container slots are passed, with the third left empty.
        Activity_Rate_Details_Ocean a = start(Activity_Rate_Details_Ocean.class, "pol", "Karachi", "pod", "Jebel Ali",
                "type", "fcl", "volume", "", "container_size1", "20DRY", "container_size2", "40DRY", "container_size3", "",
                "quantity1", "2", "quantity2", "1", "quantity3", "", "weight", "18000", "comments", "Reefer");
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.exp_list);
        await(() -> list.getExpandableListAdapter() != null);
        // Every rateQueryDetails request is recorded; the last one is this screen's, and its
        // comments travel under the key commnets as spelled.
        List<Map<String, String>> sent = WebServiceStub.recorded("rateQueryDetails");
        assertEquals("Reefer", sent.get(sent.size() - 1).get("commnets"));
        ExpandableListAdapter rates = list.getExpandableListAdapter();
        // Two groups are expected, one for each filled slot, so group 1 is the second slot's
        // 40DRY.
        assertEquals(2, rates.getGroupCount());
        View group = rates.getGroupView(1, false, null, list);
        assertEquals("40DRY", text(group, R.id.tv_size));
        assertEquals("USD 600", text(group, R.id.tv_oft));
        // expandGroup returns true only if the group was collapsed before, so this also checks it
        // was not already open.
        assertTrue(list.expandGroup(1));
        // Child 0 of group 1 holds the detail row for that size.
        View child = rates.getChildView(1, 0, true, null, list);
        assertEquals("PKR 38000", text(child, R.id.tv_thc));
        assertEquals("General cargo", text(child, R.id.tv_commodity));

        // An unknown port with one slot filled ends with the send-failure toast and the screen
        // closing.
        awaitClosed(start(Activity_Rate_Details_Ocean.class, "pol", "Karachi", "pod", "Atlantis",
                "container_size1", "20DRY", "quantity1", "1"), "Failed to send data!");

        loggedIn("1", "0");
        // A customer's volume and weight query, without container slots, is sent and answered with
        // THANKS.
        awaitClosed(start(Activity_Rate_Details_Ocean.class, "pol", "Karachi", "pod", "Shanghai",
                "volume", "3", "weight", "500"), THANKS);
    }

    @Test
    public void newsFeedRowOpensTheNewsPage() throws Exception {
        ActivityNewsFeed feed = start(ActivityNewsFeed.class);
        ListView list = (ListView) feed.findViewById(R.id.lv_news_feed);
        View second = row(list, 1);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Office opened in Dhaka", text(second, R.id.tv_news));
        // performItemClick runs the list's item listener for position 1, as a tap would.
        list.performItemClick(second, 1, 1);

        // getNextStartedActivity returns the intent the click sent, so it can be checked and then
        // used to open the details screen.
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(ActivityNewsDetails.class.getName(), next.getComponent().getClassName());
        // Building the screen from that same intent passes it the extras the feed added.
        ActivityNewsDetails details = Robolectric.buildActivity(ActivityNewsDetails.class, next).setup().get();
        final WebView page = (WebView) details.findViewById(R.id.wv_about);
        // The page URL is set after setup returns, so the test waits for it.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The second item's page is expected.
        assertEquals("http://www.shipping-app.example/news/2.html", shadowOf(page).getLastLoadedUrl());
        // JavaScript must be enabled in the WebView's settings.
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }
}
