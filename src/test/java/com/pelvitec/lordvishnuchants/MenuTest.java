/*
 * Drives the options menu, the settings icon and the back key, and checks what each one leads to.
 * The largest path copies the current track to public storage as a ringtone or alarm, through the
 * storage permission and system-settings checks. The other tests cover subtitles, share, about and
 * store links with their fallbacks, the rate-or-exit prompt, and reloading the ad when
 * connectivity returns. External storage is mounted before each test. Permission answers are fed
 * to onRequestPermissionsResult with request code 999. Each dialog step acts on the latest dialog,
 * so menu, item and answer calls follow the order in which the app opens them.
 */
package com.pelvitec.lordvishnuchants;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

public class MenuTest extends AppTestBase {

    private static String message() {
        // Fails with a NullPointerException if the latest dialog has no message.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Before
    public void mountStorage() {
        // Mounted storage is what the copy needs; unmountedStorageFails switches it to removed on
        // its own.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private ShadowActivity.PermissionsRequest storageRequest() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The app must ask for exactly WRITE_EXTERNAL_STORAGE under code 999, and answerStorage
        // passes the same code back.
        assertEquals(999, request.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        return request;
    }

    private void answerStorage(int result) {
        // A grant is also recorded on the application, so later permission checks by the app agree
        // with the result passed below.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        }
        // The request's own permission array is handed back, with one result entry to match it.
        activity.onRequestPermissionsResult(999, storageRequest().requestedPermissions, new int[] {result});
        idle();
    }

    /** Checks the copied file, its media entry and the default sound; returns the entry's values. */
    private ContentValues assertSaved(String folder, String choice, int type) throws Exception {
        // The copy is named "Chant Player_" plus the chosen type, for example Chant
        // Player_Ringtone in the Ringtones folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(folder), "Chant Player_" + choice);
        // No track has been changed, so the current track is track1 and the copy must equal its
        // raw bytes.
        assertArrayEquals(activity.getResources().openRawResource(R.raw.track1).readAllBytes(),
                Files.readAllBytes(saved.toPath()));
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        // Only the last insert is checked, because it is the media entry made for this copy.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // The new default sound is the inserted row, whose URI starts with the table URI that the
        // insert went to.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(activity, type).toString()
                .startsWith(insert.getUri().toString()));
        assertEquals(choice + " set sucessfully", toast());
        return insert.getContentValues();
    }

    @Test
    public void ringtoneFromTheMenuAsksForStorageThenIsCopiedAndSet() throws Exception {
        // Item 0 of the list is Ringtone. Confirming it leads to the storage request, because the
        // permission has not been granted yet.
        menu(R.id.action_setasring);
        chooseItem(0);
        assertEquals("Set the current track as Ringtone?", message());
        answer(null, BUTTON_POSITIVE);
        answerStorage(PackageManager.PERMISSION_GRANTED);
        ContentValues entry = assertSaved(Environment.DIRECTORY_RINGTONES, "Ringtone", RingtoneManager.TYPE_RINGTONE);
        assertTrue(entry.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertFalse(entry.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
    }

    @Test
    public void alarmFromTheSettingsIconGoesToTheAlarmsFolder() throws Exception {
        // The permission is granted beforehand, so no storage request comes between confirming and
        // saving.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The settings dialog's ringtone row opens the same list as the menu, and item 1 is Alarm.
        openSettings().findViewById(R.id.ringtone_layout).performClick();
        idle();
        chooseItem(1);
        assertEquals("Set the current track as Alarm?", message());
        answer(null, BUTTON_POSITIVE);
        ContentValues entry = assertSaved(Environment.DIRECTORY_ALARMS, "Alarm", RingtoneManager.TYPE_ALARM);
        assertFalse(entry.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertTrue(entry.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
    }

    @Test
    public void withoutTheSystemSettingsGrantItOpensThatScreen() {
        // Setting the write-settings op to errored makes the app treat that grant as missing. It
        // explains this, then opens the system's manage-write-settings screen for this package.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        menu(R.id.action_setasring);
        chooseItem(0);
        answer(null, BUTTON_POSITIVE);
        assertTrue(message().startsWith("You need to allow Chant Player app to modify system settings"));
        answer(null, BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:com.pelvitec.lordvishnuchants", settings.getDataString());
    }

    @Test
    public void anEarlierRefusalExplainsFirstAndADenialIsExplained() {
        // When a rationale is due, the app explains first and requests nothing until its
        // explanation dialog is confirmed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        menu(R.id.action_setasring);
        chooseItem(0);
        answer(null, BUTTON_POSITIVE);
        assertTrue(message().startsWith("You need to grant access to read and write external storage"));
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        answer(null, BUTTON_POSITIVE);
        // A denial after the request brings up a third message, about write permission.
        answerStorage(PackageManager.PERMISSION_DENIED);
        assertTrue(message().startsWith("We need write permission to your external storage"));
    }

    @Test
    public void unmountedStorageFails() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Removed storage makes the copy fail even with the permission granted, and only a toast
        // reports the failure.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        menu(R.id.action_setasring);
        chooseItem(0);
        answer(null, BUTTON_POSITIVE);
        assertEquals("Failed to set Ringtone", toast());
    }

    @Test
    public void subtitleMenuShowsAndHidesTheCurrentLine() {
        // Moving to track 2 first means the line checked later belongs to that track, not to the
        // first one.
        click(R.id.nexbtn);
        menu(R.id.subtitle);
        // The first toggle hides the subtitle panel, which is showing after the track change. The
        // second toggle shows it again with the current line.
        assertFalse(activity.findViewById(R.id.main_subs_parent).isShown());
        menu(R.id.subtitle);
        assertTrue(activity.findViewById(R.id.main_subs_parent).isShown());
        assertEquals("Om Namo Bhagavate Vasudevaya", text(R.id.main_subtitle));
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        menu(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text is carried inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hey! Check out this Chant Player app! \nhttp://play.google.com/store/apps/details?id="
                + "com.pelvitec.lordvishnuchants", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsTheVersionAndMoreAppsOpensTheStore() {
        menu(R.id.action_about);
        // The about dialog's positive button and the More apps item open the same store search,
        // and the Om item opens a web page.
        assertEquals("Chant Player 1.0", message());
        answer(null, BUTTON_POSITIVE);
        assertEquals("market://search?q=pub:Acme+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        menu(R.id.moreapps);
        assertEquals("market://search?q=pub:Acme+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        menu(R.id.action_about_om);
        assertEquals("https://en.wikipedia.org/wiki/Om", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAStoreAppTheWebPageOpensAndWithoutABrowserAToast() {
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The market URI therefore fails, and the app's fallback is
        // tried.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Acme+Studio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web developer page gets a resolving activity. The Om page has none, so that
        // attempt ends in a toast.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        menu(R.id.moreapps);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        menu(R.id.action_about_om);
        assertEquals("Cant open the browser", toast());
    }

    @Test
    public void backAsksToRateUntilRatedThenToExit() {
        // No rating has been recorded yet, so back offers to rate, and Rate now opens the store
        // page without finishing the activity.
        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to rate this app?", message());
        assertEquals("Rate now", prompt.getButton(BUTTON_POSITIVE).getText().toString());
        answer(null, BUTTON_POSITIVE);
        assertEquals("market://details?id=com.pelvitec.lordvishnuchants",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        // A new activity reads the rate_check flag that Rate now wrote to rate_sp. Its back dialog
        // is therefore the exit prompt, with the positive button renamed Cancel.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("Exit Chant Player ?", message());
        assertEquals("Cancel", ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).getText().toString());
        // The negative button finishes the activity.
        answer(null, BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedAdLoadsAgainWhenTheNetworkComesBack() {
        ShadowConnectivityManager network = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // The connected network info is kept so it can be restored later. Clearing the active
        // network makes the ad load during setup fail.
        NetworkInfo connected = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.adLoaded);

        // EXTRA_NO_CONNECTIVITY false marks the broadcast as a reconnection.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        network.setActiveNetworkInfo(connected);
        // With the network restored, the receiver asks for the ad again and the load succeeds.
        activity.sendBroadcast(change);
        idle();
        assertTrue(activity.adLoaded);

        // a load asked for now would fail: once loaded, a broadcast asks for none
        network.setActiveNetworkInfo(null);
        activity.sendBroadcast(change);
        idle();
        assertTrue(activity.adLoaded);
    }
}
