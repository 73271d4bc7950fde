/*
 * Checks the background gallery in two ways. A long press or the wallpaper menu sets the visible
 * page's image as the wallpaper, and a timed animation moves the ViewPager on one page every 80
 * seconds, wrapping round. The animation is stopped and started by the menu and by pause and
 * resume. Time passes through the main looper's idleFor, so each assertion sees the page that the
 * animation's posted steps have reached. The wallpaper task's background step runs synchronously,
 * so its toast and dialog state are final when they are checked.
 */
package com.pelvitec.lordvishnuchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class GalleryTest extends AppTestBase {

    private ViewPager gallery;

    @Before
    public void findGallery() {
        gallery = activity.findViewById(R.id.viewpager);
        // the host's thread pool runs the wallpaper task's background step at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void minutes(double count) {
        // The scaled seconds are cast to long, so 4.0 / 3 minutes gives 80 seconds, one animation
        // step.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds((long) (count * 60)));
    }

    private int wallpaperColour() {
        // Only pixel (0, 0) is compared, which is enough to tell the pages' images apart in these
        // tests.
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
    }

    private void confirmWallpaper() {
        assertEquals("Set the image as Wallpaper", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The positive button starts the wallpaper task. Because its background step runs at once,
        // its progress dialog is already dismissed when the next lines check it.
        answer(null, DialogInterface.BUTTON_POSITIVE);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait...", shadowOf(progress).getMessage());
        assertFalse(progress.isShowing());
        assertEquals("Wallpaper changed successfully", toast());
    }

    private String animationTitle() {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.action_stopanimation).getTitle().toString();
    }

    @Test
    public void longPressOnThePageShownSetsItsImageAsWallpaper() {
        // With smooth scrolling off the page jumps at once, so after one idle its left edge equals
        // the pager's scroll offset.
        gallery.setCurrentItem(2, false);
        idle();
        for (int i = 0; i < gallery.getChildCount(); i++) {
            View page = gallery.getChildAt(i);
            // ViewPager also keeps neighbouring pages as children. Only the child whose left edge
            // matches the scroll position is the one on screen.
            if (page.getLeft() == gallery.getScrollX()) {
                page.findViewById(R.id.imageView).performLongClick();
            }
        }
        confirmWallpaper();
        assertEquals(0xFF0D47A1, wallpaperColour());
    }

    @Test
    public void menuWallpaperOffersThePageShownNow() {
        // No swipe or animation step has run yet, so the current item is 0.
        shadowOf(activity).clickMenuItem(R.id.action_setaswall);
        confirmWallpaper();
        assertEquals(0xFFB71C1C, wallpaperColour());

        gallery.setCurrentItem(4);
        shadowOf(activity).clickMenuItem(R.id.action_setaswall);
        confirmWallpaper();
        assertEquals(0xFF4A148C, wallpaperColour());

        // 80 seconds of animation moves page 4 on to page 5, and the menu then offers page 5's
        // image.
        minutes(4.0 / 3);
        assertEquals(5, gallery.getCurrentItem());
        shadowOf(activity).clickMenuItem(R.id.action_setaswall);
        confirmWallpaper();
        assertEquals(0xFF006064, wallpaperColour());
    }

    @Test
    public void animationAdvancesEveryEightySecondsAndWrapsToTheFirstPage() {
        // 240 seconds is three 80-second steps, so page 0 moves to page 3.
        minutes(4);
        assertEquals(3, gallery.getCurrentItem());
        // 320 more seconds are four steps from page 3: to 4, 5 and 6, then back round to 0.
        minutes(4 * 4 / 3.0);
        assertEquals(0, gallery.getCurrentItem());
    }

    @Test
    public void menuStopsAndStartsTheAnimation() {
        assertEquals("Stop Animation", animationTitle());
        shadowOf(activity).clickMenuItem(R.id.action_stopanimation);
        assertEquals("Background animation stopped", toast());
        assertEquals("Start Animation", animationTitle());
        // While the animation is stopped, four minutes leave the first page in place.
        minutes(4);
        assertEquals(0, gallery.getCurrentItem());

        shadowOf(activity).clickMenuItem(R.id.action_stopanimation);
        assertEquals("Background animation started", toast());
        assertEquals("Stop Animation", animationTitle());
        minutes(4.0 / 3);
        assertEquals(1, gallery.getCurrentItem());
    }

    @Test
    public void leavingStopsTheAnimationAndReturningRestartsItOnlyIfItWasOn() {
        // A controller of its own lets the test drive pause and resume. The activity built by open
        // is left as it is.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        gallery = activity.findViewById(R.id.viewpager);
        // Pausing halts the animation, so four minutes later the page is still 0. Resuming
        // restarts it, and one step reaches page 1.
        controller.pause();
        minutes(4);
        assertEquals(0, gallery.getCurrentItem());
        controller.resume();
        minutes(4.0 / 3);
        assertEquals(1, gallery.getCurrentItem());

        shadowOf(activity).clickMenuItem(R.id.action_stopanimation);
        // After a stop from the menu, pause and resume must not restart the animation: the page
        // stays at 1 and the menu still offers Start.
        controller.pause().resume();
        minutes(4);
        assertEquals(1, gallery.getCurrentItem());
        assertEquals("Start Animation", animationTitle());
    }
}
