/*
 * Self-restarting countdown that advances the activity's page on each tick. When animating is
 * false, a tick only sets the flag to true, so one advance is skipped.
 */
package com.pelvitec.lordvishnuchants;

import android.os.CountDownTimer;

class RepeatTimer extends CountDownTimer {
    final MainActivity activity;
    RepeatTimer(MainActivity mainActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = mainActivity;
    }

    @Override
    public void onFinish() {

        // Restarting in onFinish makes the timer repeat until it is cancelled.
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        if (activity.animating) {
            activity.advancePage();
        } else {
            activity.animating = true;
        }
    }
}
