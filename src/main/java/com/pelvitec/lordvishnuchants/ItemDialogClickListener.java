package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;

/**
 * Dialog button handler that sets the wallpaper for the pager position given at construction.
 */
class ItemDialogClickListener implements DialogInterface.OnClickListener {
    final WallpaperPagerAdapter owner;
    final int position;

    ItemDialogClickListener(WallpaperPagerAdapter wallpaperPagerAdapter, int i) {
        this.owner = wallpaperPagerAdapter;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.setWallpaper(this.position);
    }
}
