/*
 * Dialog button handler that puts the timer spinner back on its first entry when no minute timer
 * exists, then cancels the dialog. While a timer is running, the spinner keeps its selection.
 */
package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;

class ResetSelectionClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ResetSelectionClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {

        if (activity.minuteTimer == null && activity.settingsDialog.timerSpinner != null) {

            activity.settingsDialog.timerSpinner.setSelection(0, false);
        }
        dialog.cancel();
    }
}
