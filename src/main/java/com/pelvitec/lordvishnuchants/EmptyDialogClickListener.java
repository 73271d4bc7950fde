/*
 * Dialog button handler whose onClick takes no action, so the click's only effect is the dialog's
 * default button behaviour.
 */
package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final WallpaperPagerAdapter owner;

    EmptyDialogClickListener(WallpaperPagerAdapter wallpaperPagerAdapter) {
        this.owner = wallpaperPagerAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
