/*
 * Reports whether the device has an active network, caching the ConnectivityManager in a static
 * field on first use.
 */
package com.my.resellerApp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Obj_InternetConnection {

    /**
     * Taken from the first Context passed in and reused after that.
     */
    private static ConnectivityManager cm;

    private static ConnectivityManager geConnectivityManager(Context context) {
        if (cm == null) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return cm;
    }

    public static boolean isConneting(Context context) {
        NetworkInfo activeNetwork = geConnectivityManager(context).getActiveNetworkInfo();
        // Only checks that an active network entry exists; its connection state is not inspected.
        boolean isConnected = activeNetwork != null;
        return isConnected;
    }
}
