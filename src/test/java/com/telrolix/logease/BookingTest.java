/*
 * Drives three orders end to end through MainActivity, using AppTest's helpers to log in, pick
 * drawer rows, fill forms and wait for screens and toasts. The ocean and air tests first check the
 * list a schedule or rate query shows, then press Order. They submit the booking form once with a
 * field left empty to see it refused, then complete it and read the request the web service stub
 * recorded under "booking". The road test fills the pickup form, picks a date in the date dialog
 * and compares the stub's recorded "pickup" message with the thank-you screen. Each test reads
 * only the newest recorded entry, or compares counts taken before and after.
 */
package com.telrolix.logease;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrolix.logease.activity.CargoScheduleResultFragment;
import com.telrolix.logease.activity.FragmentAirRateResult;
import com.telrolix.logease.activity.FragmentBookingFormAir;
import com.telrolix.logease.activity.FragmentBookingFormOcean;
import com.telrolix.logease.activity.FragmentThankyou;
import com.telrolix.logease.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import webservice.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Orders from the ocean schedule and the air rates into the booking forms, and road pickups. */
public class BookingTest extends AppTest {

    /**
     * Returns the fields of the newest request the stub recorded under "booking". If none was
     * recorded, size() - 1 is -1 and get throws IndexOutOfBoundsException.
     */
    private static Map<String, String> lastBooking() {
        List<Map<String, String>> sent = WebServiceStub.recorded("booking");
        return sent.get(sent.size() - 1);
    }

    @Test
    public void oceanScheduleOrderBooksFclContainers() throws Exception {
        MainActivity activity = main("ocean_freight");
        // The sales rep login is what the form later shows as sales person "Sales Rep", and what
        // the request's user_id of "2" is checked against.
        login(activity, SALES_REP);
        // Row 2 of the ocean drawer is the cargo schedule query, whose default choices the Next
        // button submits.
        drawer(activity, 2);
        click(activity, R.id.btn_next);   // Import, USA-Canada, Houston
        awaitScreen(activity, CargoScheduleResultFragment.class);
        ExpandableListView list = view(activity, R.id.exp_list);
        // The adapter is set only once the schedule answer has arrived, so rows() would see an
        // empty list without this wait.
        await(() -> list.getExpandableListAdapter() != null);
        assertEquals("Import from Houston to Karachi", text(activity, R.id.tv_impexp));
        List<String> rows = rows(list);
        assertEquals(3, rows.size());   // two lines, the first expanded
        assertTrue(rows.get(0), rows.get(0).contains("Atlantic Lines"));
        // The pattern only demands these texts in this order within the row's joined texts;
        // anything may stand between them.
        assertTrue(rows.get(1), rows.get(1).matches(".*Jebel Ali.*2025-09-06.*2025-08-04.*35 days.*"));
        assertTrue(rows.get(2), rows.get(2).contains("Gulf Line"));

        click(activity, R.id.btn_order);
        awaitScreen(activity, FragmentBookingFormOcean.class);
        assertEquals("Sales Rep", text(activity, R.id.tv_sales_person_name));
        type(activity, R.id.et_shipper_name, "Example Traders");
        // btn_back acts as the form's submit button. With the phone still empty it sets an error
        // on that field and sends nothing.
        click(activity, R.id.btn_back);
        assertEquals("Please fill phone number", ((TextView) view(activity, R.id.et_customer_phone)).getError().toString());

        type(activity, R.id.et_customer_phone, "+92 21 5555555");
        // This is a direct performClick without click()'s idle; the spinner selections below need
        // no looper turn before the next submit idles.
        view(activity, R.id.rb_fcl).performClick();
        ((Spinner) view(activity, R.id.sp_container_type1)).setSelection(1);   // 20DRY
        ((Spinner) view(activity, R.id.sp_container_size1)).setSelection(3);   // 3
        click(activity, R.id.btn_back);
        // String.valueOf turns a missing toast (null) into "null", so startsWith does not throw
        // while no toast has shown yet.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Booking #"));
        Map<String, String> booking = lastBooking();
        // The toast must be exactly the _message the stub recorded with this booking, so the app
        // shows the service's answer unchanged.
        assertEquals(booking.get("_message"), ShadowToast.getTextOfLatestToast());
        assertEquals("fcl", booking.get("type"));
        // The first container row's spinners are sent as fcl_1size and fcl_1quantity.
        assertEquals("20DRY", booking.get("fcl_1size"));
        assertEquals("3", booking.get("fcl_1quantity"));
        assertEquals("2", booking.get("user_id"));
    }

    @Test
    public void airRatesOrderBooksAirCargo() throws Exception {
        MainActivity activity = main("air_freight");
        login(activity, SALES_REP);
        // In air mode, row 2 of the drawer opens the air rate query, where the port spinner is set
        // before Next.
        drawer(activity, 2);
        ((Spinner) view(activity, R.id.sp_port_name)).setSelection(16);   // Middle East: DXB
        click(activity, R.id.btn_next);
        awaitScreen(activity, FragmentAirRateResult.class);
        ExpandableListView list = view(activity, R.id.exp_list);
        await(() -> list.getExpandableListAdapter() != null);
        assertEquals("Import from DXB to Karachi", text(activity, R.id.tv_impexp));
        List<String> rows = rows(list);
        assertEquals(3, rows.size());
        assertEquals("EK", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).matches(".*USD 60.*2\\.40.*2\\.10.*1\\.90.*1\\.70.*1\\.50.*"));
        assertEquals("PK", rows.get(2));

        click(activity, R.id.btn_order);
        awaitScreen(activity, FragmentBookingFormAir.class);
        type(activity, R.id.et_shipper_name, "Example Traders");
        click(activity, R.id.btn_back);
        // Unlike the ocean form, the air form reports a missing field with a toast instead of a
        // field error.
        awaitToast("Please fill the fields!");

        type(activity, R.id.et_customer_phone, "+92 21 5555555");
        type(activity, R.id.et_customer_email, "shipper@example.com");
        type(activity, R.id.et_address, "12 Main Road, Karachi");
        type(activity, R.id.et_weight, "120");
        type(activity, R.id.et_volume, "2");
        type(activity, R.id.et_carrier_name, "EK");
        type(activity, R.id.et_impfrom_expto, "DXB");
        // The count taken before submitting lets the check below prove that exactly one new
        // booking was sent.
        int sent = WebServiceStub.recorded("booking").size();
        View submit = view(activity, R.id.btn_back);
        // The second tap is made only if the first left the button enabled; either way the test
        // expects a single request.
        for (int tap = 0; tap < 2; tap++) { // tapped again while the first tap checks the network
            if (submit.isEnabled()) {
                submit.performClick();
            }
        }
        awaitToast("Form submitted successfully!");
        // Sleeping and then idling gives a late second request time to be recorded before the
        // count is compared.
        Thread.sleep(500);
        idle();
        assertEquals(sent + 1, WebServiceStub.recorded("booking").size());
        Map<String, String> booking = lastBooking();
        assertEquals("Example Traders", booking.get("name"));
        // The text typed into et_impfrom_expto is sent as origin, and an air booking from the
        // import results is sent with type "import".
        assertEquals("DXB", booking.get("origin"));
        assertEquals("import", booking.get("type"));
    }

    @Test
    public void roadPickupOnAPickedDateIsThanked() throws Exception {
        MainActivity activity = main("road_freight");
        // No login is made here; row 2 of the road drawer is the pickup schedule form.
        drawer(activity, 2);
        type(activity, R.id.et_shipper_name, "25");
        type(activity, R.id.et_from_city, "Karachi");
        type(activity, R.id.et_to_city, "Lahore");
        click(activity, R.id.btn_back);
        // With the parcels field empty, submitting sets this error on et_parcels and stays on the
        // form.
        assertEquals("Please enter the field", ((TextView) view(activity, R.id.et_parcels)).getError().toString());

        type(activity, R.id.et_parcels, "4");
        // The desired date starts as today in dd/MM/yy with a US locale, the same pattern the
        // picked date is shown in.
        assertEquals(new SimpleDateFormat("dd/MM/yy", Locale.US).format(new Date()), text(activity, R.id.et_desired_date));
        click(activity, R.id.et_desired_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePicker months count from 0, so (2026, 0, 31) is 31 January 2026, shown as
        // "31/01/26".
        picker.updateDate(2026, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("31/01/26", text(activity, R.id.et_desired_date));
        click(activity, R.id.btn_back);
        awaitScreen(activity, FragmentThankyou.class);
        List<Map<String, String>> sent = WebServiceStub.recorded("pickup");
        String message = sent.get(sent.size() - 1).get("_message");
        // The recorded message names both cities and the picked date, and the thank-you screen
        // shows it verbatim.
        assertTrue(message, message.contains("from Karachi to Lahore on 31/01/26"));
        assertEquals(message, text(activity, R.id.tv_thankyou));
    }
}
