package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (no ad service here): the callbacks that AdView's
 * stand-in reports, under the names that the app overrides.
 */
public abstract class AdListener {

    /** The ad loaded. */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
