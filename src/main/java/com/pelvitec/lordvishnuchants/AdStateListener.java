package com.pelvitec.lordvishnuchants;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps MainActivity.adLoaded in step with ad events: onAdLoaded sets it, a load failure clears it.
 */
class AdStateListener extends AdListener {

    final MainActivity activity;

    AdStateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdLoaded() {

        activity.adLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

        activity.adLoaded = false;
    }
}
