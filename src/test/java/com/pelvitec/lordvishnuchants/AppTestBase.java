/*
 * Gives each test class a MainActivity started as the launcher starts it, plus helpers that act on
 * it and then drain the main looper, so that posted work such as listeners, dialogs and toasts has
 * run before a test asserts. open resets the player statics before building the activity, because
 * static fields would otherwise carry values from one test into the next. The remaining helpers
 * read toasts, dialogs and notifications through Robolectric shadows. answer and chooseItem act on
 * the latest dialog, so each must come after the action that opened it.
 */
package com.pelvitec.lordvishnuchants;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Opens MainActivity as the launcher does, the host giving every sound one second of media. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    MainActivity activity;

    @Before
    public void open() {
        // a new process starts with the player's statics unset
        ChainedAudioPlayer.state = -1;
        // Both statics go back to -1 before the activity is built, so it starts as it would in a
        // fresh process.
        MainActivity.pausedPlayerIndex = -1;
        // Each MediaPlayer source reports a 1000 ms duration and no preparation delay, so players
        // prepare and can complete while the looper is paused.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup drives create, start, resume and making visible, as a normal launch does.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the click handler posted to the main looper.
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    MusicSettingsDialog openSettings() {
        click(R.id.settingsbtn);
        // The field is read after the click, so it holds the dialog that the click just opened.
        return activity.settingsDialog;
    }

    static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** Picks an entry of the latest list dialog. */
    static void chooseItem(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into the latest dialog's field and presses its button. */
    static void answer(String typed, int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // null leaves the field alone, for dialogs that are answered with a button only.
        if (typed != null) {
            ((EditText) shadowOf(dialog).getView()).setText(typed);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    String notificationText() {
        List<Notification> shown = notifications();
        // Only the first notification is read, and null means that none is showing.
        return shown.isEmpty() ? null : shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
