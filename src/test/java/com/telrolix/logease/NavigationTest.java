/*
 * Starts the app the way a user does and checks where each path leads. The splash screen must open
 * the dashboard and finish. The dashboard's buttons open MainActivity with a key_option mode or
 * the branch locator. Each mode's drawer rows show the expected icons and open the expected
 * screens, and About shows the app name and version. A push message marks the news row until the
 * feed is opened, and book cargo is refused to anyone but a sales rep. The news mark lives in the
 * static GcmIntentService.new_flag, so it carries from one MainActivity to the next within a test.
 */
package com.telrolix.logease;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.telrolix.logease.activity.ActivityDashboard;
import com.telrolix.logease.activity.ActivitySplash;
import com.telrolix.logease.activity.AirFreightFragment;
import com.telrolix.logease.activity.FragmentBranchLocator;
import com.telrolix.logease.activity.FragmentCargoScheduleOcean;
import com.telrolix.logease.activity.FragmentComplaints;
import com.telrolix.logease.activity.FragmentNewsFeed;
import com.telrolix.logease.activity.FragmentRateQueryAir;
import com.telrolix.logease.activity.FragmentRateQueryOcean;
import com.telrolix.logease.activity.FragmentRateQueryRoad;
import com.telrolix.logease.activity.FragmentTrackingAir;
import com.telrolix.logease.activity.FragmentTrackingOcean;
import com.telrolix.logease.activity.FragmentTrackingRoad;
import com.telrolix.logease.activity.Fragmente2eOffices;
import com.telrolix.logease.activity.GcmIntentService;
import com.telrolix.logease.activity.MainActivity;
import com.telrolix.logease.activity.ProfileFragment;
import com.telrolix.logease.activity.RoadScheduleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the dashboard, the drawer per mode, the push message's news mark and About. */
public class NavigationTest extends AppTest {

    /**
     * Polls up to 40 times at 100 ms, about 4 s, for the activity the splash starts. It requires
     * the splash to be finishing at that point and fails if nothing was started.
     */
    private static Intent startSplash() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                assertTrue(splash.isFinishing());
                return next;
            }
        }
        throw new AssertionError("the splash screen opened nothing");
    }

    @Test
    public void splashOpensTheDashboardWhoseButtonsOpenEachMode() throws Exception {
        Intent next = startSplash();
        assertEquals(ActivityDashboard.class.getName(), next.getComponent().getClassName());
        ActivityDashboard dashboard = Robolectric.buildActivity(ActivityDashboard.class, next).setup().get();

        // The three button and mode arrays pair by index, so btn_complaints is the button expected
        // to open road_freight mode.
        int[] buttons = {R.id.btn_ocean_freight, R.id.btn_air_freight, R.id.btn_complaints};
        String[] modes = {"ocean_freight", "air_freight", "road_freight"};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // before the next click.
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(modes[i], intent.getStringExtra("key_option"));
        }
        dashboard.findViewById(R.id.btn_branch_locator).performClick();
        assertEquals(FragmentBranchLocator.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the mode, checks the first screen, then compares each drawer row's icon with the
     * expected drawable resource. It then clicks every row whose expected class is not null and
     * checks the screen it shows. A null entry, such as Home in ocean and road mode, is not
     * clicked in the loop, and rows beyond the classes given are never clicked.
     */
    private static void assertRows(String mode, Class<?> first, int[] icons, Class<?>... rows) throws Exception {
        startSplash();
        MainActivity activity = main(mode);
        assertTrue(first.isInstance(screen(activity)));
        for (int row = 0; row < icons.length; row++) {
            ImageView icon = (ImageView) drawerRow(activity, row).findViewById(R.id.imageView);
            assertEquals(icons[row], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        for (int row = 0; row < rows.length; row++) {
            if (rows[row] != null) {
                drawer(activity, row);
                assertTrue(mode + " row " + row, rows[row].isInstance(screen(activity)));
                // The news feed loads asynchronously; waiting for its adapter lets the load end
                // before the next row replaces the screen.
                if (rows[row] == FragmentNewsFeed.class) {
                    ListView news = view(activity, R.id.lv_news_feed);
                    await(() -> news.getAdapter() != null);
                }
            }
        }
        // Home (row 0) is clicked last because in ocean and road modes it finishes the activity.
        drawer(activity, 0);
        // Only in air mode does Home keep the activity open, since there row 0 shows
        // AirFreightFragment.
        assertEquals(mode.equals("air_freight"), !activity.isFinishing());
    }

    @Test
    public void drawerRowsOpenEachModesScreens() throws Exception {
        // Nine icons but eight classes: the About row (8) opens a dialog and is checked in its own
        // test.
        assertRows("ocean_freight", FragmentTrackingOcean.class,
                new int[]{R.drawable.btn_home, R.drawable.btn_bl_tracking, R.drawable.btn_schedule_ocean,
                        R.drawable.btn_rate_dollar, R.drawable.btn_complaints, R.drawable.btn_offices,
                        R.drawable.btn_account, R.drawable.btn_news_feed, R.drawable.btn_about},
                null, FragmentTrackingOcean.class, FragmentCargoScheduleOcean.class, FragmentRateQueryOcean.class,
                FragmentComplaints.class, Fragmente2eOffices.class, ProfileFragment.class, FragmentNewsFeed.class);
        // Air mode has seven rows, and its Home row is clicked in the loop because it opens a
        // screen.
        assertRows("air_freight", AirFreightFragment.class,
                new int[]{R.drawable.btn_home, R.drawable.btn_nav_awb, R.drawable.btn_rate_dollar,
                        R.drawable.btn_offices, R.drawable.btn_account, R.drawable.btn_news_feed, R.drawable.btn_about},
                AirFreightFragment.class, FragmentTrackingAir.class, FragmentRateQueryAir.class,
                Fragmente2eOffices.class, ProfileFragment.class, FragmentNewsFeed.class);
        assertRows("road_freight", FragmentTrackingRoad.class,
                new int[]{R.drawable.btn_home, R.drawable.btn_drawer_cn_tracking, R.drawable.btn_drawer_schedule_pickup,
                        R.drawable.btn_rate_rs, R.drawable.btn_complaints, R.drawable.btn_offices,
                        R.drawable.btn_account, R.drawable.btn_news_feed, R.drawable.btn_about},
                null, FragmentTrackingRoad.class, RoadScheduleFragment.class, FragmentRateQueryRoad.class,
                FragmentComplaints.class, Fragmente2eOffices.class, ProfileFragment.class, FragmentNewsFeed.class);
    }

    @Test
    public void aboutShowsTheAppsLabelAndVersion() throws Exception {
        MainActivity activity = main("road_freight");
        // Row 8 of the road drawer is About, which shows an AlertDialog instead of replacing the
        // screen.
        drawer(activity, 8);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                shadowOf(dialog).getTitle().toString());
        assertEquals("Version 1.0", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void pushMessageMarksTheNewsRowUntilTheFeedIsOpened() throws Exception {
        startSplash();
        // Before any push arrives the news row shows the plain news icon.
        assertEquals(R.drawable.btn_news_feed, newsIcon(main("ocean_freight")));

        // The push intent carries its text under "message"; startCommand hands it to the service
        // as one delivery.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Rates revised");
        Robolectric.buildService(GcmIntentService.class, push).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification, then checks that its content text is the pushed
        // message.
        await(() -> shadowOf(notifications).size() == 1);
        // A pushed message sets new_flag to 1, which the next MainActivity's drawer shows as the
        // new_news icon.
        assertEquals(1, GcmIntentService.new_flag);
        assertEquals("Rates revised", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        startSplash();
        MainActivity activity = main("ocean_freight");
        assertEquals(R.drawable.new_news, newsIcon(activity));

        // Opening the feed at row 7 resets new_flag to 0, so the next MainActivity shows the plain
        // icon again.
        drawer(activity, 7);
        assertEquals(0, GcmIntentService.new_flag);
        startSplash();
        assertEquals(R.drawable.btn_news_feed, newsIcon(main("ocean_freight")));
    }

    /**
     * Returns the drawable resource id that row 7's icon was created from, the news row in ocean
     * mode.
     */
    private static int newsIcon(MainActivity activity) {
        ImageView icon = (ImageView) drawerRow(activity, 7).findViewById(R.id.imageView);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * The refusal holds both for a guest and for a logged-in customer. Row 0 returns to
     * AirFreightFragment so the button can be tapped again after login.
     */
    @Test
    public void bookCargoIsRefusedToACustomer() throws Exception {
        MainActivity activity = main("air_freight");
        click(activity, R.id.btn_book_cargo);
        assertEquals("This feature is only for sales representative", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof AirFreightFragment);

        login(activity, CUSTOMER);
        drawer(activity, 0);
        click(activity, R.id.btn_book_cargo);
        assertEquals("This feature is only for sales representative", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof AirFreightFragment);
    }
}
