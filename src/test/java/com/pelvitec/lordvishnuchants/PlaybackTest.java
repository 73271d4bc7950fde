/*
 * Exercises the player from the main screen and the settings dialog. It covers play and pause,
 * next and previous with their wrap-around second press, replay limits, the sleep timer,
 * background music, bell and conch, and the pause or notification on an incoming call or on
 * leaving. A track's end is simulated by firing the completion listener of
 * activity.player.currentPlayer, and each click or spinner choice is followed by idling the main
 * looper. The counter shows "Count:n", with " / max" added when a replay limit is set, or the
 * remaining time as hh:mm:ss while the timer runs. The private fields soundPlayer and soundPool
 * are read by reflection.
 */
package com.pelvitec.lordvishnuchants;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class PlaybackTest extends AppTestBase {

    private int playImage() {
        // Returns the mipmap that the play button shows: playzz when stopped or paused, pausezz
        // while playing.
        return shadowOf(((ImageButton) activity.findViewById(R.id.playbutton)).getDrawable()).getCreatedFromResId();
    }

    private int playingResId() {
        return shadowOf(activity.player.currentPlayer).getSourceResId();
    }

    /** The host reports the end of the track that is playing. */
    private void finishTrack() {
        // The shadow calls the completion listener directly, and idling then runs whatever the
        // activity posts in response.
        shadowOf(activity.player.currentPlayer).invokeCompletionListener();
        idle();
    }

    private void assertCompleted() {
        assertEquals("Playing completed", toast());
        assertEquals("Playing completed", notificationText());
        assertEquals(R.mipmap.playzz, playImage());
        assertFalse(activity.playing);
    }

    @Test
    public void playPausesAndResumesTheSamePlayer() {
        click(R.id.playbutton);
        assertEquals("Playing: Chant 1", text(R.id.playing_tv));
        assertEquals("Count:1", text(R.id.counts_tv));
        assertEquals(R.mipmap.pausezz, playImage());
        assertTrue(activity.findViewById(R.id.main_subs_parent).isShown());
        assertEquals("Om Namo Narayanaya", text(R.id.main_subtitle));
        // The MediaPlayer object is kept so the test can check that resuming reuses it rather than
        // building a new one.
        MediaPlayer player = activity.player.currentPlayer;
        assertEquals(R.raw.track1, playingResId());
        assertTrue(player.isPlaying());

        click(R.id.playbutton);
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.playzz, playImage());

        click(R.id.playbutton);
        assertSame(player, activity.player.currentPlayer);
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.pausezz, playImage());
    }

    @Test
    public void nextAndPreviousWrapAroundOnASecondPress() {
        // From Chant 1 one press gives Chant 2, and two more reach the fourth track, Om Chant,
        // which plays omchant.
        click(R.id.nexbtn);
        assertEquals("Playing: Chant 2", text(R.id.playing_tv));
        click(R.id.nexbtn);
        click(R.id.nexbtn);
        assertEquals(R.raw.omchant, playingResId());
        assertEquals("Om", text(R.id.main_subtitle));

        // Past the last track the first press only warns while the track keeps playing, and a
        // second press wraps round to Chant 1.
        click(R.id.nexbtn);
        assertEquals("Press again to start from beginning", toast());
        assertEquals(R.raw.omchant, playingResId());
        click(R.id.nexbtn);
        assertEquals("Playing: Chant 1", text(R.id.playing_tv));
        assertEquals(R.raw.track1, playingResId());

        // At the first track previous also needs two presses before it reaches Om Chant, and one
        // more previous gives Chant 3.
        click(R.id.prebtn);
        assertEquals("Press again to start from last", toast());
        click(R.id.prebtn);
        assertEquals("Playing: Om Chant", text(R.id.playing_tv));
        click(R.id.prebtn);
        assertEquals(R.raw.track3, playingResId());
    }

    @Test
    public void mixedWrapPressesLandBesideTheTrackLastPlayed() {
        // A previous press on Chant 1 only arms the wrap, and next then moves on from Chant 1 to
        // Chant 2.
        click(R.id.prebtn);
        click(R.id.nexbtn);
        assertEquals("Playing: Chant 2", text(R.id.playing_tv));
        // From Chant 2 three presses give Chant 3, then Om Chant, then the wrap warning. Previous
        // then steps back from Om Chant to Chant 3.
        for (int i = 0; i < 3; i++) {
            click(R.id.nexbtn);
        }
        click(R.id.prebtn);
        assertEquals("Playing: Chant 3", text(R.id.playing_tv));
    }

    @Test
    public void playAndRingtoneWhileAWrapWaitsUseTheTrackLastPlayed() throws Exception {
        // The armed wrap leaves the track unchanged, so play starts Chant 1.
        click(R.id.prebtn);
        click(R.id.playbutton);
        assertEquals("Playing: Chant 1", text(R.id.playing_tv));
        assertEquals(R.raw.track1, playingResId());
        click(R.id.prebtn);
        assertEquals("Playing: Om Chant", text(R.id.playing_tv));

        // Next on the last track only arms its wrap, so the ringtone copy still comes from
        // omchant.
        click(R.id.nexbtn);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        menu(R.id.action_setasring);
        chooseItem(0);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                "Chant Player_Ringtone");
        assertArrayEquals(activity.getResources().openRawResource(R.raw.omchant).readAllBytes(),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void presetReplayCountStopsPlaybackPastTheLimit() {
        MusicSettingsDialog settings = openSettings();
        // Spinner position 1 sets a limit of 11, shown as "Count:1 / 11" before anything plays.
        choose(settings.replaySpinner, 1);
        assertEquals("Count:1 / 11", text(R.id.counts_tv));
        click(R.id.playbutton);
        // Ten completions each replay the track and count from 2 to 11. The eleventh completion
        // goes past the limit and ends playback.
        for (int i = 2; i <= 11; i++) {
            finishTrack();
            assertEquals("Count:" + i + " / 11", text(R.id.counts_tv));
        }
        assertTrue(activity.playing);
        finishTrack();
        assertCompleted();
        // Past the limit the player is released, leaving no current player.
        assertNull(activity.player.currentPlayer);
    }

    @Test
    public void unlimitedCountJustCounts() {
        click(R.id.playbutton);
        finishTrack();
        finishTrack();
        assertEquals("Count:3", text(R.id.counts_tv));
        assertTrue(activity.playing);
    }

    @Test
    public void typedReplayCountRefusesBlankAndZeroAndSetsANumber() {
        MusicSettingsDialog settings = openSettings();
        // Position 6 opens the typed-count dialog, and an empty entry or 0 is refused with a
        // toast.
        choose(settings.replaySpinner, 6);
        answer("", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter the correct value", toast());
        settings.findViewById(R.id.reply_layout).performClick();
        answer("0", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter the correct value", toast());
        // The refused entries leave maxCount at 2999.
        assertEquals(2999, activity.maxCount);

        settings.findViewById(R.id.reply_layout).performClick();
        // A limit of 2 completes after two finishes: counts 1 and 2, then stop.
        answer("2", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Count:1 / 2", text(R.id.counts_tv));
        click(R.id.playbutton);
        finishTrack();
        finishTrack();
        assertCompleted();
    }

    @Test
    public void cancelledReplayDialogPutsTheSpinnerBack() {
        MusicSettingsDialog settings = openSettings();
        choose(settings.replaySpinner, 6);
        // Cancelling the typed dialog returns the spinner to position 0 instead of leaving it on
        // the typed entry.
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, settings.replaySpinner.getSelectedItemPosition());
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() {
        MusicSettingsDialog settings = openSettings();
        click(R.id.playbutton);
        // Timer position 1 shows 00:05:00 at once. 61 seconds later 300 − 61 = 239 seconds remain,
        // shown as 00:03:59.
        choose(settings.timerSpinner, 1);
        assertEquals("00:05:00", text(R.id.counts_tv));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:03:59", text(R.id.counts_tv));
        // Four more minutes run past the remaining 239 seconds, so playback completes and the
        // timer spinner returns to 0.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertCompleted();
        assertEquals(0, settings.timerSpinner.getSelectedItemPosition());
    }

    @Test
    public void timerShowsHoursMinutesAndSeconds() {
        MusicSettingsDialog settings = openSettings();
        // Position 6 shows 03:00:00. After 3661 seconds, 10800 − 3661 = 7139 seconds remain, shown
        // as 01:58:59.
        choose(settings.timerSpinner, 6);
        assertEquals("03:00:00", text(R.id.counts_tv));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3661));
        assertEquals("01:58:59", text(R.id.counts_tv));
    }

    @Test
    public void noTimerEntryCancelsTheCountdown() {
        MusicSettingsDialog settings = openSettings();
        // Position 0 cancels the running countdown and restores the count text. Eleven minutes
        // later nothing has changed and no completion notification has been posted.
        choose(settings.timerSpinner, 2);
        choose(settings.timerSpinner, 0);
        assertEquals("Count:1", text(R.id.counts_tv));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals("Count:1", text(R.id.counts_tv));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void typedMinutesStartTheTimerAndBlankIsRefused() {
        MusicSettingsDialog settings = openSettings();
        settings.findViewById(R.id.timer_layout).performClick();
        // A lone space is refused, just as an empty entry is.
        answer(" ", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter the time in minutes", toast());
        settings.findViewById(R.id.timer_layout).performClick();
        answer("2", DialogInterface.BUTTON_POSITIVE);
        assertEquals("00:02:00", text(R.id.counts_tv));
        // Two typed minutes show 00:02:00 and move the spinner to position 7, the typed entry.
        assertEquals(7, settings.timerSpinner.getSelectedItemPosition());
    }

    @Test
    public void settingsFromTheMenuServeTheTypedDialogs() {
        // The menu opens the settings dialog as well. It is reached as the latest dialog, and its
        // reply row leads to the same typed-count dialog.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.reply_layout).performClick();
        answer("5", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Count:1 / 5", text(R.id.counts_tv));
    }

    @Test
    public void backgroundMusicLoopsUntilStopped() {
        MusicSettingsDialog settings = openSettings();
        choose(settings.bgMusicSpinner, 1);
        // soundPlayer is private, so it is read by reflection.
        ChainedSoundPlayer sound = ReflectionHelpers.getField(activity, "soundPlayer");
        assertTrue(sound.currentPlayer.isPlaying());
        assertEquals(R.raw.rain, shadowOf(sound.currentPlayer).getSourceResId());
        // The looping player keeps a next MediaPlayer ready. On completion that player becomes
        // current, and a new next player with the same sound is queued.
        MediaPlayer queued = sound.nextPlayer;
        shadowOf(sound.currentPlayer).invokeCompletionListener();
        assertSame(queued, sound.currentPlayer);
        assertEquals(R.raw.rain, shadowOf(sound.nextPlayer).getSourceResId());

        choose(settings.bgMusicSpinner, 2);
        assertEquals(R.raw.sruthi, shadowOf(sound.currentPlayer).getSourceResId());
        // Position 0 stops the background music and drops the current player, and the stop_bg menu
        // item does the same.
        choose(settings.bgMusicSpinner, 0);
        assertNull(sound.currentPlayer);

        choose(settings.bgMusicSpinner, 1);
        shadowOf(activity).clickMenuItem(R.id.stop_bg);
        assertEquals("Background music stopped", toast());
        assertNull(sound.currentPlayer);
    }

    @Test
    public void trackChosenInSettingsPlays() {
        choose(openSettings().trackSpinner, 2);
        assertEquals("Playing: Chant 3", text(R.id.playing_tv));
        assertEquals(R.raw.track3, playingResId());
        assertTrue(activity.player.currentPlayer.isPlaying());
    }

    @Test
    public void bellAndConchSoundOnlyOnceLoaded() {
        // Sounds play only after SoundPool reports them loaded, and before that the bell neither
        // plays nor vibrates.
        SoundPool pool = ReflectionHelpers.getField(activity, "soundPool");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Vibrator.class);
        click(R.id.bellbtn);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.bell));
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        shadowOf(pool).notifyResourceLoaded(R.raw.bell, true);
        click(R.id.bellbtn);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.bell));
        // Once loaded, a bell press plays the sound and vibrates for 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        click(R.id.conchbtn);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.conch));
    }

    @Test
    public void incomingCallPausesPlaybackAndMusic() {
        choose(openSettings().bgMusicSpinner, 1);
        click(R.id.playbutton);
        // Ringing pauses the track, stops the background music and posts an "Audio paused"
        // notification.
        shadowOf((TelephonyManager) activity.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(activity.player.currentPlayer.isPlaying());
        assertEquals(R.mipmap.playzz, playImage());
        assertNull(((ChainedSoundPlayer) ReflectionHelpers.getField(activity, "soundPlayer")).currentPlayer);
        assertEquals("Audio paused", notificationText());
    }

    @Test
    public void leavingWhilePlayingPostsANotificationThatReopensTheApp() {
        // A controller of its own is needed to pause and resume the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        click(R.id.playbutton);
        // Pausing while playing posts "Is playing", whose content intent opens MainActivity.
        // Resuming removes it.
        controller.pause();
        assertEquals("Is playing", notificationText());
        Notification shown = notifications().get(0);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        controller.resume();
        assertTrue(notifications().isEmpty());
    }
}
