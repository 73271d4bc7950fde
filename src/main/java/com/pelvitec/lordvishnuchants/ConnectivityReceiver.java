/*
 * Tracks network connectivity from broadcasts and passes the result to registered
 * ConnectivityListener objects. onReceive works out the state and stores it in connected, then
 * notifyListeners tells each listener. addListener also notifies a new listener at once, so a late
 * registrant learns the current state.
 */
package com.pelvitec.lordvishnuchants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityReceiver
        extends BroadcastReceiver {

    protected List<ConnectivityListener> listeners = new ArrayList<>();

    /**
     * Tri-state flag that stays null until the first conclusive broadcast, and listeners hear
     * nothing while it is null.
     */
    protected Boolean connected = null;

    private void notifyListeners() {
        for (ConnectivityListener notifyListener : listeners) {
            notifyListener(notifyListener);
        }
    }

    private void notifyListener(ConnectivityListener listener) {
        if (connected != null && listener != null) {
            if (connected) {
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        }
    }

    public void addListener(ConnectivityListener listener) {
        listeners.add(listener);
        notifyListener(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        ConnectivityManager
                manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            connected = false;
        }
        notifyListeners();
    }
}
