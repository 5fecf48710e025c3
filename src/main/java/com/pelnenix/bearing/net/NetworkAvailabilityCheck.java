/*
 * True only when the system reports an active network that is connected; with no active network,
 * or one not yet connected, it is false.
 */
package com.pelnenix.bearing.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnenix.bearing.BearingApplication;

public class NetworkAvailabilityCheck {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BearingApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
