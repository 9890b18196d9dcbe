/*
 * Runs the ocean and road rate-query forms end to end against WebServiceStub: each test logs in,
 * opens drawer entry 3, submits with a required field empty to see its error, then fills the form
 * and checks the screen that follows. A sales rep gets the rate result screen, whose rows and
 * total come from WebServiceStub's rateQueryDetails and roadRate filtering of its seed data, while
 * a customer's ocean query ends on the thank-you screen and is checked through the request
 * WebServiceStub.recorded kept.
 */
package com.telrolix.logease;

import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrolix.logease.activity.CargoScheduleResultFragment;
import com.telrolix.logease.activity.FragmentOceanRateResult;
import com.telrolix.logease.activity.FragmentRoadRateResult;
import com.telrolix.logease.activity.FragmentThankyou;
import com.telrolix.logease.activity.MainActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import webservice.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ocean and road rate queries: a sales rep sees the rates, a customer is thanked. */
public class RatesTest extends AppTest {

    @Test
    public void oceanRatesShowToASalesRepAndACustomerIsThanked() throws Exception {
        MainActivity activity = main("ocean_freight");
        login(activity, SALES_REP);
        drawer(activity, 3);
        click(activity, R.id.btn_back);
        // If validation let the form through, getError() would be null and toString() would throw,
        // so this line fails the test in that case too.
        assertEquals("Please enter the field", ((TextView) view(activity, R.id.et_origin)).getError().toString());

        view(activity, R.id.rb_export).performClick();
        type(activity, R.id.et_origin, "Jebel Ali");
        type(activity, R.id.et_comodity, "Textiles");
        click(activity, R.id.btn_back);
        FragmentOceanRateResult result = awaitScreen(activity, FragmentOceanRateResult.class);
        // For an export, WebServiceStub.rateQueryDetails also sets each row's POD to the rate's
        // own port rather than home_port.
        assertEquals("Export to Jebel Ali from Karachi", text(activity, R.id.tv_impexp));
        ExpandableListView list = view(activity, R.id.exp_list);
        // Rows are read only once the list has an adapter, so rows() never sees the list before
        // the answer is shown.
        await(() -> list.getExpandableListAdapter() != null);
        List<String> rows = rows(list);
        assertEquals(2, rows.size());   // the one LCL rate and, expanded, its charges
        // Only an LCL row is expected: WebServiceStub drops size values starting with "--", and
        // when fcl_1size was sent with no real size it keeps LCL rows only.
        assertTrue(rows.get(0), rows.get(0).matches(".*Example Consol.*LCL.*USD 35/CBM.*"));
        // The charges row carries the typed commodity; with comodity left empty WebServiceStub
        // would put "General cargo" there.
        assertTrue(rows.get(1), rows.get(1).matches(".*PKR 1500/CBM.*Jebel Ali.*Textiles.*"));

        login(activity, CUSTOMER);
        drawer(activity, 3);
        view(activity, R.id.rb_fcl).performClick();
        view(activity, R.id.rb_export).performClick();
        type(activity, R.id.et_origin, "Shanghai");
        ((Spinner) view(activity, R.id.sp_container_size1)).setSelection(1);   // 20DRY
        ((Spinner) view(activity, R.id.sp_quantity1)).setSelection(2);
        click(activity, R.id.btn_back);
        awaitScreen(activity, FragmentThankyou.class);
        // Unlike TrackingTest.assertThankyou, this compares with the msg_thankyou constant, not
        // with the message the service answered.
        assertEquals(CargoScheduleResultFragment.msg_thankyou, text(activity, R.id.tv_thankyou));

        // A newly opened form shows LCL and Import checked, and its query goes out as such.
        drawer(activity, 3);
        type(activity, R.id.et_origin, "Jebel Ali");
        type(activity, R.id.et_comments, "Weekly shipments");
        click(activity, R.id.btn_back);
        awaitScreen(activity, FragmentThankyou.class);
        // recorded keeps only accepted (SUCCESS) requests, oldest first, so the last entry is this
        // query only if it was accepted; a failed one would leave the Shanghai FCL query last.
        List<Map<String, String>> sent = WebServiceStub.recorded("rateQueryDetails");
        assertEquals("import", sent.get(sent.size() - 1).get("imp_exp_type"));
        // The placeholder goes out as sent; WebServiceStub skips it because it starts with "--",
        // and its presence turns on the LCL filter.
        assertEquals("-- Select --", sent.get(sent.size() - 1).get("fcl_1size"));
        assertEquals("Weekly shipments", sent.get(sent.size() - 1).get("commnets"));
    }

    @Test
    public void roadQuoteShowsTheTotalToASalesRep() throws Exception {
        MainActivity activity = main("road_freight");
        login(activity, SALES_REP);
        drawer(activity, 3);
        type(activity, R.id.et_origin, "Multan");
        // The text reaches roadRate as "weight", which parses it as a double and fails on
        // non-numbers, zero or below.
        type(activity, R.id.sp_weight, "10");
        click(activity, R.id.btn_back);
        assertEquals("Please enter the field", ((TextView) view(activity, R.id.et_destination)).getError().toString());

        type(activity, R.id.et_destination, "Lahore");
        click(activity, R.id.btn_back);
        awaitScreen(activity, FragmentRoadRateResult.class);
        // roadRate builds the total as currency, a space, then max(minimum, per_kg × 10) with two
        // decimals, so "PKR 1200.00" means that maximum is 1200 for a weight of 10.
        await(() -> text(activity, R.id.tv_total).equals("PKR 1200.00"));
        assertEquals("Lahore", text(activity, R.id.tv_destination));
        // The service text is the matched tariff's own "service" value, which may differ in case
        // from what was sent, because the tariff is looked up ignoring case.
        assertEquals("Overnight", text(activity, R.id.tv_services));
        assertEquals("Multan", text(activity, R.id.tv_origin));
    }
}
