/*
 * Countdown for timed playback. Each tick writes the time left as hh:mm:ss into the activity's
 * count view and sets timerActive. When it finishes, it stops the player, resets the playback and
 * timer state, and reports completion.
 */
package com.pelvitec.lordvishnuchants;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

class PlaybackTimer extends CountDownTimer {

    final MainActivity activity;

    PlaybackTimer(MainActivity mainActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = mainActivity;
    }

    @Override
    public void onFinish() {

        try {

            activity.countsView.setText("Count:" + 0);
            activity.player.stop();
            activity.playButton.setImageResource(R.mipmap.playzz);
            activity.playing = false;
            activity.timerActive = false;
            activity.maxCount = 2999;
            activity.timerSelection = 0;

            // The timer spinner is null until the settings dialog has run setupSpinners, so the
            // spinner is reset only when it exists.
            if (activity.settingsDialog.timerSpinner != null) {

                activity.settingsDialog.timerSpinner.setSelection(activity.timerSelection);
            }

            activity.showToast("Playing completed");
            activity.onPlaybackCompleted();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisLeft) {

        // Example: with 3,725,000 ms left, the hours are 1, the minutes are 62 - 60 = 2 and the
        // seconds are 3725 - 3720 = 5, shown as 01:02:05.
        String text = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisLeft),
                        TimeUnit.MILLISECONDS.toMinutes(millisLeft) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisLeft)),
                        TimeUnit.MILLISECONDS.toSeconds(millisLeft) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisLeft)));

        activity.countsView.setText(text);
        activity.timerActive = true;
    }
}
