/*
 * Handles location broadcasts: when the GPS provider is off it posts an "off" OnReceiverEvent on
 * the default EventBus and stores false under "switchstatus"; when GPS is on it does nothing.
 */
package com.taldeto.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.taldeto.model.OnReceiverEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * GPS enabled / disable receiver
 */
public class GPSCheck extends BroadcastReceiver {

    private PreferenceHelper preferences;

    /**
     * This method is called when the BroadcastReceiver is receiving an Intent broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A new PreferenceHelper is built for each broadcast from the receiving Context.
        preferences = new PreferenceHelper(context);
        if (!((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            EventBus.getDefault().post(new OnReceiverEvent("off"));
            preferences.putBoolean("switchstatus", false);
        }
    }
}
