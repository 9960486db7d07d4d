/*
 * Runs the settings screen where two switches turn a double-tap lock feature and a double-tap
 * unlock feature on and off, each allowed only when three permissions hold: drawing over other
 * apps, device admin and usage access. Turning a switch on checks the overlay permission first. If
 * admin and usage access are both granted, it goes straight to NavigationCheck; if not, it shows a
 * dialog whose OK leads there. NavigationCheck opens the settings screen for each missing
 * permission, and the results come back through onActivityResult, which runs the check again. The
 * chosen switch is recorded in pendingRequest until both permissions hold. Then its flag is saved
 * in SharedPrefsClass, and enable_Status1 brings the switches and services in line with the saved
 * flags.
 */
package com.telsator.steenofapmnkanta;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Double_functinality extends Activity {
    /**
     * Held in static fields, so they refer to the views of the most recently created instance of
     * this screen.
     */
    public static Switch switch_off_id, switch_on_id;
    AdView mAdView;
    private DevicePolicyManager mDevicePolicyManager;
    /**
     * Request code given to the permission dialog so its OK button opens the overlay settings
     * instead of calling NavigationCheck; it must differ from 1 and 2, the switch codes.
     */
    private int RequestOverlayPermission = 143;
    private ComponentName mComponentName;
    /**
     * Which switch is waiting for permissions: 1 is lock, 2 is unlock and -1 is none.
     * NavigationCheck reads it to decide which flag to set true, and enable_Status1 resets it.
     */
    int pendingRequest = -1;
    /**
     * Results of the latest admin and usage-access checks; each flow reads them again before
     * acting. is_usage_stats true means usage access is still missing.
     */
    private boolean isAdmin = false;
    private boolean is_usage_stats = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.double_functinality);

        MobileAds.initialize(this, getResources().getString(R.string.idd));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Names the admin receiver that NavigationCheck asks to activate and that every
        // isAdminActive call checks.
        mComponentName = new ComponentName(this, MyAdminReceiver.class);

        switch_off_id = findViewById(R.id.switch_off_id);
        switch_on_id = findViewById(R.id.switch_on_id);
        // Must run after both switches are found, because it reads and sets them.
        setControls();
    }

    private void setControls() {
        // Without the overlay permission, the check itself shows the dialog and clears both
        // services, so the initial sync is skipped.
        if (checkIsDrawOverlayEnabled()) {
            isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
            is_usage_stats = StatsUtils.IsUsageStatsRequired(this);
            // The saved flags are shown and acted on only when both permissions hold; otherwise
            // everything is switched off.
            if (isAdmin && is_usage_stats == false) {
                enableOrDisableControls();
            } else {
                disableAllServices();
            }
        }

        // Listeners are attached after the initial sync, so the setChecked calls above do not run
        // them; later setChecked calls that change a switch's state do.
        switch_on_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on without the overlay permission stops here, because the check has
                // already shown the dialog and unchecked both switches.
                if (isChecked && checkIsDrawOverlayEnabled() == false) {
                    return;
                }

                if (isChecked) {
                    // Switch is enabled
                    isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
                    is_usage_stats = StatsUtils.IsUsageStatsRequired(Double_functinality.this);
                    if (isAdmin && is_usage_stats == false) {
                        // 2 marks the unlock switch as the one whose flag NavigationCheck saves
                        // once both permissions hold.
                        pendingRequest = 2;
                        NavigationCheck();
                    } else {
                        // The code 2 passes through the dialog into pendingRequest if the user
                        // presses OK.
                        show_PopUp_PermissionAccess(Double_functinality.this, 2);
                    }
                } else {
                    // The off flag is saved before the service is stopped, so a later sync does
                    // not turn it back on.
                    SharedPrefsClass.setTapServiceUnLockStatus(Double_functinality.this, false);
                    enableOrDisableUnlockService(false);
                }
            }
        });

        switch_off_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && checkIsDrawOverlayEnabled() == false) {
                    return;
                }

                if (isChecked == false) {
                    SharedPrefsClass.setTapServiceLockStatus(Double_functinality.this, false);
                    enableOrDisableLockService(false);
                } else {
                    if (checkIsDrawOverlayEnabled()) {
                        isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
                        is_usage_stats = StatsUtils.IsUsageStatsRequired(Double_functinality.this);
                        if (isAdmin && is_usage_stats == false) {
                            // 1 marks the lock switch, which is the counterpart of 2 for unlock.
                            pendingRequest = 1;
                            NavigationCheck();
                        } else {
                            show_PopUp_PermissionAccess(Double_functinality.this, 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true below API 23, where no runtime overlay check is made. When it returns false, it
     * has already shown the dialog and disabled both services, so callers only need to return.
     */
    private boolean checkIsDrawOverlayEnabled() {
        boolean permission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Settings.canDrawOverlays(this);
        }
        if (!permission) {
            show_PopUp_PermissionAccess(this, RequestOverlayPermission);
            disableAllServices();
        }
        return permission;
    }

    private void NavigationForDrawOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getApplicationContext().getPackageName()));
            // Request code 333 is separate from the 111 and 222 results handled in
            // onActivityResult.
            startActivityForResult(intent, 333);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 111 is the device-admin request and 222 the usage-access screen. A result other than
        // RESULT_OK from 111, or usage access still missing after 222 (that screen never answers
        // RESULT_OK), clears both services.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                enable_Status();
            } else {
                disableAllServices();
            }
        }
        // Checks usage access directly instead of resultCode, because the usage-access settings
        // screen gives no useful result.
        if (requestCode == 222) {
            if (StatsUtils.IsUsageStatsRequired(this) == false) {
                enable_Status();
            } else {
                disableAllServices();
            }
        }
    }

    /**
     * Runs after a settings screen returns; it reruns the whole check, so any permission still
     * missing is requested next.
     */
    void enable_Status() {
        NavigationCheck();
    }

    /**
     * Requests the missing permissions, admin first, then usage access; if both are missing, both
     * screens start in the same call. Only when both hold does it save the flag named by
     * pendingRequest (2 unlock, 1 lock, -1 neither) and sync. Example: unlock is turned on with
     * admin active but usage access missing, so 222 starts. When it returns, onActivityResult
     * calls enable_Status, this branch is reached with pendingRequest still 2, and the unlock flag
     * is set.
     */
    private void NavigationCheck() {
        isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
        is_usage_stats = StatsUtils.IsUsageStatsRequired(this);
        if (isAdmin == false) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    getResources().getString(R.string.description_txt));
            startActivityForResult(intent, 111);
        }

        if (is_usage_stats) {
            startActivityForResult(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS), 222);
        }

        if (isAdmin && is_usage_stats == false) {
            if (pendingRequest == 2) {
                SharedPrefsClass.setTapServiceUnLockStatus(Double_functinality.this, true);
            } else if (pendingRequest == 1) {
                SharedPrefsClass.setTapServiceLockStatus(Double_functinality.this, true);
            }
            enable_Status1();
        }
    }

    /**
     * Checks both permissions itself instead of using the fields, then applies the saved flags or
     * clears everything. It resets pendingRequest afterwards so a later return from a settings
     * screen saves no flag. The dialog's Cancel button also leads here.
     */
    void enable_Status1() {
        boolean isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
        boolean is_usage_stats = StatsUtils.IsUsageStatsRequired(this);
        if (isAdmin && is_usage_stats == false) {
            enableOrDisableControls();
        } else {
            disableAllServices();
        }
        pendingRequest = -1;
    }

    /**
     * Makes the switches and running services match the saved flags; when a flag is false, its
     * service is stopped only if it is found running.
     */
    private void enableOrDisableControls() {
        if (SharedPrefsClass.getTapServiceLockStatus(this)) {
            switch_off_id.setChecked(true);
            startService(new Intent(Double_functinality.this, DoubleTapLockService.class));
        } else {
            switch_off_id.setChecked(false);
            if (isMyServiceRunning(DoubleTapLockService.class)) {
                stopService(new Intent(Double_functinality.this, DoubleTapLockService.class));
            }
        }

        if (SharedPrefsClass.getTapServiceUnLockStatus(this)) {
            switch_on_id.setChecked(true);
        } else {
            switch_on_id.setChecked(false);
            if (isMyServiceRunning(DoubleTapUnLockService.class)) {
                stopService(new Intent(Double_functinality.this, DoubleTapUnLockService.class));
            }
        }
    }

    /**
     * The caller has already saved the off flag; this only stops the lock service if it is
     * running.
     */
    private void enableOrDisableLockService(boolean isEnable) {
        if (isMyServiceRunning(DoubleTapLockService.class)) {
            stopService(new Intent(Double_functinality.this, DoubleTapLockService.class));
        }
    }

    private void enableOrDisableUnlockService(boolean isEnable) {
        if (isMyServiceRunning(DoubleTapUnLockService.class)) {
            stopService(new Intent(Double_functinality.this, DoubleTapUnLockService.class));
        }
    }

    /**
     * Clears both saved flags before touching the switches; unchecking a switch that was on runs
     * its listener's off branch, which writes false and stops that service again.
     */
    private void disableAllServices() {
        SharedPrefsClass.setTapServiceLockStatus(this, false);
        SharedPrefsClass.setTapServiceUnLockStatus(this, false);
        if (isMyServiceRunning(DoubleTapLockService.class)) {
            stopService(new Intent(Double_functinality.this, DoubleTapLockService.class));
        }
        if (isMyServiceRunning(DoubleTapUnLockService.class)) {
            stopService(new Intent(Double_functinality.this, DoubleTapUnLockService.class));
        }
        switch_off_id.setChecked(false);
        switch_on_id.setChecked(false);
    }

    /**
     * Shows a dialog that cannot be cancelled and explains the permission need. context must be an
     * Activity because of the cast below. requestCode decides what OK does:
     * RequestOverlayPermission opens the overlay settings, and any other value becomes
     * pendingRequest before NavigationCheck runs. Cancel calls enable_Status1, which clears both
     * services and switches while the permissions are still missing.
     */
    private void show_PopUp_PermissionAccess(final Context context, final int requestCode) {
        try {
            Rect displayRectangle = new Rect();
            Window window = ((Activity) context).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.permission_dialog, null);
            Button btn_cancel = v.findViewById(R.id.btn_cancel_id);
            Button btn_ok = v.findViewById(R.id.btn_grade_id);
            TextView txt_battery_id = v.findViewById(R.id.txt_battery_id);
            txt_battery_id.setVisibility(View.VISIBLE);

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enable_Status1();
                    dialog.dismiss();
                }
            });

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (requestCode == RequestOverlayPermission) {
                        NavigationForDrawOverlay();
                    } else {
                        // Keeping 1 or 2 here lets NavigationCheck set the matching flag once the
                        // permissions hold.
                        pendingRequest = requestCode;
                        NavigationCheck();
                    }
                }
            });

            dialog.setContentView(v);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Compares class names against the running-services list; any exception counts as not running.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Opens Double_Buttons explicitly and finishes this screen instead of only returning to
        // the previous one.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Double_Buttons.class);
        startActivity(intent);
        finish();
    }
}
