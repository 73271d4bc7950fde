package com.pelvitec.lordvishnuchants;

import android.media.MediaPlayer;

class AdvanceOnCompletionListener implements MediaPlayer.OnCompletionListener {
	final ChainedSoundPlayer owner;
	AdvanceOnCompletionListener(ChainedSoundPlayer owner) {
		this.owner = owner;
	}
	
	 @Override
     public void onCompletion(MediaPlayer mp) {

         // The queued player takes over; queue a fresh one behind it.
             owner.currentPlayer.release();
             // nextPlayer is already playing; it must become current before queueNext overwrites
             // nextPlayer.
             owner.currentPlayer = owner.nextPlayer;
             owner.queueNext();
     }

}
