package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * After closing the dialog, requests storage write permission, but only if storageGranted was true
 * at construction.
 */
class StoragePermissionListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final boolean storageGranted;

    StoragePermissionListener(MainActivity mainActivity, boolean z) {
        this.activity = mainActivity;
        this.storageGranted = z;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.cancel();

        // 999 is the request code that the permission result callback receives.
        if (storageGranted) {
/* Requesting the permission */
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    999);
        }

    }
}
