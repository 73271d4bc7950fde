/*
 * Callback pair that ConnectivityReceiver calls once its connected state is known.
 */
package com.pelvitec.lordvishnuchants;

public interface ConnectivityListener {

    public void onConnected();

    public void onDisconnected();
}
