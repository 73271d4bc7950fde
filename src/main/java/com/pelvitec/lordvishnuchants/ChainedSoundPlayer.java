/*
 * Loops one audio resource through MediaPlayer. play() builds the current player; on Jelly Bean or
 * later queueNext() chains a second player from the same resource for gapless playback, and
 * AdvanceOnCompletionListener keeps that chain going. Earlier versions instead recreate the player
 * on each completion through RestartOnCompletionListener. stop() stops and releases both players.
 */
package com.pelvitec.lordvishnuchants;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;

public class ChainedSoundPlayer {

	int resourceId;
	final MainActivity activity;
	MediaPlayer currentPlayer, nextPlayer;
	public final MediaPlayer.OnCompletionListener restartListener;
	public final MediaPlayer.OnCompletionListener advanceListener;
	final Context context;

	public ChainedSoundPlayer(MainActivity activity, Context context) {
		this.activity = activity;
		currentPlayer = null;
		nextPlayer = null;
		restartListener = new RestartOnCompletionListener(this);
		advanceListener = new AdvanceOnCompletionListener(this);
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	final void queueNext() {
		/*
		 * queue next mediaplayer to current
		 */
		nextPlayer = MediaPlayer.create(context, resourceId);
		// currentPlayer must already exist, which is why play() creates it before calling this.
		currentPlayer.setNextMediaPlayer(nextPlayer);
		currentPlayer.setOnCompletionListener(advanceListener);
	}

	public void stop() {
		if (currentPlayer != null) {
			currentPlayer.stop();
			currentPlayer.release();
			currentPlayer = null;
		}
		if (nextPlayer != null) {
			nextPlayer.stop();
			nextPlayer.release();
			nextPlayer = null;
		}
	}

	public void play(int resid) {

		this.resourceId = resid;

		currentPlayer = MediaPlayer.create(context, resourceId);
		currentPlayer.setOnPreparedListener(new SoundPreparedListener(this));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			queueNext();
		} else {
			currentPlayer.setOnCompletionListener(restartListener);
		}
	}

}
