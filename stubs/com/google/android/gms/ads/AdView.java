package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner (no ad service here). It shows nothing; a load reports
 * success to the listener while the device has a connected network, and a network error otherwise.
 */
public class AdView extends View {

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.listener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (listener == null) {
            return;
        }
        NetworkInfo network = ((ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            listener.onAdLoaded();
        } else {
            // 2: a network error
            listener.onAdFailedToLoad(2);
        }
    }

    /** Nothing to do. */
    public void resume() {
    }

    /** Nothing to do. */
    public void pause() {
    }

    /** Nothing to do. */
    public void destroy() {
    }
}
