/*
 * Starts the owner's current player when preparation is reported, using owner.currentPlayer rather
 * than the mp argument it is handed.
 */
package com.pelvitec.lordvishnuchants;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
	final ChainedAudioPlayer owner;
	AudioPreparedListener(ChainedAudioPlayer owner) {
		this.owner = owner;
	}
	
	 @Override
     public void onPrepared(MediaPlayer mp) {
 		owner.currentPlayer.start();
     }
}
