package com.telrolix.logease.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Small static helpers shared by the screens: a key/value store kept in one SharedPreferences
 * file, toasts, hiding the soft keyboard, e-mail check and the connectivity check.
 */
public class Helper {

    private static final String PREFS_NAME = "logease_prefs";

    public static void saveData(String key, String value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns the literal "" when the key is absent or empty, never null, because callers compare
     * the result with != "".
     */
    public static String getSaveData(String key, Context context) {
        String value = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
        if (value == null || value.length() == 0) {
            return "";
        }
        return value;
    }

    // A null message shows an empty toast.
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Hides the keyboard for the activity's focused view; does nothing when no view has focus.
    public static void hideKeyboard(Context context) {
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            hideKeyboard(context, view);
        }
    }

    // Called from a root layout's onClick: hides the keyboard using the clicked view.
    public static void hideKeyboard(View view) {
        hideKeyboard(view.getContext(), view);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // Same meaning as ConnectionDetector.isConnectingToInternet().
    public static boolean connection(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }
}
