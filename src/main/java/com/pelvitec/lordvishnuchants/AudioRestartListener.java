/*
 * Completion handler for the unchained path: it replaces the finished player with a new one built
 * from currentResId, starts it, registers itself again and ticks the activity's count. Any
 * exception ends in a short toast.
 */
package com.pelvitec.lordvishnuchants;

import android.media.MediaPlayer;
import android.widget.Toast;

class AudioRestartListener implements MediaPlayer.OnCompletionListener {
	final ChainedAudioPlayer owner;
	AudioRestartListener(ChainedAudioPlayer owner) {
		this.owner = owner;
	}
	
	 @Override
     public void onCompletion(MediaPlayer mp) {

         try {
             // Recreate the player from the current resource and play it again.
             owner.currentPlayer.release();
             owner.currentPlayer = MediaPlayer.create(
            		 owner.context, owner.currentResId);
             owner.currentPlayer.start();
             // The listener stayed on the released player, so it must be set again or the new
             // player would play only once.
             owner.currentPlayer.setOnCompletionListener(owner.restartListener);

             owner.activity.onCountTick();
         } catch (Exception ex) {
        	 ToastHelper.showToast(owner.context, "Something went wrong !", Toast.LENGTH_SHORT);
         }
     }
}
