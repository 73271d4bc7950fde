/*
 * Main screen of a chant player. Buttons, the options menu and dialogs drive a ChainedAudioPlayer
 * for the chant tracks, a ChainedSoundPlayer for ambient background sound, and a SoundPool for the
 * bell and conch effects. Track buttons move trackIndex through the parallel track arrays, and
 * playCurrentTrack copies it into lastTrackIndex, which play, subtitles and ringtone saving then
 * read. A repeat counter (repeatCount against maxCount) and an optional minute timer share the
 * counts label and decide when playback stops. onResume and onPause pair up notification,
 * animation, ad and connectivity-receiver work, and onDestroy releases the players and the call
 * listener.
 */
package com.pelvitec.lordvishnuchants;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for the six buttons registered in onCreate, and as a
 * ConnectivityListener fed by connectivityReceiver while it is registered.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ConnectivityListener {

	public static int pausedPlayerIndex = -1;

	/**
	 * Holds the latest PlaybackTimer from startTimer. cancelTimer cancels it but keeps the
	 * reference, so a non-null value only tells that a timer was started at some point.
	 */
	CountDownTimer 		minuteTimer;
	ChainedAudioPlayer player;
	private ChainedSoundPlayer soundPlayer;
	ImageButton playButton;
	private TextView playingView;
	TextView countsView;
	int bgMusicArrayId, tracksArrayId, replayArrayId, timerArrayId;
	String trackName;
	/**
	 * Current pass number shown on the counts label. onCountTick increments it and sets it back to
	 * 1 once it exceeds maxCount.
	 */
	private int repeatCount = 1;
	int bgMusicSelected = 0;
	int lastTrackIndex = 0;
	int replaySelection = 0;
	int timerSelection = 0;
	int trackIndex = 0;
	/**
	 * Set true only through showPlayingInfo and playCurrentTrack. togglePlayback reads it to
	 * choose between starting and pausing.
	 */
	Boolean playing = false;
	Boolean timerActive = false;
	Boolean effectsEnabled = false;
	Boolean rateChecked = false;
	private Vibrator vibrator;
	private SoundPool soundPool;
	private CallStateListener phoneListener;
	private List<String> trackNames;
	private int bellSoundId, conchSoundId;
	/**
	 * Upper bound for repeatCount. While it holds its initial 2999, resetCount and onCountTick
	 * print only "Count:n"; any other value adds " / max" to the label.
	 */
	int maxCount = 2999;
	/**
	 * Chooses the target in saveRingtone. Only 0 writes to the ringtones folder and sets the
	 * default ringtone; every other value, including the initial -1, takes the alarm path.
	 */
	int ringtoneType = -1;
	private LinearLayout subsParent;
	private RelativeLayout infoLayout;
	private AdRequest adRequest;
	private Menu optionsMenu;
	private ConnectivityReceiver connectivityReceiver;
	private AdView adView;
	boolean adLoaded = false;
	MusicSettingsDialog settingsDialog;

	private AdListener  adListener = new AdStateListener(this);
	/**
	 * trackRawIds, trackRawIdsAlt, trackNames and subtitles are all read with the same index
	 * (trackIndex in playCurrentTrack, lastTrackIndex elsewhere, as trackIndex may hold a pending
	 * wrap-around mark), so they must keep the same length and order. The wrap-around in nextTrack
	 * and previousTrack uses trackRawIds.length.
	 */
	private int[] trackRawIds = new int[] { R.raw.track1,
			R.raw.track2, R.raw.track3, R.raw.omchant, };
	private int[] trackRawIdsAlt = new int[] { R.raw.track1,
			R.raw.track2, R.raw.track3,  R.raw.omchant };
	/**
	 * playEffect passes the entry unchanged to soundPlayer.play. Index 0 holds 0 rather than a raw
	 * resource id.
	 */
	private int[] ambientRawIds = new int[] { 0, R.raw.rain, R.raw.sruthi,};
	/**
	 * Set by startAnimation and cleared by stopAnimation. The menu toggle and
	 * updateAnimationMenuItem test it for null.
	 */
	private CountDownTimer animationTimer = null;
	boolean animating = false;
	private final Context context = this;
	boolean skipNextSelection = false;
	/**
	 * A single id is used for every notification, so each showNotification replaces the previous
	 * one and cancelNotification clears whichever one is shown.
	 */
	private final int notificationId = 7247374;
	ViewPager viewPager;

	private String[] subtitles;
	private TextView subtitleView;


	/**
	 * Play button handler. On first use it reveals the counts label at "Count:0". When playing, it
	 * pauses and restores the play icon. When not playing and ChainedAudioPlayer.state is 1, the
	 * player resumes in place. Otherwise the track at lastTrackIndex starts from the top, any
	 * notification is cleared, and the label is rewritten only while repeatCount is still 1, so a
	 * count in progress survives a restart.
	 */
	private void togglePlayback() {
		if (!countsView.isShown()) {
			countsView.setVisibility(View.VISIBLE);
			countsView.setText("Count:0");
		}
		if (!playing) {
			if (ChainedAudioPlayer.state == 1) {
				player.resume();
				showPlayingInfo();
				return;
			}
			player.play(trackRawIds[lastTrackIndex], trackRawIdsAlt[lastTrackIndex]);
			cancelNotification();
			if (repeatCount == 1) {
				resetCount();
			}
			showPlayingInfo();
			playingView.setText("Playing: " + this.trackNames.get(this.lastTrackIndex).trim());
			refreshSubtitle();
		} else {
			player.pause();
			playButton.setImageResource(R.mipmap.playzz);
			playing = false;
		}
	}

	/**
	 * Shared by the resume path and the fresh-start path, so both set the pause icon and the
	 * playing flag together.
	 */
	private void showPlayingInfo(){
		infoLayout.setVisibility(View.VISIBLE);
		playButton.setImageResource(R.mipmap.pausezz);
		playing = true;
	}

	final void stopBackgroundMusic(){
		soundPlayer.stop();
	}

	/**
	 * Starts counting again at 1. For example, with maxCount 5 the label reads "Count:1 / 5".
	 */
	final void resetCount() {
		this.repeatCount = 1;
		if (this.maxCount == 2999)
			this.countsView.setText("Count:" + this.repeatCount);
		else
			this.countsView.setText("Count:" + this.repeatCount + " / " + this.maxCount);
	}

	/**
	 * Clears any earlier notification before posting "Playing completed". The play icon is left to
	 * the caller; onCountTick sets it before calling here.
	 */
	final void onPlaybackCompleted() {
		cancelNotification();
		showNotification("Playing completed");
		playing = false;
	}

	/**
	 * Clears timerActive even when no timer exists, so onCountTick counts again afterwards.
	 */
	final void cancelTimer() {
		if (minuteTimer != null) {
			minuteTimer.cancel();
			// "No Timer" is written only when no replay count is chosen.
			if (replaySelection == 0)
				countsView.setText("No Timer");
		}
		timerActive = false;
	}
	/**
	 * The three-character LengthFilter and the numeric keyboard keep the entry to at most three
	 * digits, matching the 1-999 prompt. The EditText is handed to TimerInputListener for the OK
	 * button.
	 */
	final void showTimerDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage("Enter time in Minutes (1-999)");
		EditText maxtime_et = new EditText(MainActivity.this);
		maxtime_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		maxtime_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setView(maxtime_et);
		builder.setPositiveButton("OK", new TimerInputListener(MainActivity.this, maxtime_et));
		builder.setNegativeButton("Cancel", new ResetSelectionClickListener(
				MainActivity.this));
		builder.show();
	}

	/**
	 * Same three-digit numeric entry as the timer dialog. The EditText goes to
	 * ReplayCountDialogListener, and Cancel goes to ReplayCancelListener.
	 */
	final void showReplayDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage("Enter the reply counts (Max: 999)");
		EditText maxCount_et = new EditText(MainActivity.this);
		maxCount_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				3) });
		maxCount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setView(maxCount_et);
		builder.setPositiveButton("OK", new ReplayCountDialogListener(MainActivity.this, maxCount_et));
		builder.setNegativeButton("Cancel",
				new ReplayCancelListener(MainActivity.this));
		builder.show();
	}
    /**
     * Called through connectivityReceiver, which is registered only between onResume and onPause.
     * While adLoaded is false, the banner gets another request each time the network comes back.
     */
    @Override
	public void onConnected() {
		if (!adLoaded)
			adView.loadAd(adRequest);
	}


	/**
	 * Advances the repeat count unless a minute timer is active, in which case ticks are ignored.
	 * Example with maxCount 3: at repeatCount 3 the next tick makes it 4, which exceeds 3, so the
	 * count returns to 1, the player stops, the icon resets, and a toast and a notification report
	 * completion. At repeatCount 1 the label simply becomes "Count:2 / 3".
	 */
	public void onCountTick() {
		if (timerActive)
		{
			return;
		}
		repeatCount++;
		if (repeatCount > maxCount) {
			repeatCount = 1;
			player.stop();
			playButton.setImageResource(R.mipmap.playzz);
			showToast("Playing completed");
			onPlaybackCompleted();

		} else {
			if (maxCount == 2999) countsView.setText("Count:" + repeatCount);
			else
			countsView.setText("Count:" + repeatCount + " / " + maxCount);
		}


	}


	@Override
	public void onDisconnected() {
	}


	/**
	 * Sets the menu title from whether animationTimer is null. It does nothing before
	 * onCreateOptionsMenu has stored optionsMenu. resumeAnimation later reads this title back.
	 */
	private void updateAnimationMenuItem(){
		if (optionsMenu != null){
			MenuItem item = optionsMenu.findItem(R.id.action_stopanimation);
			if (animationTimer == null) {
				item.setTitle("Start Animation");
			    return;	
			}
			item.setTitle("Stop Animation");

		}
	}

	/**
	 * Either shows the subtitle panel filled from subtitles[lastTrackIndex] or hides it. The
	 * subtitles array therefore needs an entry for every track index.
	 */
	private void toggleSubtitle(){
		if (!this.subsParent.isShown()) {
			this.subtitleView.setText(subtitles[lastTrackIndex]);
			this.subsParent.setVisibility(View.VISIBLE);
			return;
		}
		this.subsParent.setVisibility(View.GONE);
	}

	/**
	 * Runs after a track starts. If the subtitle view still holds the fixed "Om Sri Sai Ram" text,
	 * toggleSubtitle runs once first, which shows a hidden panel or hides a shown one. A panel
	 * that is then visible gets the subtitle for lastTrackIndex.
	 */
	private void refreshSubtitle(){
		if (this.subtitleView.getText().toString().trim().equalsIgnoreCase("Om Sri Sai Ram")) 
		{
			toggleSubtitle();
		}
		if (subsParent.isShown()){
			this.subtitleView.setText(subtitles[lastTrackIndex]);
		}
	}
	/**
	 * The message is the app name plus the installed versionName, with "4.4" used if the package
	 * lookup fails. One ConfirmDialogListener serves both buttons.
	 */
	private void showAboutDialog() {

		String versionName;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			versionName = "4.4";
			e1.printStackTrace();

		}

	    ConfirmDialogListener dialogClickListener = new ConfirmDialogListener(MainActivity.this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.app_name) + " " + versionName)
				.setPositiveButton("Try more apps!", dialogClickListener)
				.setNegativeButton("OK", dialogClickListener).show();
	}

	/**
	 * Tries the store app's market URI first and returns if it opens. ActivityNotFoundException
	 * leads to the web listing instead. An exception from the second startActivity reaches the
	 * caller, and onOptionsItemSelected catches it.
	 */
	final void openMarketPage() {
		try {
			Intent appintent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Acme+Studio"));
			startActivity(appintent);
			return;
		} catch (ActivityNotFoundException e) {
			// no store app installed, fall back to the web listing
		}
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/developer?id=Acme+Studio"));
		startActivity(intent);

	}

	/**
	 * Lists the setas_array entries. RingtoneChoiceListener receives the chosen index.
	 */
	private void showSetAsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		final RingtoneChoiceListener listener = new RingtoneChoiceListener(MainActivity.this);
		builder.setTitle("Select The Action")
				.setItems(R.array.setas_array, listener);
		builder.show();

	}

	/**
	 * Sends a plain-text store link built from getPackageName through a system chooser.
	 */
	private void shareApp() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Hey! Check out this " + getString(R.string.app_name)
								+ " app! " + "\nhttp://play.google.com/store/"
								+ "apps/details?id=" + getPackageName());
		shareIntent.setType("text/plain");
		startActivity(Intent.createChooser(shareIntent, "Share this app"));
	}

	private void cancelNotification() {
		((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(this.notificationId);
	}

	/**
	 * Back button path. Until rateChecked is true, the dialog asks for a rating with "Rate now";
	 * after that, it asks to exit with "Cancel". Both buttons share one ExitDialogListener, which
	 * is told which button was pressed.
	 */
	private void showExitDialog() {
		String confirmStr = "Exit " + getString(R.string.app_name) + " ?";
		String rateStr = "Would you like to rate this app?";

		boolean isRateChecked = this.rateChecked.booleanValue();
		String positiveStr;
		if (!isRateChecked) {
			confirmStr = rateStr;
			positiveStr = "Rate now";
		} else
			positiveStr = "Cancel";

		ExitDialogListener dialogClickListener = new ExitDialogListener(MainActivity.this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(confirmStr)
				.setPositiveButton(positiveStr, dialogClickListener)
				.setNegativeButton("Exit", dialogClickListener).show();
	}
	

	/**
	 * Restarts the animation on resume unless the menu item reads "Start Animation", meaning the
	 * user stopped it. The title is checked instead of the timer because onPause's stopAnimation
	 * has already set animationTimer to null. Without optionsMenu, nothing restarts.
	 */
	private void resumeAnimation() {
		if (optionsMenu != null && !optionsMenu.findItem(R.id.action_stopanimation).getTitle().toString().trim().equalsIgnoreCase("Start Animation")) {
            startAnimation();
		}
	}

	private void showPage(final int pageNumber, boolean animate) {
		viewPager.setCurrentItem(pageNumber, animate);
	}


	/**
	 * cancelTimer runs before the new timer is created, so an older PlaybackTimer is cancelled and
	 * timerActive is cleared first. The new timer gets the minute count and a 1000 ms tick.
	 * repeatCount becomes 1, but the label is not rewritten here.
	 */
	void startTimer(Integer minutescount) {
		infoLayout.setVisibility(View.VISIBLE);
		repeatCount = 1;
		cancelTimer();
		minuteTimer = new PlaybackTimer(MainActivity.this,
				minutescount.intValue(), 1000L).start();
	}

	/**
	 * Used by checkWriteSettingsPermission. Its OK button goes to CancelSettingsListener.
	 */
	void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton("OK", new CancelSettingsListener(MainActivity.this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Message dialog whose OK button goes to StoragePermissionListener together with the
	 * requestPermission flag.
	 */
	private void showPermissionDialog(String message, boolean requestPermission) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setPositiveButton("OK", new StoragePermissionListener(MainActivity.this, requestPermission));
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Copies a raw track to shared storage and registers it as the default ringtone or alarm. It
	 * returns true only when every step through setActualDefaultRingtoneUri finishes. It returns
	 * false without trying when external storage is not mounted, and any exception during the copy
	 * or registration is logged under trackName and also gives false.
	 */
	private boolean saveRingtone(int rawResId, String title) {
		boolean result = false;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File root;
			if (ringtoneType == 0)
				root = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
			else {
				root = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS);
			}
			// The result of mkdirs is not checked. A folder that cannot be created surfaces as the
			// FileOutputStream exception below.
			root.mkdirs();
			// The file name is the app name, "_" and trackName with no extension added, so saving
			// the same track again writes over the same file.
			String fileName = getResources().getString(R.string.app_name)
					+ "_" + trackName;
			String tag = trackName;
			File outFile = new File(root, fileName);
			InputStream input = null;
			FileOutputStream output = null;
			try {
				input = this.context.getResources().openRawResource(rawResId);
				output = new FileOutputStream(outFile);
				byte[] buffer = new byte[1024];

				int readCount;
				// read returns -1 at the end of the stream, which ends the loop. Data is copied in
				// chunks of up to 1024 bytes.
				while ((readCount = input.read(buffer)) > 0) {
					output.write(buffer, 0, readCount);
				}

				String absPath = outFile.getAbsolutePath();

				// The MediaStore row points at the file path and uses the given title. Exactly one
				// of IS_RINGTONE and IS_ALARM is true, following ringtoneType, and the
				// notification and music flags are false.
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, absPath);
				values.put(MediaStore.MediaColumns.TITLE, title);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");

				if (ringtoneType == 0) {
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
				} else {
					values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, true);
				}

				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);

				Uri mediaUri = MediaStore.Audio.Media.getContentUriForPath(absPath);
				// drop any earlier entry for the same file before inserting it again
				this.context.getContentResolver()
						.delete(mediaUri,
								MediaStore.MediaColumns.DATA + "=?", new String[] { absPath });

				// The returned uri becomes the default sound below. The scan announces the new
				// file to the media scanner.
				Uri uri = this.context.getContentResolver().insert(mediaUri, values);

				MediaScannerConnection.scanFile(context,
						new String[] { absPath },
						new String[] { "audio/mpeg" },
						null);
				if (ringtoneType == 0)
					RingtoneManager.setActualDefaultRingtoneUri(this.context, RingtoneManager.TYPE_RINGTONE, uri);
				else {
					RingtoneManager.setActualDefaultRingtoneUri(this.context, RingtoneManager.TYPE_ALARM, uri);
				}
				result = true;
			} catch (Exception e) {
				Log.e(tag, "Error writing " + fileName, e);
			} finally {
				// Both streams are closed here whether or not the copy succeeded. Close failures
				// are swallowed and do not change result.
				try {
					if (input != null) {
						input.close();
					}
					if (output != null) {
						output.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return result;
	}


	/**
	 * Builds an adapter from a string-array resource. Honeycomb and later use the platform
	 * dropdown row; earlier releases use the app's spinnergblayout.
	 */
	ArrayAdapter createSpinnerAdapter(int arrayId) {
		ArrayAdapter adapter = ArrayAdapter.createFromResource(this,
				arrayId, android.R.layout.simple_spinner_item);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		else {
			adapter.setDropDownViewResource(R.layout.spinnergblayout);


		}
		return adapter;
	}


	void showToast(String info) {
        ToastHelper.showToast(this, info, Toast.LENGTH_SHORT);
	}

	/**
	 * index must fall within ambientRawIds, that is 0 to 2.
	 */
	void playEffect(int index) {
		this.soundPlayer.play(this.ambientRawIds[index]);
	}


	/**
	 * Posts under notificationId, replacing any earlier notification. Tapping it cancels it and
	 * launches MainActivity with MAIN and LAUNCHER, the same intent shape as the launcher icon.
	 */
	private void showNotification(String textContent) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_stat_name)
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(textContent)
				.setAutoCancel(true);

		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PendingIntent intent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		builder.setContentIntent(intent);

		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = builder.build();

		mNotificationManager.notify(this.notificationId, notification);
	}
	
	/**
	 * Starts a RepeatTimer with Integer.MAX_VALUE and 80000 ms and keeps it in animationTimer, so
	 * the menu toggle and stopAnimation can find it.
	 */
	private void startAnimation(){
		this.animationTimer = new RepeatTimer(this,Integer.MAX_VALUE,80000L).start();
	}

	private void stopAnimation() {
		if (this.animationTimer != null)
		{
			this.animationTimer.cancel();
			this.animationTimer = null;
			this.animating = false;
		}
	}
	
	/**
	 * Moves the wallpaper pager forward with animation, and wraps to page 0 without animation.
	 * With the seven wallpapers from onCreate, page 6 goes to page 0. Returns early until the
	 * pager and its adapter exist.
	 */
	final void advancePage(){
		if (viewPager == null || viewPager.getAdapter() == null) return;
			if (viewPager.getCurrentItem() + 1 < viewPager
					.getAdapter().getCount())
				showPage(viewPager.getCurrentItem() + 1, true);
			else
				showPage(0, false);
	}

    /**
     * SoundPool.load returns the ids at once while decoding continues. The bell and conch buttons
     * play these ids, and SoundLoadListener receives the load-complete callbacks.
     */
    private void loadSounds() {
        bellSoundId = this.soundPool.load(MainActivity.this, R.raw.bell, 1);
        conchSoundId = this.soundPool.load(MainActivity.this, R.raw.conch, 1);

        this.soundPool.setOnLoadCompleteListener(new SoundLoadListener(MainActivity.this));
    }

    /**
     * Pauses the chant and posts "Audio paused" only when playing. Background music is stopped in
     * every case.
     */
    final void pausePlayback() {
        if (playing) {
            player.pause();
            playButton.setImageResource(R.mipmap.playzz);
            playing = false;
            cancelNotification();
            showNotification("Audio paused");
        }
        stopBackgroundMusic();
    }

	// trackIndex -1 and trackRawIds.length mark a pending wrap-around
	private void nextTrack(){
		// The count restarts on every track change unless a minute timer is running.
		if (!timerActive)
		{
		resetCount();
		}


		// With four tracks (indexes 0-3), indexes 0, 1 and 2 step up and play. At 3 the index
		// becomes -1 and only a toast shows; the next press turns -1 into 0 and plays the first
		// track. If previousTrack left the index at 4, a press here sets it to 1.
		if (trackIndex < trackRawIds.length - 1)  trackIndex += 1;
		else if (trackIndex == trackRawIds.length)
			trackIndex = 1;
		else {
			trackIndex = -1;
			showToast("Press again to start from beginning");
			return;
		}
		playCurrentTrack();

	}

	/**
	 * With four tracks, indexes 3, 2 and 1 step down and play. At 0 the index becomes 4 and only a
	 * toast shows; the next press steps 4 to 3, the last track. A pending -1 from nextTrack goes
	 * to length - 2, which is 2, the third track.
	 */
	private void previousTrack(){
		if (!timerActive) resetCount();
		if (trackIndex > 0) trackIndex -= 1;
		else if (trackIndex == -1)
			trackIndex = (trackRawIds.length - 2);
		else {
			trackIndex = trackRawIds.length;
			showToast("Press again to start from last");
			return;
		}

		playCurrentTrack();
	}

	/**
	 * Expects trackIndex in 0 to length - 1; nextTrack and previousTrack call it only after
	 * setting such a value. The old track is stopped before the new one starts. lastTrackIndex is
	 * copied only after play returns, so an exception leaves it on the previous track. Any
	 * exception is printed and swallowed.
	 */
	final void playCurrentTrack(){
		try {
			player.stop();
			playButton.setImageResource(R.mipmap.pausezz);
			playing = true;
			player.play(this.trackRawIds[(this.trackIndex)],
					this.trackRawIdsAlt[this.trackIndex]);
			this.lastTrackIndex = this.trackIndex;

			infoLayout.setVisibility(View.VISIBLE);
			playingView.setText("Playing: " + trackNames.get(trackIndex).trim());
			refreshSubtitle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Asks for confirmation to set the current track. SetTrackListener handles both buttons.
	 */
	final void showSetTrackDialog() {
		SetTrackListener dialogClickListener = new SetTrackListener(MainActivity.this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"Set the current track as " + this.trackName + "?")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}

	/**
	 * Below Android 6.0 it returns true without asking for anything. From 6.0, when WRITE_SETTINGS
	 * is allowed, it moves on to the storage permission step, which may save the ringtone
	 * immediately, and returns true. Otherwise it shows an explanation and returns false.
	 */
	final boolean checkWriteSettingsPermission(){
if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
		if (Settings.System.canWrite(this)) {
			requestStoragePermission();
			return true;
		}
		else {
			showMessageDialog("You need to allow "
					+ getResources().getString(R.string.app_name)
					+ " app to modify system settings, in-order to change ringtone or alarm.");
		}
		return false;
	}

	/**
	 * Opens the per-app system screen for the modify-settings permission, selected by a package:
	 * URI.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	final void openWriteSettingsScreen(){
		Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}
	/**
	 * When storage write is already granted, the ringtone is saved right away. Otherwise request
	 * code 999 ties the answer to onRequestPermissionsResult.
	 */
	private void requestStoragePermission(){
            int permcheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permcheck != PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// After an earlier refusal the explanation dialog is shown instead, with
					// requestPermission true. The denial path in onRequestPermissionsResult passes
					// false.
					showPermissionDialog("You need to grant access to read and write external storage inorder to set the selected track as your ringtone or alarm.", true);
				} else {
					ActivityCompat.requestPermissions(this,
							new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
				}
			} else setAsRingtone();

	}

	/**
	 * Saves the track at lastTrackIndex under the fixed title "OM Sound" and reports the outcome
	 * in a toast naming trackName.
	 */
	final void setAsRingtone(){
		if (saveRingtone(trackRawIds[lastTrackIndex],
				"OM Sound"))
			showToast(trackName + " set sucessfully");
		else
			showToast("Failed to set " + trackName);
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Dispatches on view id for the six buttons registered in onCreate. Bell and conch do nothing
	 * unless effectsEnabled is set. When it is, they vibrate for 100 ms and play once at full
	 * volume, priority 1, with no loop and normal rate.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.playbutton:
				togglePlayback();
				break;

			case R.id.prebtn:
				previousTrack();
				break;
			case R.id.nexbtn:
				nextTrack();
				break;

			case R.id.settingsbtn:

				// A new MusicSettingsDialog is built on each click, replacing the one held in
				// settingsDialog.
				settingsDialog =new MusicSettingsDialog(MainActivity.this, MainActivity.this);
				settingsDialog.show();

				break;

			case R.id.bellbtn:
				if (this.effectsEnabled) {
					this.vibrator.vibrate(100L);
					this.soundPool.play(this.bellSoundId, 1.0F, 1.0F, 1, 0, 1.0F);
				}
				break;

			case R.id.conchbtn:
				if (this.effectsEnabled) {
					this.vibrator.vibrate(100L);
					this.soundPool.play(this.conchSoundId, 1.0F, 1.0F, 1, 0, 1.0F);
				}
				break;
			default:
		}

	}

	/**
	 * Setup order matters. The layout is set before any findViewById, both players exist before
	 * any button can fire, and the pager tags are filled before the wallpaper menu item reads
	 * them.
	 */
	@Override
	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Above Jelly Bean, the window is forced out of fullscreen.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

		setContentView(R.layout.activity_main);

		setTitle(getString(R.string.shortappname));

		player = new ChainedAudioPlayer(MainActivity.this);
		soundPlayer = new ChainedSoundPlayer(MainActivity.this,MainActivity.this);

		this.subtitles = getResources().getStringArray(R.array.Subs_arrays);
		this.trackNames = Arrays.asList(getResources().getStringArray(R.array.tracks_arrays));
		this.bgMusicArrayId = R.array.bgmusic_arrays;
		this.tracksArrayId =  R.array.tracks_arrays;
		this.replayArrayId = R.array.Replay_arrays;
		this.timerArrayId = R.array.Timer_arrays;
		int[] wallpaperImages = new int[] { R.mipmap.bgimg_00,
				R.mipmap.bgimg_01, R.mipmap.bgimg_02, R.mipmap.bgimg_03,
				R.mipmap.bgimg_04, R.mipmap.bgimg_05, R.mipmap.bgimg_06 };

		this.viewPager = findViewById(R.id.viewpager);

		WallpaperPagerAdapter wallpaperAdapter  = new WallpaperPagerAdapter(this, wallpaperImages);
		viewPager.setAdapter(wallpaperAdapter);
		// The tags hold the adapter and the first wallpaper's resource id. action_setaswall in
		// onOptionsItemSelected reads both back.
		viewPager.setTag(R.string.storeadapter, wallpaperAdapter);
		viewPager.setTag(R.string.storeresource, wallpaperImages[0]);
		viewPager.addOnPageChangeListener(new PageChangeListener(this, wallpaperImages));
		subsParent = findViewById(R.id.main_subs_parent);
		subtitleView = findViewById(R.id.main_subtitle);
		this.subsParent.setVisibility(View.GONE);
		playButton = findViewById(R.id.playbutton);
	    ImageButton prevbutton =  findViewById(R.id.prebtn);
		ImageButton nextButton = findViewById(R.id.nexbtn);
		ImageButton settingsbtn = findViewById(R.id.settingsbtn);
		ImageButton bellButton = findViewById(R.id.bellbtn);
		ImageButton conchButton = findViewById(R.id.conchbtn);
		this.infoLayout = findViewById(R.id.infotextlayout);
		this.infoLayout.setVisibility(View.GONE);
		this.countsView = findViewById(R.id.counts_tv);
		this.playingView = findViewById(R.id.playing_tv);


		this.playButton.setOnClickListener(this);
		settingsbtn.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevbutton.setOnClickListener(this);
		bellButton.setOnClickListener(this);
		conchButton.setOnClickListener(this);

		this.vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
		SharedPreferences prefs = getSharedPreferences("rate_sp", Context.MODE_PRIVATE);
		// rateChecked comes from the private "rate_sp" preferences, defaulting to false, and
		// decides the wording of the exit dialog.
		this.rateChecked = prefs.getBoolean("rate_check", false);

		// Lollipop and later build the SoundPool with game and sonification attributes. Older
		// releases use the stream-type constructor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).
					setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

			this.soundPool = new SoundPool.Builder().setAudioAttributes(attributes).build();
		} else {
			this.soundPool = new SoundPool(0, AudioManager.STREAM_MUSIC, 0);
		}

		loadSounds();


		// Call-state updates go to CallStateListener from here until onDestroy switches to
		// LISTEN_NONE. A null TelephonyManager skips both steps.
		phoneListener = new CallStateListener(this);
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null)
		{
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		this.adView = findViewById(R.id.adView);
		// adRequest is kept so onConnected can send the same request again.
		this.adRequest =new AdRequest.Builder().build();
		this.adView.setAdListener(adListener);
		this.adView.loadAd(adRequest);

		// The animation starts here. The receiver is only created here and is registered in
		// onResume.
		startAnimation();
		this.connectivityReceiver = new ConnectivityReceiver();
		this.connectivityReceiver.addListener(this);


	}


    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// optionsMenu is kept for updateAnimationMenuItem and resumeAnimation, and both check it
		// for null first.
		this.optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	
	/**
	 * Releases what onCreate acquired: the notification, the chant player, background sound, the
	 * ad banner, the SoundPool and the call listener. The SoundPool cannot be played after
	 * release.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.cancelNotification();

		this.player.stop();
		this.stopBackgroundMusic();
		this.adView.destroy();
		this.soundPool.release();
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null)
		{
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * Any exception from a menu action is printed and swallowed, and super's result is returned in
	 * every case.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
				case R.id.action_share:
					shareApp();
					break;
				case R.id.subtitle:
					toggleSubtitle();
					break;
				case R.id.action_settings:
					settingsDialog = new MusicSettingsDialog(MainActivity.this, MainActivity.this);
					settingsDialog.show();
					break;
				case R.id.action_setaswall:
					try {
						if (this.viewPager != null) {
							// Casts the tags set in onCreate. A missing or wrongly typed tag lands
							// in the catch and shows the failure toast.
							WallpaperPagerAdapter adapter = (WallpaperPagerAdapter) this.viewPager
									.getTag(R.string.storeadapter);
							int wallpaperResId = ((Integer) this.viewPager
									.getTag(R.string.storeresource)).intValue();
							adapter.showWallpaperDialog(wallpaperResId);
						} else {
							showToast("Fail to set wallpaper");
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("Fail to set wallpaper");
					}
					break;
				case R.id.action_setasring:
					showSetAsDialog();
					break;
				case R.id.action_stopanimation:
					// The toggle depends on animationTimer. updateAnimationMenuItem then sets the
					// title that resumeAnimation later reads.
					if (this.animationTimer == null) {
						startAnimation();
                        ToastHelper.showToast(this, "Background animation started", Toast.LENGTH_SHORT);
					} else {
						stopAnimation();
                        ToastHelper.showToast(this, "Background animation stopped", Toast.LENGTH_SHORT);
					}
					updateAnimationMenuItem();
					break;
				case R.id.stop_bg:
					// Stops the ambient sound and resets bgMusicSelected to 0.
					this.soundPlayer.stop();
					this.bgMusicSelected = 0;
					showToast("Background music stopped");
					break;
				case R.id.action_about:
					showAboutDialog();
					break;
				case R.id.action_about_om:
					try {
						Intent intentWiki = new Intent(
								Intent.ACTION_VIEW, Uri.parse(getString(
								R.string.wiki_url).trim()));
						startActivity(intentWiki);
					} catch (ActivityNotFoundException e) {

						showToast("Cant open the browser");
						e.printStackTrace();
					}
					break;
				case R.id.moreapps:
					openMarketPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * While ChainedAudioPlayer.state is 0, an "Is playing" notification is posted, and onResume
	 * cancels it. The unregister call must mirror the registration in onResume, since
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		adView.pause();
		if (ChainedAudioPlayer.state == 0)
			showNotification("Is playing");

		stopAnimation();
		unregisterReceiver(this.connectivityReceiver);
	}
	
	
	/**
	 * Only request code 999 is handled. An empty grantResults array, as for an interrupted
	 * request, counts as a denial.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 999:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsRingtone();
			} else {
				showPermissionDialog("We need write permission to your external storage inorder to set ringtone. Please go to "
						+ getResources().getString(R.string.app_name)
						+ " App info or App settings -> permissions and give access storage. Then try again.", false);
			}
		}
	}
	

	/**
	 * Counterpart of onPause. It clears the notification, restarts the animation unless the user
	 * stopped it, resumes the banner, and registers the receiver for CONNECTIVITY_ACTION
	 * broadcasts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		cancelNotification();
		resumeAnimation();
		adView.resume();
		registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

  }
