/*
 * Confirm handler for the set-track dialog. Only the positive button acts; other buttons fall
 * through the switch.
 */
package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;
import android.os.Build;

class SetTrackListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SetTrackListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int action) {
        switch (action) {
            case DialogInterface.BUTTON_POSITIVE:

                // From Android 6.0 (API 23) onward, writing system settings needs a separate
                // permission check, so the tone is set only through that check. Older versions set
                // it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    activity.checkWriteSettingsPermission();
                } else {

                    activity.setAsRingtone();
                }
                break;
        }
    }
}
