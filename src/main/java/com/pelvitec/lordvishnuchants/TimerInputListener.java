/*
 * Confirm handler for the timer dialog. A non-empty minute count starts the activity's timer,
 * moves the timer spinner to its last entry and sends the replay spinner back to its first. Blank
 * input shows a toast and, when no timer is running, resets the timer spinner.
 */
package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;
import android.widget.EditText;

class TimerInputListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final EditText input;

    TimerInputListener(MainActivity mainActivity, EditText editText) {

        this.activity = mainActivity;
        this.input = editText;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {

        if (!(input.getText().toString().trim().equals(""))) {

            int mins = Integer.parseInt(input.getText().toString().trim());
            // Converts minutes to milliseconds, so 15 gives 15 * 60 * 1000 = 900,000 ms. The int
            // product overflows above 35,791 minutes, and text that is not an integer makes
            // parseInt throw.
            activity.startTimer(mins * 60 * 1000);

            if (activity.settingsDialog.timerSpinner != null) {

                // skipNextSelection is set before the timer spinner moves to the last entry of
                // Timer_arrays.
                activity.skipNextSelection = true;
                int lastEntry = activity.getResources().getStringArray(R.array.Timer_arrays).length - 1;

                activity.settingsDialog.timerSpinner.setSelection(lastEntry, false);
            }

            // The replay spinner returns to its first entry only when replaySelection is not
            // already 0.
            if (activity.settingsDialog.replaySpinner != null && activity.replaySelection != 0) {

                activity.replaySelection = 0;
                activity.settingsDialog.replaySpinner.setSelection(activity.replaySelection, false);
            }
        } else {

            activity.showToast("Please enter the time in minutes");

            // The spinner is reset only when there is no minute timer, so a running timer keeps
            // its entry.
            if (activity.minuteTimer == null && activity.settingsDialog.timerSpinner != null) {

                activity.settingsDialog.timerSpinner.setSelection(0);
            }
        }
    }
}
