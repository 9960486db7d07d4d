/*
 * A service whose only override, onBind, returns null, so it can be started and stopped but never
 * bound.
 */
package com.telsator.steenofapmnkanta;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The unlock service that the screens stop when the unlock flag is cleared. Nothing starts it.
 */
public class DoubleTapUnLockService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
