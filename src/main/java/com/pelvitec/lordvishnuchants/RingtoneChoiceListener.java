/*
 * List-dialog handler that follows the same rule as MusicSettingsDialog's context menu: index 0
 * means ringtone and any other index means alarm. It stores trackName and the raw index as
 * ringtoneType, then shows the set-track dialog.
 */
package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;

class RingtoneChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RingtoneChoiceListener(MainActivity mainActivity) {

        this.activity = mainActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {

        if (which == 0) {
            activity.trackName = "Ringtone";
        } else {
            activity.trackName = "Alarm";
        }

        activity.ringtoneType = which;
        activity.showSetTrackDialog();
    }
}
