/*
 * Puts a 120 by 120 pixel, half-transparent square in the top-end corner over other apps for as
 * long as the service lives. Touches on the square go to a GestureDetector, and its double-tap
 * callback locks the device only while MyAdminReceiver is an active device admin. onCreate must
 * run before onDestroy, because onDestroy removes the same view through the WindowManager that
 * onCreate stored. Binding gives null, so the service is only started and stopped.
 */
package com.telsator.steenofapmnkanta;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * While running, keeps a small overlay view over other apps. A double tap on it locks the screen
 * through MyAdminReceiver's device admin; a single tap does nothing.
 */
public class DoubleTapLockService extends Service {
    /**
     * Set once in onCreate; onDestroy removes this exact instance, so it must not be replaced
     * while the window is attached.
     */
    View overlay;
    private WindowManager windowManager;

    @Override
    public void onCreate() {
        super.onCreate();
        final DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        final ComponentName admin = new ComponentName(this, MyAdminReceiver.class);
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // DevicePolicyManager.lockNow throws SecurityException when the caller is not an
                // active admin, so an unguarded double tap would crash the service instead of
                // doing nothing.
                if (devicePolicyManager.isAdminActive(admin)) {
                    devicePolicyManager.lockNow();
                }
                // The double tap counts as handled even when no lock happened.
                return true;
            }
        });

        overlay = new View(this);
        // Alpha 128 of 255 is about half opaque, so the corner square stays visible without hiding
        // much beneath it.
        overlay.setBackgroundColor(Color.argb(128, 30, 99, 200));
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event goes to the detector; it needs both downs and ups to tell a
                // double tap from a single one.
                return detector.onTouchEvent(event);
            }
        });

        // From API 26 windows over other apps must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE serves
        // older versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the app below; TRANSLUCENT lets the alpha of
        // the background show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(120, 120, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Without the permission to draw over other apps, Android rejects this window with an
        // exception and onCreate ends here.
        windowManager.addView(overlay, params);
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(overlay);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means no client can bind to this service.
        return null;
    }
}
