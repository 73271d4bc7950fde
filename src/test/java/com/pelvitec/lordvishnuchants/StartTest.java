/*
 * Checks the main screen just after startup, using the activity field from AppTestBase. It checks
 * the title, the seven gallery pages, the play image and the hidden info layout. It also requires
 * each of six controls to lie wholly inside the window and the ad-loaded flag to be set. It then
 * advances simulated time to check the gallery's automatic paging.
 */
package com.pelvitec.lordvishnuchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void mainScreenOpensWithGalleryControlsAnimationAndAd() {
        assertEquals("Chants", activity.getTitle().toString());
        ViewPager gallery = activity.findViewById(R.id.viewpager);
        assertEquals(7, gallery.getAdapter().getCount());
        for (int id : new int[] {R.id.bellbtn, R.id.prebtn, R.id.playbutton, R.id.nexbtn, R.id.settingsbtn, R.id.conchbtn}) {
            // the whole button lies inside the window
            View control = activity.findViewById(id);
            Rect visible = new Rect();
            assertTrue(control.getGlobalVisibleRect(visible));
            // Full area must equal visible area. For example, a 100 by 50 button with 20 pixels
            // cut off shows 100 by 30, so 3000 against 5000 fails.
            assertEquals(control.getWidth() * control.getHeight(), visible.width() * visible.height());
        }
        ImageButton play = activity.findViewById(R.id.playbutton);
        // Compares the drawable's source resource, so any other image on the button fails.
        assertEquals(R.mipmap.playzz, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertFalse(activity.findViewById(R.id.infotextlayout).isShown());
        assertTrue(activity.adLoaded);

        // Runs every main-looper task due within 80 simulated seconds, after which the gallery
        // must be on page 1.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertEquals(1, gallery.getCurrentItem());
    }
}
