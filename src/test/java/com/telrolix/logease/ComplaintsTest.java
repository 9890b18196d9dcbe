/*
 * Checks that the complaints form refuses to send until a complaint type and a comment are given,
 * then sends it and ends on the thank-you screen with the service's message. The second test
 * clears the saved login before each pass and checks that the air menu's rate and complaints
 * buttons each open the login screen. After a customer logs in, each must go on to the screen the
 * button leads to.
 */
package com.telrolix.logease;

import android.widget.Spinner;

import com.telrolix.logease.activity.FragmentComplaints;
import com.telrolix.logease.activity.FragmentRateQueryAir;
import com.telrolix.logease.activity.FragmentThankyou;
import com.telrolix.logease.activity.LoginFragment;
import com.telrolix.logease.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import webservice.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The complaints form, and the air menu's rates and complaints that ask for a login first. */
public class ComplaintsTest extends AppTest {

    @Test
    public void complaintEndsOnTheThankyouWithTheServersMessage() throws Exception {
        MainActivity activity = main("road_freight");
        // Row 4 of the road drawer opens the complaints form.
        drawer(activity, 4);
        awaitScreen(activity, FragmentComplaints.class);
        click(activity, R.id.btn_back);
        // The empty form shows this toast, and the form stays on screen, as the next line checks.
        assertEquals("Please fill all the fields!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof FragmentComplaints);

        ((Spinner) view(activity, R.id.sp_complaints)).setSelection(2);
        type(activity, R.id.et_comments, "Parcel arrived late");
        click(activity, R.id.btn_back);
        awaitScreen(activity, FragmentThankyou.class);
        List<Map<String, String>> sent = WebServiceStub.recorded("complaint");
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals("Parcel arrived late", last.get("msg"));
        // No one is logged in here, so the message names a guest; spinner position 2 is the
        // "Services Related" type.
        assertTrue(last.get("_message"), last.get("_message").endsWith("for guest (Services Related)"));
        assertEquals(last.get("_message"), text(activity, R.id.tv_thankyou));
    }

    @Test
    public void airRatesAndComplaintsAskForLoginThenOpenTheirScreen() throws Exception {
        int[] buttons = {R.id.btn_rate, R.id.btn_complaints};
        Class<?>[] screens = {FragmentRateQueryAir.class, FragmentComplaints.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh start: nobody logged in.
            RuntimeEnvironment.getApplication().getSharedPreferences("logease_prefs", 0).edit().clear().commit();
            MainActivity activity = main("air_freight");
            click(activity, buttons[i]);
            awaitScreen(activity, LoginFragment.class);
            type(activity, R.id.et_email, CUSTOMER);
            type(activity, R.id.et_password, PASSWORD);
            click(activity, R.id.btn_login);
            await(() -> !(screen(activity) instanceof LoginFragment));
            // The class name is the failure message, so a wrong screen after login is named in the
            // report.
            assertTrue(screen(activity).getClass().getName(), screens[i].isInstance(screen(activity)));
        }
    }
}
