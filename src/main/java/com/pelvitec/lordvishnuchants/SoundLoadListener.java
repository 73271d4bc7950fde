/*
 * Sets the activity's effectsEnabled flag once the SoundPool reports a load, whatever the sample
 * id or status.
 */
package com.pelvitec.lordvishnuchants;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final MainActivity activity;

    SoundLoadListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        activity.effectsEnabled = true;
    }
}
