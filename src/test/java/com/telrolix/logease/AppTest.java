package com.telrolix.logease;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.telrolix.logease.activity.LoginFragment;
import com.telrolix.logease.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import webservice.WebServiceStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: the web service stand-in, and driving the screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String CUSTOMER = "customer@example.com";
    public static final String SALES_REP = "sales@example.com";
    public static final String PASSWORD = "secret";

    @BeforeClass
    public static void startWebService() {
        WebServiceStub.start();
    }

    /** The last screen main() (or a test) opened, to rotate or close it. */
    public static ActivityController<?> controller;

    /** MainActivity as the dashboard opens it: key_option is ocean_freight, air_freight or road_freight. */
    public static MainActivity main(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_option", mode);
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controller = opened;
        MainActivity activity = opened.get();
        idle();
        return activity;
    }

    /** Closes the last opened activity, as rotating the screen or leaving it does, while its dialog shows; returns that dialog. */
    public static Dialog closeWhileLoading() {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.pause().stop().destroy();
        return loading;
    }

    /** closeWhileLoading, then waits until the answer has come and closed the dialog. */
    public static void leaveWhileLoading() throws Exception {
        final Dialog loading = closeWhileLoading();
        await(() -> !loading.isShowing());
    }

    /** The screen shown in container_body. */
    public static Fragment screen(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(FragmentActivity activity, int id) {
        return (T) screen(activity).getView().findViewById(id);
    }

    public static void click(FragmentActivity activity, int id) {
        assertTrue(view(activity, id).performClick());
        idle();
    }

    public static void type(FragmentActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    public static String text(FragmentActivity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The view of a drawer row, laid out. */
    public static View drawerRow(MainActivity activity, int row) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawerList);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 3000);
        idle();
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    public static void drawer(MainActivity activity, int row) {
        assertTrue(drawerRow(activity, row).performClick());
        idle();
    }

    /** The rows a list shows once laid out (an expandable list: groups, and children of expanded groups), each as its texts joined by " ". */
    public static List<String> rows(AbsListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the probe thread and AsyncTasks finish until the condition holds (15 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the screen in container_body is of the given class. */
    public static <T extends Fragment> T awaitScreen(final FragmentActivity activity, final Class<T> type) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(screen(activity));
            }
        });
        return type.cast(screen(activity));
    }

    public static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Logs in through the login screen, as the account row's "Login" link opens it. */
    public static void login(final MainActivity activity, String email) throws Exception {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new LoginFragment()).commit();
        idle();
        type(activity, R.id.et_email, email);
        type(activity, R.id.et_password, PASSWORD);
        click(activity, R.id.btn_login);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !(screen(activity) instanceof LoginFragment);
            }
        });
    }
}
