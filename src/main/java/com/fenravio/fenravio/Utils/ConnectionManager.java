/*
 * Asks the system ConnectivityManager for the active network and reports true only when there is
 * one and it is connected. With no active network the info is null, and the result is false.
 */
package com.fenravio.fenravio.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionManager {
    Context context;

    public ConnectionManager(Context context) {
        this.context = context;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
