/*
 * Shows two switches that turn a double-tap lock feature and a double-tap unlock feature on and
 * off, and lets the user remove this app's device admin. Turning a switch on needs three grants:
 * draw-over-other-apps, an active device admin and usage access. A missing grant opens a
 * permission dialog, whose accept button leads to NavigationCheck, which starts the system admin
 * screen (request 111) or the usage access screen (222). onActivityResult runs the check again,
 * and once both grants are present the switch choice held in pendingAction is saved to shared
 * preferences. enableOrDisableControls then sets the switches and starts or stops the services
 * from those saved flags, while disableAllServices clears both flags, stops both services and
 * unchecks both switches whenever a grant is refused.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Double_Uninstall extends Activity  implements View.OnClickListener {

    Button btn_uninstall_id;
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    /**
     * Static, so each onCreate replaces them with the views of the current layout, and, being
     * public, they can be reached outside this class.
     */
    public static Switch switch_off_id,switch_on_id;
    TextView back;
    AdView mAdView;
    /**
     * Used only as the flag for show_PopUp_PermissionAccess, where it differs from the switch
     * flags 1 and 2 and selects the overlay settings path instead of NavigationCheck.
     */
    private int RequestOverlayPermission=143;
    /**
     * Which switch asked for permissions: 1 is lock, 2 is unlock, -1 is none. NavigationCheck
     * reads it and enable_Status1 resets it.
     */
    int pendingAction=-1 ;
    /**
     * Cached grant state, read again right before every decision; is_usage_stats true means usage
     * access still has to be granted, since that is the case that opens the usage access screen.
     */
    private boolean isAdmin = false;
    private boolean is_usage_stats = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.double_uninstall);

        // The ads SDK is initialised with the id from resources before the banner below loads its
        // first request.
        MobileAds.initialize(this,getResources().getString(R.string.idd));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        btn_uninstall_id = findViewById(R.id.btn_uninstall_id);

        //Get the instance of DevicePolicyManager and ComponentName
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        // Names this app's admin receiver; the same component is passed to isAdminActive, to the
        // add-admin screen and to removeActiveAdmin.
        mComponentName = new ComponentName(this, MyAdminReceiver.class);

        //Get the instances of the Switches
        switch_off_id = findViewById(R.id.switch_off_id);
        switch_on_id = findViewById(R.id.switch_on_id);

        // The switches must be found before setControls runs, because its sync code calls
        // setChecked on them.
        btn_uninstall_id.setOnClickListener(this);

        //onCheckedChangeListener on the Switches
        setControls();

        back = findViewById(R.id.back);
        back.setOnClickListener(this);



    }


    /**
     * The first sync runs before any listener is attached, so its setChecked calls fire nothing.
     * After that, setChecked only notifies a listener when the checked state really changes, which
     * stops the sync and the listeners from calling each other without end.
     */
    private void setControls()
    {
        if(checkIsDrawOverlayEnabled())
        {
            isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
            is_usage_stats = StatsUtils.IsUsageStatsRequired(Double_Uninstall.this);

            if (isAdmin && !is_usage_stats)
            {
                enableOrDisableControls();
            }
            else
            {
                disableAllServices();
            }
        }

        //onCheckedChangeListener on the unlock Switch
        switch_on_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Without the overlay grant, checkIsDrawOverlayEnabled has already shown its
                // dialog and called disableAllServices, which unchecks this switch again.
                if(isChecked && !checkIsDrawOverlayEnabled())
                {
                    return;
                }

                if(isChecked)
                {
                     isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
                     is_usage_stats = StatsUtils.IsUsageStatsRequired(Double_Uninstall.this);

                    if(isAdmin && !is_usage_stats)
                    {
                        // Recorded before NavigationCheck so the unlock status is saved once all
                        // permissions are present.
                        pendingAction = 2;
                        NavigationCheck();

                    }
                    else {
                        // Flag 2 makes the dialog's accept button set pendingAction to 2 before
                        // NavigationCheck.
                        show_PopUp_PermissionAccess(Double_Uninstall.this,2);
                    }
                }
                else {
                    // Only the unlock flag is cleared; the lock flag and lock service are left as
                    // they are.
                    SharedPrefsClass.setTapServiceUnLockStatus(Double_Uninstall.this, false);
                    enableOrDisableUnlockService(false);
                }

            }
        });

        //onCheckedChangeListener on the lock Switch
        switch_off_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked && !checkIsDrawOverlayEnabled())
                {
                    return;
                }

                if(!isChecked)
                {
                    SharedPrefsClass.setTapServiceLockStatus(Double_Uninstall.this, false);
                    // The flag is cleared before stopping, so a later enableOrDisableControls does
                    // not start the lock service again.
                    enableOrDisableLockService(false);
                }
                else
                    {
                        if(checkIsDrawOverlayEnabled())
                        {
                            isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
                            is_usage_stats = StatsUtils.IsUsageStatsRequired(Double_Uninstall.this);

                            // Either grant missing sends the user to the dialog with flag 1; the
                            // switch stays checked until a grant is refused or the dialog's cancel
                            // re-syncs it.
                            if(!isAdmin || is_usage_stats)
                            {
                                show_PopUp_PermissionAccess(Double_Uninstall.this,1);
                                return;
                            }

                            // Recorded before NavigationCheck so the lock status is saved once all
                            // permissions are present.
                            pendingAction = 1;
                            NavigationCheck();

                        }
                }
            }
        });
    }

    /**
     * Below Android M the overlay grant comes with installation, so the result stays true. On
     * false it has already shown the dialog and cleared everything, so callers only need to
     * return.
     */
    private boolean checkIsDrawOverlayEnabled()
    {
        boolean isEnabled = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            isEnabled= Settings.canDrawOverlays(this);
        }

        if(!isEnabled)
        {
            show_PopUp_PermissionAccess(Double_Uninstall.this,RequestOverlayPermission);
            disableAllServices();
        }

        return isEnabled;
    }

    // navigate to "Draw over other apps" setting screen.
    private void NavigationForDrawOverlay()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The package URI opens the overlay settings page for this app alone.
            startActivityForResult( new Intent( android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName())), 333);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Declining the admin or usage access screen clears both services. Accepting runs the
        // check again, so the other missing grant is requested next. The usage access screen
        // never answers RESULT_OK, so its grant is read instead.
        if(requestCode == 111)
        {
            if(resultCode != RESULT_OK)
            {
                disableAllServices();
            }
            else
            {
                // enable_Status only forwards to NavigationCheck, which asks for usage access next
                // if it is still missing.
                enable_Status();
            }
        }

        if(requestCode == 222 )
        {
            if(StatsUtils.IsUsageStatsRequired(Double_Uninstall.this))
            {
                disableAllServices();
            }
            else
            {
                enable_Status();
            }
        }
    }

    void enable_Status()
    {
        NavigationCheck();
    }

    /**
     * Both settings screens can be started in one call when both grants are missing. Example:
     * pendingAction 1, admin active, usage access granted, so the lock flag is saved as true and
     * enable_Status1 checks the lock switch and starts DoubleTapLockService.
     */
    private void NavigationCheck()
    {
        isAdmin = mDevicePolicyManager.isAdminActive(mComponentName);
        is_usage_stats = StatsUtils.IsUsageStatsRequired(Double_Uninstall.this);

        if (!isAdmin)
        {
            //Add device administrative to the application
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(R.string.description_txt));
            startActivityForResult(intent, 111);

        }

        if(is_usage_stats)
        {
            Intent usagepermission = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivityForResult(usagepermission,222);
        }



        // The switch choice is saved only here, with every grant present; with pendingAction at -1
        // nothing is saved and the controls are only synced.
        if(isAdmin && !is_usage_stats)
        {

            if(pendingAction==2) {
                SharedPrefsClass.setTapServiceUnLockStatus(Double_Uninstall.this, true);
            }
            else if(pendingAction==1)
            {
                SharedPrefsClass.setTapServiceLockStatus(this, true);
            }

            enable_Status1();
        }
    }

    /**
     * Reads the grants from the system, not from the cached fields. Resetting pendingAction stops
     * a later check from onActivityResult, or from the dialog's cancel, from saving a choice the
     * user made earlier.
     */
    void enable_Status1()
    {
         boolean adminActive = mDevicePolicyManager.isAdminActive(mComponentName);
         boolean usageStatsRequired = StatsUtils.IsUsageStatsRequired(Double_Uninstall.this);


        if(adminActive && !usageStatsRequired)
        {
            enableOrDisableControls();
        }
        else
        {
            disableAllServices();
        }

        pendingAction=-1;
    }

    // Sync the switches and services with the saved statuses
    private void enableOrDisableControls()
    {
        // startService on a service that is already running does not create a second instance, so
        // repeated syncs are harmless.
        if (SharedPrefsClass.getTapServiceLockStatus(Double_Uninstall.this)) {
            switch_off_id.setChecked(true);
            startService(new Intent(Double_Uninstall.this, DoubleTapLockService.class));

        } else {
            switch_off_id.setChecked(false);

            if (isMyServiceRunning(DoubleTapLockService.class)) {
                stopService(new Intent(Double_Uninstall.this, DoubleTapLockService.class));
            }
        }

        // For the unlock flag only the switch is set here; this method starts no unlock service.
        if (SharedPrefsClass.getTapServiceUnLockStatus(Double_Uninstall.this)) {
            switch_on_id.setChecked(true);

        } else {
            switch_on_id.setChecked(false);

            if (isMyServiceRunning(DoubleTapUnLockService.class)) {
                stopService(new Intent(Double_Uninstall.this, DoubleTapUnLockService.class));
            }
        }
    }

    /**
     * Stops the lock service if it is running.
     */
    private void enableOrDisableLockService(boolean enable)
    {
        if (isMyServiceRunning(DoubleTapLockService.class)) {
            stopService(new Intent(Double_Uninstall.this, DoubleTapLockService.class));
        }
    }

    // Stops the unlock service if it is running.
    private void enableOrDisableUnlockService(boolean enable)
    {
        if (isMyServiceRunning(DoubleTapUnLockService.class)) {
            stopService(new Intent(Double_Uninstall.this, DoubleTapUnLockService.class));
        }
    }

    // disable both services if user not enable....
    private void disableAllServices()
    {
        // The flags are cleared first, so unchecking the switches below, which fires their
        // listeners, repeats only the same clearing and stopping.
        SharedPrefsClass.setTapServiceLockStatus(Double_Uninstall.this,false);
        SharedPrefsClass.setTapServiceUnLockStatus(Double_Uninstall.this,false);

        if (isMyServiceRunning(DoubleTapLockService.class)) {
            stopService(new Intent(Double_Uninstall.this, DoubleTapLockService.class));
        }

        if (isMyServiceRunning(DoubleTapUnLockService.class)) {
            stopService(new Intent(Double_Uninstall.this, DoubleTapUnLockService.class));
        }

        // These setChecked calls fire the listeners when a switch was on, which clear the flags
        // and stop the services a second time, with no further effect.
        switch_off_id.setChecked(false);
        switch_on_id.setChecked(false);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Opens a confirmation dialog; admin removal happens only when its upgrade button is
            // pressed.
            case R.id.btn_uninstall_id: {
                show_PopUp_UpgradePackage(Double_Uninstall.this);

            }
            break;

            case R.id.back: {
                // Returns to Double_Buttons and finishes this screen, as onBackPressed does.
                startActivity(new Intent(getApplicationContext(), Double_Buttons.class));
                finish();
            }
            break;

        }
    }

    private void show_PopUp_UpgradePackage(final Context context)
    {

        try {
            // The visible display frame of this activity's window sets the dialog size; the cast
            // needs an Activity context.
            Rect rect= new Rect();
            ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            final Dialog customDialog = new Dialog(context);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Cancelable, so back or a tap outside closes it with nothing changed.
            customDialog.setCancelable(true);

            LayoutInflater inflater = LayoutInflater.from(context);
            final View v = inflater.inflate(R.layout.upgrade_account_popup, null);

            final Button btn_cancel_id = v.findViewById(R.id.btn_cancel_id);
            final Button btn_upgrade_id = v.findViewById(R.id.btn_upgrade_id);

            btn_cancel_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });

            btn_upgrade_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove this app from device admins
                    mDevicePolicyManager.removeActiveAdmin(mComponentName);
                    Toast.makeText(getApplicationContext(),"Successfully disable device admin ",Toast.LENGTH_SHORT).show();
                    SharedPrefsClass.setTapServiceLockStatus(Double_Uninstall.this,false);
                    SharedPrefsClass.setTapServiceUnLockStatus(Double_Uninstall.this,false);
                    Intent lock_service = new Intent(Double_Uninstall.this,DoubleTapLockService.class);
                    // Only the lock service is stopped directly; unchecking the unlock switch
                    // below stops the unlock service through its listener, when that switch was
                    // checked.
                    stopService(lock_service);
                    switch_off_id.setChecked(false);
                    switch_on_id.setChecked(false);
                    customDialog.dismiss();
                }
            });

            customDialog.setContentView(v);
            Window window = customDialog.getWindow();
            // Example: a 1080 px wide frame gives a 972 px wide dialog with wrapped height.
            double width2 = 0.90*(rect.width());
            window.setLayout((int) width2, WindowManager.LayoutParams.WRAP_CONTENT);
            customDialog.show();
        }catch (Exception ex)
        {
            // dialog errors are ignored
        }
    }

    /**
     * flag 1 or 2 is the switch that asked, and RequestOverlayPermission asks for the overlay
     * grant instead.
     */
    private void show_PopUp_PermissionAccess(final Context context, final int flag)
    {

        try {
            Rect rect = new Rect();
            ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            final Dialog customDialog = new Dialog(context);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so the user must pick a button, and each button decides the switch
            // state.
            customDialog.setCancelable(false);

            LayoutInflater inflater = LayoutInflater.from(context);
            final View v = inflater.inflate(R.layout.permission_dialog, null);

            final Button btn_cancel_id = v.findViewById(R.id.btn_cancel_id);
            final Button btn_grade_id = v.findViewById(R.id.btn_grade_id);
            TextView txt_battery_id = v.findViewById(R.id.txt_battery_id);
            // This text view is made visible for every kind of request.
            txt_battery_id.setVisibility(View.VISIBLE);

            btn_cancel_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel re-syncs from the current grants: if any grant is still missing, both
                    // services are cleared and the switches go off.
                    enable_Status1();
                    customDialog.dismiss();
                }
            });

            btn_grade_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed first, so it is gone before a settings screen opens.
                    customDialog.dismiss();
                    if(flag==RequestOverlayPermission)
                    {
                        NavigationForDrawOverlay();
                    }
                    else
                    {
                        // The flag is stored as pendingAction, so the chosen switch's status is
                        // saved once NavigationCheck finds both grants.
                        pendingAction = flag;
                        NavigationCheck();
                    }
                }
            });

            customDialog.setContentView(v);
            Window window = customDialog.getWindow();
            // Example: a 1080 by 1920 px frame gives a 1026 by 1632 px dialog.
            double width2 = 0.95*(rect.width());
            double height = (rect.height());
            double height2 = 0.85*height;
            window.setLayout((int)width2,(int) height2);
            customDialog.show();
        }catch (Exception ex)
        {
            // dialog errors are ignored
        }
    }

    /**
     * Checks whether a service of the given class is running.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass)
    {
        try
        {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service the system will report, matched by
            // full class name.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            {
                if (serviceClass.getName().equals(service.service.getClassName()))
                {
                    return true;
                }
            }
            return false;
        }
        catch (Exception ex)
        {
            // Any failure counts as not running, so callers skip stopService.
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity; the Double_Buttons screen is then started, as the back
        // view does.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),Double_Buttons.class);
        startActivity(intent);
        finish();
    }
}
