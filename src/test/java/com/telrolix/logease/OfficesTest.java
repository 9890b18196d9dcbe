/*
 * Searches offices by country and city, both on the drawer's offices screen and in the dashboard's
 * branch locator activity. It checks the office details shown and that the map is centred on the
 * office with a marker titled with its name. It also checks that an unknown city ends in a toast
 * with the details hidden, and that an empty city is refused with a field error.
 */
package com.telrolix.logease;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.telrolix.logease.activity.FragmentBranchLocator;
import com.telrolix.logease.activity.Fragmente2eOffices;
import com.telrolix.logease.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Offices (method offices): the drawer screen and the dashboard's branch locator, with the map. */
public class OfficesTest extends AppTest {

    /**
     * Compares the camera target and the newest marker with the office's coordinates within 1e-9,
     * then checks that marker's title. Only the newest marker is read, so markers added by earlier
     * searches do not matter.
     */
    private static void assertMarked(GoogleMap map, double lat, double lng, String title) {
        LatLng target = map.getCameraPosition().target;
        assertEquals(lat, target.latitude, 1e-9);
        assertEquals(lng, target.longitude, 1e-9);
        LatLng marker = map.getMarkers().get(map.getMarkers().size() - 1).getPosition();
        assertEquals(lat, marker.latitude, 1e-9);
        assertEquals(lng, marker.longitude, 1e-9);
        assertEquals(title, map.getMarkers().get(map.getMarkers().size() - 1).getTitle());
    }

    @Test
    public void drawerOfficesShowsTheOfficeOnTheMapAndOpensAgain() throws Exception {
        final MainActivity activity = main("ocean_freight");
        // The idle lets the spinner's selection be handled before the city is typed and the search
        // starts.
        drawer(activity, 5);
        ((Spinner) view(activity, R.id.sp_country)).setSelection(2); // UAE
        idle();
        type(activity, R.id.et_city, "Dubai");
        click(activity, R.id.btn_search);
        // The details panel ll1 becomes visible only after the search answer arrives.
        await(() -> view(activity, R.id.ll1).getVisibility() == View.VISIBLE);
        assertEquals("Dubai Office", text(activity, R.id.tv_head_office));
        assertEquals("Port Rashid, Dubai", text(activity, R.id.tv_address));
        assertEquals("dubai@shipping-app.example", text(activity, R.id.tv_email));
        assertEquals("+971 4 3000000", text(activity, R.id.tv_phone));
        assertMarked(((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap(),
                25.2048, 55.2708, "Dubai Office");

        // Opening the same drawer row again must give a working search; an unknown city then gives
        // the toast and leaves ll1 GONE.
        drawer(activity, 5); // the same screen a second time
        assertTrue(screen(activity) instanceof Fragmente2eOffices);
        type(activity, R.id.et_city, "Atlantis");
        click(activity, R.id.btn_search);
        awaitToast("No Record found!");
        assertEquals(View.GONE, view(activity, R.id.ll1).getVisibility());
    }

    @Test
    public void branchLocatorFindsTheCityAndRefusesAnEmptyOne() throws Exception {
        // The branch locator is built directly as an activity, so its views are found on the
        // activity and not through screen().
        final FragmentBranchLocator locator = Robolectric.buildActivity(FragmentBranchLocator.class).setup().get();
        Button search = (Button) locator.findViewById(R.id.btn_search);
        EditText city = (EditText) locator.findViewById(R.id.et_city);
        // With the city empty, the search sets this error on the field instead of searching.
        search.performClick();
        assertEquals("Please enter a city name.", city.getError().toString());

        city.setText("Karachi"); // country: Pakistan, the first
        search.performClick();
        await(() -> locator.findViewById(R.id.ll1).getVisibility() == View.VISIBLE);
        assertEquals("Karachi Head Office", ((TextView) locator.findViewById(R.id.tv_head_office)).getText().toString());
        // Unlike the offices screen, the branch locator also fills tv_uan, checked here.
        assertEquals("111-000-111", ((TextView) locator.findViewById(R.id.tv_uan)).getText().toString());
        assertMarked(((MapFragment) locator.getFragmentManager().findFragmentById(R.id.map)).getMap(),
                24.8607, 67.0011, "Karachi Head Office");
    }
}
