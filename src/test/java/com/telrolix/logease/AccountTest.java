/*
 * Drives the account flows through MainActivity's drawer, where the profile row (6 in ocean, 4 in
 * air) opens ProfileFragment. Each step types field values, clicks a link or button, then waits
 * for the expected toast or screen. It then checks whether the activity finished, what the saved
 * id holds, or what mail the web service stub recorded. The first test depends on its own earlier
 * steps: the account it registers is reused for the log-out, the login and the duplicate sign-up.
 */
package com.telrolix.logease;

import com.telrolix.logease.Helpers.Helper;
import com.telrolix.logease.activity.ForgotFragment;
import com.telrolix.logease.activity.LoginFragment;
import com.telrolix.logease.activity.MainActivity;
import com.telrolix.logease.activity.ProfileFragment;
import com.telrolix.logease.activity.Utils;

import org.junit.Test;

import java.util.Map;

import webservice.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account: register and log out (ProfileFragment), log in (LoginFragment), password mail (ForgotFragment). */
public class AccountTest extends AppTest {

    private static final String NEW_EMAIL = "new.customer@example.com";

    @Test
    public void registerThenLogOutAndLogBackIn() throws Exception {
        // In displayView, ocean row 6 maps to ProfileFragment, so this opens the registration
        // form.
        MainActivity activity = main("ocean_freight");
        drawer(activity, 6);
        type(activity, R.id.et_shipper_name, "Nadia Khan");
        type(activity, R.id.et_email, NEW_EMAIL);
        type(activity, R.id.et_password, PASSWORD);
        type(activity, R.id.et_confirm_password, PASSWORD);
        type(activity, R.id.et_phone, "+92 300 1234567");
        click(activity, R.id.tv_signup);
        awaitToast("SUCCESS");
        // A successful sign-up is expected to close the activity, so a new one is started before
        // the profile can be opened again.
        assertTrue(activity.isFinishing());

        activity = main("ocean_freight");
        drawer(activity, 6);
        assertEquals(NEW_EMAIL, text(activity, R.id.et_email));
        click(activity, R.id.tv_title_logout);
        assertTrue(activity.isFinishing());
        // Logging out is expected to close the activity and leave the saved id empty.
        assertEquals("", Helper.getSaveData("id", activity));

        Utils.from = "null"; // not come from the air menu
        final MainActivity again = main("ocean_freight");
        drawer(again, 6);
        assertEquals("", text(again, R.id.et_email));
        click(again, R.id.tv_login);
        type(again, R.id.et_email, NEW_EMAIL);
        type(again, R.id.et_password, PASSWORD);
        click(again, R.id.btn_login);
        // The login reply is handled later, so the test waits for ProfileFragment instead of
        // checking at once; the name then shown comes from the stored account.
        awaitScreen(again, ProfileFragment.class);
        assertEquals("Nadia Khan", text(again, R.id.et_shipper_name));

        // The same email once more: the service refuses it and says why.
        type(again, R.id.et_password, PASSWORD);
        type(again, R.id.et_confirm_password, PASSWORD);
        click(again, R.id.tv_signup);
        // The expected toast carries the service's reason with the email appended, and on this
        // failure the activity must stay open.
        awaitToast("Email already in use: " + NEW_EMAIL);
        assertFalse(again.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheLinksOpenRegisterAndPasswordMail() throws Exception {
        // In air mode, row 4 is ProfileFragment, so the same account screens are reached from the
        // air drawer.
        final MainActivity activity = main("air_freight");
        drawer(activity, 4);
        click(activity, R.id.tv_login);
        type(activity, R.id.et_email, CUSTOMER);
        type(activity, R.id.et_password, "wrong");
        click(activity, R.id.btn_login);
        awaitToast("Invalid email or password");
        // A refused login must leave LoginFragment on screen.
        assertTrue(screen(activity) instanceof LoginFragment);

        click(activity, R.id.tv_signup);
        assertTrue(screen(activity) instanceof ProfileFragment);
        // Popping the back stack immediately makes the next click run against the screen
        // underneath.
        activity.getSupportFragmentManager().popBackStackImmediate(); // Back
        click(activity, R.id.tv_forgot);
        assertTrue(screen(activity) instanceof ForgotFragment);
        type(activity, R.id.et_email, "nobody@example.com");
        click(activity, R.id.btn_back);
        // btn_back sends the password-mail request here; an unknown email gets the no-record toast
        // and the screen stays.
        awaitToast("Sorry! no record found.");

        type(activity, R.id.et_email, CUSTOMER);
        click(activity, R.id.btn_back);
        awaitToast("An email has been sent to you.");
        assertTrue(activity.isFinishing());
        // The newest mail is the last one in the stub's list; it must go to the customer and
        // contain the password.
        Map<String, String> mail = WebServiceStub.mails().get(WebServiceStub.mails().size() - 1);
        assertEquals(CUSTOMER, mail.get("to"));
        assertTrue(mail.get("body").contains(PASSWORD));
    }
}
