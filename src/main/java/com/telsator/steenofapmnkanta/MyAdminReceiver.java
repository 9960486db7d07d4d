package com.telsator.steenofapmnkanta;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that Double_functinality and Double_Uninstall request and remove. Its force-lock
 * policy (res/xml/device_admin.xml) lets DoubleTapLockService call lockNow.
 */
public class MyAdminReceiver extends DeviceAdminReceiver {
}
