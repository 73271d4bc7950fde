/*
 * Sets the device wallpaper from a drawable resource off the UI thread. onPreExecute runs on the
 * UI thread, gets the WallpaperManager and shows a progress dialog that cannot be cancelled.
 * doInBackground decodes the resource and applies it, and onPostExecute shows a success or failure
 * toast and closes the dialog. The result string is either "success" or null, and that is the only
 * signal passed between the steps.
 */
package com.pelvitec.lordvishnuchants;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

class WallpaperTask extends AsyncTask<Void, Void, String> {

    final WallpaperPagerAdapter owner;
    final int imageResId;
    /**
     * Set in onPreExecute; applyWallpaper relies on it being set before the background step runs.
     */
    WallpaperManager wallpaperManager = null;
    ProgressDialog progressDialog = null;


    WallpaperTask(WallpaperPagerAdapter wallpaperPagerAdapter, int imageId) {
        this.owner = wallpaperPagerAdapter;
        this.imageResId = imageId;
    }

    protected String applyWallpaper(Void... params) {
        String result = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Default options decode the image at full size.
        Bitmap bitmap = BitmapFactory.decodeResource(owner.context.getResources(), imageResId, options);

        try {

            wallpaperManager.setBitmap(bitmap);
            // success response
            result = "success";

        } catch (IOException e) {

            e.printStackTrace();
        }
        return result;
    }

    protected void showResult(String result) {
        if (result != null && result.trim().equalsIgnoreCase("success")) {

            ToastHelper.showToast(owner.context, "Wallpaper changed successfully", Toast.LENGTH_SHORT);
        } else {

            ToastHelper.showToast(owner.context,"Fail to set wallpaper", Toast.LENGTH_SHORT);
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // Calls the base onPostExecute directly, because this method is reached from the
        // overridden onPostExecute.
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Void... params) {

        return applyWallpaper(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {

        wallpaperManager = WallpaperManager.getInstance(owner.context);
        progressDialog = new ProgressDialog(owner.context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }
}
