/*
 * Opens the app's private "bearing" preferences and hands out a device id that is made once and
 * kept there.
 */
package com.pelnenix.bearing.client.global.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnenix.bearing.BearingApplication;

import java.util.UUID;

public class PreferencesHelper {

    public static SharedPreferences getPreferences() {
        return BearingApplication.getInstance().getSharedPreferences("bearing", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot each make and store a different id; apply updates the
     * in-memory preferences at once, so the next read sees the id.
     */
    public static synchronized String getDeviceId() {
        String deviceId = getPreferences().getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            getPreferences().edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
