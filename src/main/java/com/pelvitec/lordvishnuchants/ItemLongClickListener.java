/*
 * Long-press handler for a wallpaper page that looks up the image resource at its position in the
 * adapter's imageIds and shows the wallpaper dialog for it.
 */
package com.pelvitec.lordvishnuchants;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final WallpaperPagerAdapter owner;
    final int position;

    ItemLongClickListener(WallpaperPagerAdapter wallpaperPagerAdapter, int position) {
        this.owner = wallpaperPagerAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        this.owner.showWallpaperDialog(this.owner.imageIds[this.position]);
        // Returning false reports the long click as not consumed.
        return false;
    }
}
