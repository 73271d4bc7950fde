package com.pelvitec.lordvishnuchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void mainScreenOpensWithGalleryControlsAnimationAndAd() {
        assertEquals("Chants", activity.getTitle().toString());
        ViewPager gallery = activity.findViewById(R.id.viewpager);
        assertEquals(7, gallery.getAdapter().getCount());
        for (int id : new int[] {R.id.prebtn, R.id.nexbtn, R.id.settingsbtn, R.id.bellbtn, R.id.conchbtn}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        ImageButton play = activity.findViewById(R.id.playbutton);
        assertEquals(R.mipmap.playzz, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertFalse(activity.findViewById(R.id.infotextlayout).isShown());
        assertTrue(activity.adLoaded);

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertEquals(1, gallery.getCurrentItem());
    }
}
