/*
 * Pauses playback through MainActivity.pausePlayback when the phone rings or a call goes off-hook.
 * A return to idle does nothing, so playback is not resumed after the call.
 */
package com.pelvitec.lordvishnuchants;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final MainActivity activity;

    CallStateListener(MainActivity mainActivity) {

        this.activity = mainActivity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:

                break;
            case TelephonyManager.CALL_STATE_RINGING:
                activity.pausePlayback();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                activity.pausePlayback();
                break;
        }
        // Passes the event on to PhoneStateListener after the app's own handling.
        super.onCallStateChanged(state, incomingNumber);
    }
}
