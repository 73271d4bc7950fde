/*
 * Launches the app the way the home screen would, using the package's launcher intent to build
 * MainActivity and run it through to visible. It then prints what a user would see: the title,
 * every shown non-empty text, the gallery's page count and the options menu titles. Nothing is
 * asserted, so the run only reports.
 */
package com.pelvitec.lordvishnuchants;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric, the host here, builds MainActivity from the manifest's launcher intent,
 * and this prints what the main screen shows. Run by name: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelvitec.lordvishnuchants");
        // The activity is driven through create, start, resume and visible in that order, so its
        // views are attached to a window and can report themselves as shown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher)
                .create().start().resume().visible().get();
        // Runs the tasks queued on the main looper during startup, so the printed screen reflects
        // them.
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("Title: " + activity.getTitle());
        printTexts(activity.getWindow().getDecorView());
        ViewPager gallery = activity.findViewById(R.id.viewpager);
        System.out.println("Gallery pages: " + gallery.getAdapter().getCount());
        // The options menu may be null when none was created; the loop's null check then prints no
        // menu lines.
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
    }

    /**
     * Walks the view tree depth first and skips whole hidden subtrees. A TextView with empty text
     * prints nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
