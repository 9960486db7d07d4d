/*
 * Stores the on and off flags of the double-tap lock and unlock features as two booleans in one
 * private preferences file, which the settings screen reads to restore its switches. Getters
 * return false for a null context or for a flag never written, and setters do nothing when the
 * context is null.
 */
package com.telsator.steenofapmnkanta;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsClass {
    private static final String APP_PREFS = "DoubleTap_ScreenLock";

    //Preference field to store the button tap services status(lock,unlock).
    private static final String IS_TAP_SERVICE_ENABLED = "IS_TAP_SERVICE_ENABLED";
    private static final String IS_UNLOCK_SERVICE_ENABLED = "IS_UNLOCK_SERVICE_ENABLED";

    public static void setTapServiceLockStatus(Context context, boolean status) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(IS_TAP_SERVICE_ENABLED, status);
            // commit writes synchronously, so a getter called straight after it sees the new value
            // before the caller goes on.
            editor.commit();
        }
    }

    public static boolean getTapServiceLockStatus(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
            return prefs.getBoolean(IS_TAP_SERVICE_ENABLED, false);
        }else{
            return false;
        }
    }

    public static void setTapServiceUnLockStatus(Context context, boolean status) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(IS_UNLOCK_SERVICE_ENABLED, status);
            // Same synchronous write as the lock flag, so enableOrDisableControls reads the
            // updated value at once.
            editor.commit();
        }
    }

    public static boolean getTapServiceUnLockStatus(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
            return prefs.getBoolean(IS_UNLOCK_SERVICE_ENABLED, false);
        }else{
            return false;
        }
    }
}
