/*
 * Robolectric tests of the lock feature: the lock and unlock switches on Double_functinality and
 * Double_Uninstall, the dialog that asks for device admin and usage access, the overlay's tap
 * handling in DoubleTapLockService, the StatsUtils helpers, and removing the admin. Grants are set
 * through shadows before a screen is built, because the screens read admin, usage-access and
 * overlay state while they are set up. Started and stopped services and activities are read from
 * Robolectric queues, where each get call takes one entry off.
 */
package com.telsator.steenofapmnkanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DoubleTapLockTest {
    /**
     * JUnit makes a new instance for each test, so these fields are rebuilt every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName admin = new ComponentName(app, MyAdminReceiver.class);
    private final DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);

    @Before
    public void overlayGranted() {
        // Runs before every test, so overlay permission is granted unless a test turns it off
        // again.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void grantAdmin() {
        // After this, isAdminActive(admin) returns true for the service and the screens alike.
        shadowOf(dpm).setActiveAdmin(admin);
    }

    private void grantUsageAccess(String pkg, long lastUsed) {
        // Adds one usage record for pkg whose window, 0 to Long.MAX_VALUE / 2, covers any query
        // time; lastUsed orders the records, so usageStatsHelpers expects 20 to win over 10.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST,
                UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(0)
                        .setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(lastUsed).build());
    }

    /** Lets isMyServiceRunning see the service, as Android lists an app's own running services. */
    private void running(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        // setServices replaces the whole list, so only the service passed last is reported as
        // running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private static Switch lockSwitch(Activity screen) {
        // The lock switch has the id switch_off_id; the unlock switch below has switch_on_id.
        return screen.findViewById(R.id.switch_off_id);
    }

    private static Switch unlockSwitch(Activity screen) {
        return screen.findViewById(R.id.switch_on_id);
    }

    private static void clickDialog(int button) {
        // Fails if the latest dialog has already been dismissed, then clicks the given button
        // inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
    }

    private boolean lockFlagStored() {
        // Reads the flag straight from the DoubleTap_ScreenLock file, so the test checks what was
        // written; a missing key counts as off.
        return app.getSharedPreferences("DoubleTap_ScreenLock", Context.MODE_PRIVATE).getBoolean("IS_TAP_SERVICE_ENABLED", false);
    }

    @Test
    public void lockSwitchWithAllGrantsStartsServiceAndIsRestored() {
        grantAdmin();
        grantUsageAccess("a", 1);
        Double_functinality screen = Robolectric.buildActivity(Double_functinality.class).setup().get();
        lockSwitch(screen).setChecked(true);
        assertTrue(lockFlagStored());
        // Turning the switch on with both grants stores the flag and starts the lock service at
        // once.
        assertEquals(DoubleTapLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A new screen reads the stored flag, shows the switch checked and starts the service
        // again.
        screen = Robolectric.buildActivity(Double_functinality.class).setup().get();
        assertTrue(lockSwitch(screen).isChecked());
        assertEquals(DoubleTapLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The stop is asserted only after the service has been reported as running.
        running(DoubleTapLockService.class);
        lockSwitch(screen).setChecked(false);
        assertFalse(lockFlagStored());
        assertEquals(DoubleTapLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(SharedPrefsClass.getTapServiceLockStatus(null));
    }

    @Test
    public void lockSwitchWithoutAdminOrUsageAccessAsksAndCancelTurnsItOff() {
        Double_functinality screen = Robolectric.buildActivity(Double_functinality.class).setup().get();
        lockSwitch(screen).setChecked(true);
        // btn_grade_id is the dialog's OK; it starts two requests, usage access with request code
        // 222 first, then device admin with 111, and stores nothing yet.
        clickDialog(R.id.btn_grade_id);
        IntentForResult usageRequest = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usageRequest.intent.getAction());
        assertEquals(222, usageRequest.requestCode);
        IntentForResult adminRequest = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, adminRequest.intent.getAction());
        assertEquals(111, adminRequest.requestCode);
        assertFalse(lockFlagStored());

        // Unchecking and checking again brings the dialog back; cancel must turn the switch off
        // with the flag still unset.
        lockSwitch(screen).setChecked(false);
        lockSwitch(screen).setChecked(true);
        clickDialog(R.id.btn_cancel_id);
        assertFalse(lockSwitch(screen).isChecked());
        assertFalse(lockFlagStored());
    }

    @Test
    public void usageAccessGrantedInSettingsTurnsTheLockSwitchOnThoughTheScreenAnswersCanceled() {
        grantAdmin();
        // Both screens carry the same switches and must handle the usage-access result alike.
        for (Class<? extends Activity> type : Arrays.asList(Double_functinality.class, Double_Uninstall.class)) {
            // Both passes run inside one test, so usage records and the stored flag are cleared
            // each time; the first pass leaves access granted and the flag on.
            ShadowUsageStatsManager.reset();
            SharedPrefsClass.setTapServiceLockStatus(app, false);
            Activity screen = Robolectric.buildActivity(type).setup().get();
            lockSwitch(screen).setChecked(true);
            clickDialog(R.id.btn_grade_id);
            IntentForResult usageRequest = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(222, usageRequest.requestCode);
            grantUsageAccess("a", 1);
            // Access is granted before the result arrives, as if in Settings, and the result code
            // is RESULT_CANCELED, so the screen must check actual access, not the code.
            shadowOf(screen).receiveResult(usageRequest.intent, Activity.RESULT_CANCELED, null);
            assertTrue(lockFlagStored());
            assertTrue(lockSwitch(screen).isChecked());
        }
    }

    @Test
    public void withoutOverlayGrantOkOpensOverlaySettings() {
        ShadowSettings.setCanDrawOverlays(false);
        Double_functinality screen = Robolectric.buildActivity(Double_functinality.class).setup().get();
        // With overlay permission off, a dialog shows during setup; its OK opens the overlay
        // settings for this package and leaves the switch off.
        clickDialog(R.id.btn_grade_id);
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:" + app.getPackageName(), request.intent.getDataString());
        assertFalse(lockSwitch(screen).isChecked());
    }

    @Test
    public void unlockSwitchWithAllGrantsStoresFlagAndStaysOn() {
        grantAdmin();
        grantUsageAccess("a", 1);
        Double_functinality screen = Robolectric.buildActivity(Double_functinality.class).setup().get();
        unlockSwitch(screen).setChecked(true);
        // The unlock switch stays on and stores its own flag; no service start is checked for it.
        assertTrue(unlockSwitch(screen).isChecked());
        assertTrue(SharedPrefsClass.getTapServiceUnLockStatus(app));

        running(DoubleTapUnLockService.class);
        unlockSwitch(screen).setChecked(false);
        assertFalse(SharedPrefsClass.getTapServiceUnLockStatus(app));
        // With the unlock service reported as running, turning the switch off clears its flag and
        // stops that service.
        assertEquals(DoubleTapUnLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private static void tap(View view, long at) {
        // A down and an up 50 ms apart at the same point make one tap; the same at value is passed
        // as both the down time and the event time of the down.
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void doubleTapOnTheOverlayLocksTheScreenButASingleTapDoesNot() {
        grantAdmin();
        // create alone runs onCreate, which adds the overlay, so it is the first view the window
        // manager shadow holds.
        ServiceController<DoubleTapLockService> service = Robolectric.buildService(DoubleTapLockService.class).create();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View overlay = windows.getViews().get(0);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);

        long now = SystemClock.uptimeMillis();
        tap(overlay, now);
        // One second of idle time passes the double-tap timeout, so the lone tap ends without a
        // lock.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(keyguard.isDeviceLocked());

        now = SystemClock.uptimeMillis();
        tap(overlay, now);
        // The second down comes 100 ms after the first, inside the double-tap timeout, so
        // onDoubleTap runs and the device is locked.
        tap(overlay, now + 100);
        assertTrue(keyguard.isDeviceLocked());

        service.destroy();
        // destroy runs onDestroy, which must take the overlay off again.
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void usageStatsHelpers() {
        // With no usage records, usage access counts as missing and no running package is found.
        assertTrue(StatsUtils.IsUsageStatsRequired(app));
        assertEquals("", StatsUtils.getPackageRunning(app, 60000));
        grantUsageAccess("older.app", 10);
        grantUsageAccess("newest.app", 20);
        assertFalse(StatsUtils.IsUsageStatsRequired(app));
        // newest.app is picked for its later lastTimeUsed, 20 against 10.
        assertEquals("newest.app", StatsUtils.getPackageRunning(app, 60000));
    }

    @Test
    public void removeDeviceAdminFromAFreshStartClearsEverythingOnThisScreen() {
        grantAdmin();
        grantUsageAccess("a", 1);
        SharedPrefsClass.setTapServiceLockStatus(app, true);
        SharedPrefsClass.setTapServiceUnLockStatus(app, true);
        Double_Uninstall screen = Robolectric.buildActivity(Double_Uninstall.class).setup().get();
        // Both stored flags are on, so the screen opens with both switches checked.
        assertTrue(lockSwitch(screen).isChecked());
        assertTrue(unlockSwitch(screen).isChecked());

        screen.findViewById(R.id.btn_uninstall_id).performClick();
        // Cancel closes the dialog and leaves the admin and the lock flag unchanged.
        clickDialog(R.id.btn_cancel_id);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dpm.isAdminActive(admin));
        assertTrue(SharedPrefsClass.getTapServiceLockStatus(app));

        screen.findViewById(R.id.btn_uninstall_id).performClick();
        // btn_upgrade_id confirms: the admin is removed, both flags are cleared, the lock service
        // is stopped and both switches turn off.
        clickDialog(R.id.btn_upgrade_id);
        assertFalse(dpm.isAdminActive(admin));
        assertFalse(SharedPrefsClass.getTapServiceLockStatus(app));
        assertFalse(SharedPrefsClass.getTapServiceUnLockStatus(app));
        assertEquals(DoubleTapLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(lockSwitch(screen).isChecked());
        assertFalse(unlockSwitch(screen).isChecked());

        screen.findViewById(R.id.back).performClick();
        assertEquals(Double_Buttons.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
