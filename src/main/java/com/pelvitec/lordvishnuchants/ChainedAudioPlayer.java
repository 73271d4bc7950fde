/*
 * Plays two audio resources one after the other through MediaPlayer. play() builds the current
 * player and, on Jelly Bean or later, chains a second one with setNextMediaPlayer;
 * AudioAdvanceListener then alternates the two resources on each completion. Older versions replay
 * one resource through AudioRestartListener. pause(), resume() and stop() work on whichever player
 * exists, and each records its outcome in state.
 */
package com.pelvitec.lordvishnuchants;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;

class ChainedAudioPlayer {

	/**
	 * Static, so it is shared by every instance: -1 before any play, 0 after play or resume, 1
	 * after pause, 2 after stop.
	 */
	public static int state = -1;
	Context context = null;

	int currentResId = 0, nextResId = -1, queuedResId = -1;
	MediaPlayer currentPlayer = null, nextPlayer = null;
	final MainActivity activity;

	final MediaPlayer.OnCompletionListener restartListener = new AudioRestartListener(
			this);
	private final MediaPlayer.OnCompletionListener advanceListener = new AudioAdvanceListener(
			this);

	public ChainedAudioPlayer(Context c) {
		context = c;
		activity = (MainActivity) c;
	}

	/**
	 * Needs currentPlayer to be set already. queuedResId lets the advance listener tell which
	 * resource comes next.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	final void queueNext(int resId) {
		/*
		 * queue next mediaplayer to current
		 */
		nextPlayer = MediaPlayer.create(context, resId);
		currentPlayer.setNextMediaPlayer(nextPlayer);
		currentPlayer.setOnCompletionListener(advanceListener);
		this.queuedResId = resId;
	}

	public void pause() {
		if (currentPlayer != null && currentPlayer.isPlaying()) {
			currentPlayer.pause();
			// pausedPlayerIndex records which player was paused, -1 for current and 0 for next;
			// resume() restarts that one.
			MainActivity.pausedPlayerIndex = -1;
			state = 1;
		}
		if (nextPlayer != null && nextPlayer.isPlaying()) {
			nextPlayer.pause();
			MainActivity.pausedPlayerIndex = 0;
			state = 1;
		}
	}

	public void play(int currentResid, int nextResId) {

		this.currentResId = currentResid;
		this.nextResId = nextResId;

		currentPlayer = MediaPlayer.create(context, this.currentResId);

		currentPlayer.setOnPreparedListener(new AudioPreparedListener(this));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			queueNext(this.nextResId);
		} else {
			currentPlayer.setOnCompletionListener(restartListener);
		}

		state = 0;
	}

	public void resume() {
		// Relies on pause() having set pausedPlayerIndex to -1 or 0; with any other value nothing
		// restarts and state stays as it was.
		if (MainActivity.pausedPlayerIndex == -1) {
			currentPlayer.start();
			state = 0;
		}
		if (MainActivity.pausedPlayerIndex == 0) {
			nextPlayer.start();
			state = 0;
		}
	}

	public void stop() {
		if (currentPlayer != null) {
			currentPlayer.stop();
			currentPlayer.release();
			currentPlayer = null;
			state = 2;
		}
		if (nextPlayer != null) {
			nextPlayer.stop();
			nextPlayer.release();
			nextPlayer = null;
			state = 2;
		}
	}

}
