/*
 * Cancel handler for the replay-count dialog. If maxCount is above 999 and the replay spinner
 * exists, the spinner goes back to its first entry before the dialog is cancelled.
 */
package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;

class ReplayCancelListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ReplayCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int id) {

        if (activity.maxCount > 999 && activity.settingsDialog.replaySpinner != null) {

            activity.settingsDialog.replaySpinner.setSelection(0);
        }
        dialog.cancel();
    }
}
