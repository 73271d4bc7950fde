/*
 * Confirm handler for the replay-count dialog. A non-empty, non-zero entry cancels any running
 * timer, becomes maxCount and resets the count. The replay spinner then moves to its last entry
 * and the timer spinner returns to its first. A blank entry or "0" shows a toast instead.
 */
package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;
import android.widget.EditText;

class ReplayCountDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final EditText input;

    ReplayCountDialogListener(MainActivity mainActivity, EditText editText) {
        this.activity = mainActivity;
        this.input = editText;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        if (!(input.getText().toString().trim().equalsIgnoreCase(""))
                && !(input.getText().toString().trim().equalsIgnoreCase("0"))) {

            // Input such as "00" passes both checks and parses to 0. Text that is not an integer
            // makes parseInt throw NumberFormatException.
            int count = Integer.parseInt(input.getText().toString().trim());

            // The running timer is cancelled first, so the new replay limit replaces any time
            // limit.
            activity.cancelTimer();
            activity.maxCount = count;
            activity.resetCount();

            if (activity.settingsDialog.replaySpinner != null) {

                // skipNextSelection is set before the replay spinner moves to the last entry of
                // Replay_arrays.
                activity.skipNextSelection = true;
                int lastEntry = activity.getResources().getStringArray(R.array.Replay_arrays).length - 1;

                activity.settingsDialog.replaySpinner.setSelection(lastEntry, false);
            }

            // The timer spinner returns to its first entry only when timerSelection is not already
            // 0.
            if (activity.settingsDialog.timerSpinner != null && activity.timerSelection != 0) {

                activity.timerSelection = 0;
                activity.settingsDialog.timerSpinner.setSelection(activity.timerSelection, false);
            }
        } else {

            activity.showToast("Please enter the correct value");
        }
    }
}
