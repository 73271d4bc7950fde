/*
 * Supplies ViewPager pages that each show one image from imageIds, decoded at reduced size, and
 * lets a long press offer to make that image the wallpaper. instantiateItem inflates a page,
 * decodes its bitmap and attaches ItemLongClickListener with the page position.
 * showWallpaperDialog asks for confirmation, and setWallpaper applies the image through
 * WallpaperTask on a thread pool or, before Honeycomb, directly on the calling thread.
 */
package com.pelvitec.lordvishnuchants;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;

/**
 * Adapter class for the ViewPager instance
 */
 class WallpaperPagerAdapter extends PagerAdapter {
    /**
     * Context
     */
    final Context context;
    /**
     * Layout inflater for inflating View
     */
    private final LayoutInflater inflater;
    /**
     * Array of image resource IDs
     */
    final int[] imageIds;

    /**
     * Adapter constructor
     * 
     * @param context
     *            Context
     * @param imageIds
     *            Array of image resource IDs
     */
    public WallpaperPagerAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        // Fetched once here, so every instantiateItem call reuses the same inflater.
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Sets a new wallpaper to the device
     * 
     * @param resimgid
     *            Image resource ID
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void setWallpaper(final int resimgid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            WallpaperTask task = new WallpaperTask(this,
                    resimgid);
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel with
            // other AsyncTasks instead of waiting behind them on the default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {

            WallpaperManager wm = WallpaperManager.getInstance(context);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options(); 
                // An inSampleSize above 1 makes the decoder return a bitmap smaller than the
                // source, which cuts the memory the wallpaper bitmap needs.
                options.inSampleSize = 3; 
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resimgid, options);
                wm.setBitmap(bitmap);
                ToastHelper.showToast(context, "Wallpaper changed successfully", Toast.LENGTH_SHORT);

            } catch (IOException e) {
                // Only the IOException from setBitmap is caught; the failure is logged and
                // reported by toast.
                e.printStackTrace();
                ToastHelper.showToast(context, "Fail to set wallpaper", Toast.LENGTH_SHORT);	
            }
        }

    }

    @Override
    public int getCount() {
        return imageIds.length;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the adapter adds the view itself below; inflating it
        // attached as well would add it twice.
        View itemView = inflater.inflate(R.layout.viewpager_item, container,
                false);
        ImageView imageView = itemView.findViewById(R.id.imageView);
        // A decode failure is caught and logged, and the page still gets added with an empty
        // ImageView.
        try {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	BitmapFactory.Options options = new BitmapFactory.Options();
        	// With inSampleSize 2, a 1000x800 image decodes to 500x400, a quarter of the pixels.
        	options.inSampleSize = 2;
        	Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageIds[position], options);
			imageView.setImageBitmap(bitmap);
        }
        else {
        	BitmapFactory.Options options = new BitmapFactory.Options(); 
            options.inSampleSize = 3; 
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageIds[position], options);
			imageView.setImageBitmap(bitmap);
        }
        }
        catch(Exception ex) {
        	ex.printStackTrace();
        }
        imageView.setOnLongClickListener(new ItemLongClickListener(this, position));    
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root view of viewpager_item to be a LinearLayout; object is the
        // view that instantiateItem returned.
        container.removeView((LinearLayout) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;

    }
    
    /**
     * Shows the Dialog asking if image is to be set as wallpaper or not
     * @param imageResId Image resource ID
     */
    public void showWallpaperDialog(int imageResId) {
    	// Yes hands the image resource ID to ItemDialogClickListener; No uses
    	// EmptyDialogClickListener.
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    	alertDialogBuilder.setMessage("Set the image as Wallpaper")
        .setPositiveButton("Yes", new ItemDialogClickListener(this, imageResId))
        .setNegativeButton("No", new EmptyDialogClickListener(this));
    	alertDialogBuilder.show();
    }

}
