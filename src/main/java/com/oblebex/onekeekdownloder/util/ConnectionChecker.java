package com.oblebex.onekeekdownloder.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network. Needs the ACCESS_NETWORK_STATE permission.
 */
public class ConnectionChecker {

    private final Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return hasConnectedNetwork();
    }

    public boolean isNetworkAvailable() {
        return hasConnectedNetwork();
    }

    // Both checks ask the same thing: an active network that is connected right now.
    private boolean hasConnectedNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
