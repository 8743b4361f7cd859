/*
 * Reacts to broadcasts by reading the active network from ConnectivityManager. It pushes two
 * flags, connected and on Wi-Fi, into the PlaybackManager singleton and then asks it to notify its
 * receivers. Nothing happens until PlaybackManager reports ready.
 */
package com.evtanix.openclass.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtanix.openclass.core.PlaybackManager;

public class NetworkReceiver extends BroadcastReceiver {
    private Context context = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Broadcasts that arrive before readiness are dropped, so the flags keep their previous
        // values.
        if (PlaybackManager.getInstance().isReady()) {
            ConnectivityManager connectivity = (ConnectivityManager) this.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Both flags default to false, so a missing service or no active network is reported
            // as offline.
            boolean connected = false;
            boolean wifiConnected = false;
            if (connectivity != null) {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.isConnectedOrConnecting()) {
                        connected = true;
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        wifiConnected = true;
                    }
                }
            }
            PlaybackManager.getInstance().setNetworkConnected(connected);
            PlaybackManager.getInstance().setWifiConnected(wifiConnected);
            PlaybackManager.getInstance().notifyReceivers();
        }
    }
}
