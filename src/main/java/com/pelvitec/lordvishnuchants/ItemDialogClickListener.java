package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;

/**
 * Dialog button handler that sets the wallpaper for the image resource given at construction.
 */
class ItemDialogClickListener implements DialogInterface.OnClickListener {
    final WallpaperPagerAdapter owner;
    final int imageResId;

    ItemDialogClickListener(WallpaperPagerAdapter wallpaperPagerAdapter, int imageResId) {
        this.owner = wallpaperPagerAdapter;
        this.imageResId = imageResId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.setWallpaper(this.imageResId);
    }
}
