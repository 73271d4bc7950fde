/*
 * Completion handler that releases the finished player, promotes the queued one, queues the other
 * resource behind it and ticks the activity's count.
 */
package com.pelvitec.lordvishnuchants;

import android.media.MediaPlayer;

class AudioAdvanceListener implements MediaPlayer.OnCompletionListener {
	final ChainedAudioPlayer owner;

	AudioAdvanceListener(ChainedAudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		// The queued player takes over; queue the other resource behind it.
		owner.currentPlayer.release();
		owner.currentPlayer = owner.nextPlayer;
		// queuedResId still names the promoted player's resource, so this picks the other one: A
		// queues B, and B queues A.
		if(owner.queuedResId == owner.currentResId) {
			owner.queueNext(owner.nextResId);
		}
		else {
			owner.queueNext(owner.currentResId);
		}
		owner.activity.onCountTick();
	}
}
