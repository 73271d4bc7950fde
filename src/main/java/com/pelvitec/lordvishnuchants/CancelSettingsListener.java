/*
 * Dialog button handler that cancels the dialog first and then asks MainActivity to open its
 * write-settings screen.
 */
package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;

class CancelSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelSettingsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {

        dialog.cancel();
        activity.openWriteSettingsScreen();
    }
}
