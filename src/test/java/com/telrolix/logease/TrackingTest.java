/*
 * Tracks B/L, AWB and CN ids through MainActivity against WebServiceStub: each test searches an
 * id, checks the result screen's fields and lv_tracking rows, then tries Send email and, for B/L
 * and AWB, the Contact us complaint, logged out, offline and logged in. The private helpers carry
 * the shared steps: track searches and waits for the result's button row; route reads the list;
 * assertThankyou matches the thank-you text with the "_message" WebServiceStub stored on the
 * method's newest accepted request; assertSendEmailRefusedOffline clears the active network and
 * puts it back.
 */
package com.telrolix.logease;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrolix.logease.activity.FragmentAirTrackingResult;
import com.telrolix.logease.activity.FragmentComplaintsOcean;
import com.telrolix.logease.activity.FragmentOceanTrackingResult;
import com.telrolix.logease.activity.FragmentRoadTrackingResult;
import com.telrolix.logease.activity.FragmentThankyou;
import com.telrolix.logease.activity.FragmentTrackingAir;
import com.telrolix.logease.activity.FragmentTrackingOcean;
import com.telrolix.logease.activity.FragmentTrackingRoad;
import com.telrolix.logease.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import webservice.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B/L, AWB and CN tracking: the result screens, their mail and complaint buttons, and their mistakes. */
public class TrackingTest extends AppTest {

    /** Types the id on the shown tracking form, searches, and waits for the result's buttons. */
    private static <T extends android.support.v4.app.Fragment> T track(MainActivity activity, String id,
                                                                      Class<T> result) throws Exception {
        type(activity, R.id.et_id, id);
        click(activity, R.id.btn_search);
        T screen = awaitScreen(activity, result);
        // Callers click Send email or Contact us next, so the wait is for ll_btns to be VISIBLE,
        // not just for the fragment to be shown.
        await(() -> screen.getView().findViewById(R.id.ll_btns).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The rows the result's list shows. */
    private static List<String> route(MainActivity activity) {
        return rows((ListView) view(activity, R.id.lv_tracking));
    }

    /** The thank-you screen shows the stand-in's answer to the last accepted request of a method; returns that request. */
    private static Map<String, String> assertThankyou(MainActivity activity, String method, String contains) throws Exception {
        awaitScreen(activity, FragmentThankyou.class);
        List<Map<String, String>> sent = WebServiceStub.recorded(method);
        // "_message" is added by WebServiceStub.dispatch after the method returns; if nothing was
        // recorded for the method, get(size - 1) throws and the test fails.
        String message = sent.get(sent.size() - 1).get("_message");
        assertTrue(message, message.contains(contains));
        // The screen must show the service's message exactly, not just a text containing the
        // expected part.
        assertEquals(message, text(activity, R.id.tv_thankyou));
        return sent.get(sent.size() - 1);
    }

    private static void assertNoDialogShowing() {
        // getLatestDialog is null when no dialog was shown at all; either that or a dismissed
        // dialog passes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    /** Offline, Send email says so and leaves no progress dialog up. */
    private static void assertSendEmailRefusedOffline(MainActivity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the test can restore it; with it set to null,
        // getActiveNetworkInfo() returns null.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(activity, R.id.btn_send_email);
        assertEquals("Internet connection is not available!", ShadowToast.getTextOfLatestToast());
        assertNoDialogShowing();
        // Restoring is needed because the calling tests send the mail for real right after this
        // check.
        shadowOf(connectivity).setActiveNetworkInfo(online);
    }

    @Test
    public void oceanBlTrackingShowsRouteKeepsHistoryMailsAndTakesComplaints() throws Exception {
        MainActivity activity = main("ocean_freight");
        // Searching with an empty id sets an error on et_id.
        click(activity, R.id.btn_search);
        assertEquals("Please enter ID!", ((TextView) view(activity, R.id.et_id)).getError().toString());

        type(activity, R.id.et_id, "BL9999");
        click(activity, R.id.btn_search);
        // BL9999 has no seeded shipment, so blDetails answers "No record found for BL9999", and
        // the toast shows that message.
        awaitToast("No record found for BL9999");
        awaitScreen(activity, FragmentTrackingOcean.class);

        track(activity, "BL1001", FragmentOceanTrackingResult.class);
        assertEquals("BL1001", text(activity, R.id.tv_bl));
        assertEquals("MV Example Star", text(activity, R.id.tv_vessel));
        assertEquals("Shanghai", text(activity, R.id.tv_port_of_discharge));
        assertEquals("Karachi", text(activity, R.id.tv_pod));
        assertEquals(3, route(activity).size());
        // The second leg: ETA and ETD are split by a newline, and the labels carry two spaces
        // after the colon.
        assertEquals("Port:  Port Klang ETA / ETD:  2025-03-08\n2025-03-10 Connecting vessel:  MV Feeder One Voyage:  F22",
                route(activity).get(1));

        // Logged out, Send email refuses without leaving a progress dialog up.
        click(activity, R.id.btn_send_email);
        // Without a login the mail is refused with a toast, and no progress dialog may stay up
        // afterwards.
        assertEquals("Login is required!", ShadowToast.getTextOfLatestToast());
        assertNoDialogShowing();

        activity.onBackPressed();
        awaitScreen(activity, FragmentTrackingOcean.class);
        ListAdapter suggestions = ((AutoCompleteTextView) view(activity, R.id.et_id)).getAdapter();
        boolean offered = false;
        for (int i = 0; i < suggestions.getCount(); i++) {
            // Any matching suggestion counts; |= keeps the flag true once it is found, whatever
            // the order.
            offered |= "BL1001".equals(suggestions.getItem(i));
        }
        assertTrue(offered);

        login(activity, CUSTOMER);
        drawer(activity, 1);
        track(activity, "BL1001", FragmentOceanTrackingResult.class);
        assertSendEmailRefusedOffline(activity);
        click(activity, R.id.btn_send_email);
        // blEmail answers "Mail #n with the tracking details of B/L BL1001 sent to " plus the
        // form's email, so this holds only if the form sends CUSTOMER as "email".
        assertThankyou(activity, "bl_email", "B/L BL1001 sent to " + CUSTOMER);

        activity.onBackPressed();
        awaitScreen(activity, FragmentTrackingOcean.class);
        track(activity, "BL1001", FragmentOceanTrackingResult.class);
        click(activity, R.id.btn_contact_us);
        awaitScreen(activity, FragmentComplaintsOcean.class);
        // The comment field is filled in beforehand with the B/L number and ends in a space.
        assertEquals("Complaint regarding B/L# BL1001 ", text(activity, R.id.et_comments));
        click(activity, R.id.btn_back);
        // complaint names the sender by the email checkUser finds for the sent id, and the type
        // the form sent goes in the brackets.
        assertThankyou(activity, "complaint", "for " + CUSTOMER + " (B/L Tracking)");

        activity.onBackPressed();
        awaitScreen(activity, FragmentComplaintsOcean.class);
        click(activity, R.id.btn_back);
        // The second submit is followed at once by leaveWhileLoading, so it is left while its
        // request is still under way.
        leaveWhileLoading();
    }

    @Test
    public void airAwbTrackingShowsRouteAndTakesAComplaintOnceLoggedIn() throws Exception {
        MainActivity activity = main("air_freight");
        click(activity, R.id.btn_tracking);
        awaitScreen(activity, FragmentTrackingAir.class);
        track(activity, "176-12345675", FragmentAirTrackingResult.class);
        assertEquals("EK 601", text(activity, R.id.tv_plane));
        assertEquals(2, route(activity).size());
        // Air rows use the "Connecting flight" label, and the voyage is shown as "-".
        assertEquals("Port:  DXB ETA / ETD:  2025-05-10 08:00\n2025-05-10 10:30 Connecting flight:  EK 601 Voyage:  -",
                route(activity).get(0));

        click(activity, R.id.btn_send_email);
        assertEquals("Login is required!", ShadowToast.getTextOfLatestToast());
        // After the refused mail the AWB result screen is still the one shown.
        assertTrue(screen(activity) instanceof FragmentAirTrackingResult);

        login(activity, CUSTOMER);
        drawer(activity, 1);
        track(activity, "176-12345675", FragmentAirTrackingResult.class);
        assertSendEmailRefusedOffline(activity);
        click(activity, R.id.btn_contact_us);
        awaitScreen(activity, FragmentComplaintsOcean.class);
        click(activity, R.id.btn_back);
        // The returned map is the recorded request, so the sent "msg" field is checked: the AWB
        // id, then the text filled into the complaint field beforehand.
        assertEquals("176-12345675 Complaint regarding AWB# 176-12345675 ",
                assertThankyou(activity, "complaint", "(AWB Tracking)").get("msg"));
    }

    @Test
    public void roadCnTrackingShowsEventsAndMailsThenBackLeavesTheThankyou() throws Exception {
        MainActivity activity = main("road_freight");
        assertEquals("323", text(activity, R.id.et_id));
        click(activity, R.id.btn_search);
        // roadTracking fails with "No record found for CN 323", and the toast shows that message.
        awaitToast("No record found for CN 323");
        awaitScreen(activity, FragmentTrackingRoad.class);

        login(activity, CUSTOMER);
        drawer(activity, 1);
        track(activity, "3230000001", FragmentRoadTrackingResult.class);
        assertEquals("Example Traders", text(activity, R.id.tv_vessel));
        assertEquals("Lahore", text(activity, R.id.tv_bl));
        assertEquals(3, route(activity).size());
        // The last event row: date and time are split by a newline.
        assertEquals("Date / time:  2025-07-03\n09:05 Status:  Delivered Remarks:  Received by consignee",
                route(activity).get(2));

        assertSendEmailRefusedOffline(activity);
        click(activity, R.id.btn_send_email);
        // bl_email finds no shipment for a CN, so blEmail falls back to the consignments and names
        // it "CN 3230000001".
        assertThankyou(activity, "bl_email", "CN 3230000001 sent to " + CUSTOMER);
        activity.onBackPressed();
        awaitScreen(activity, FragmentTrackingRoad.class);
        // Back from the thank-you screen lands on the road form with a single fragment in
        // container_body, and the activity keeps running.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container_body)).getChildCount());
        assertFalse(activity.isFinishing());
    }
}
