package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * After closing the dialog, requests storage write permission, but only if requestPermission was true
 * at construction.
 */
class StoragePermissionListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final boolean requestPermission;

    StoragePermissionListener(MainActivity mainActivity, boolean requestPermission) {
        this.activity = mainActivity;
        this.requestPermission = requestPermission;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.cancel();

        // 999 is the request code that the permission result callback receives.
        if (requestPermission) {
/* Requesting the permission */
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    999);
        }

    }
}
