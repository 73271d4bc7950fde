/*
 * Completion handler for ChainedSoundPlayer when no next player is chained. It releases the
 * finished player, builds a new one from the same resource, starts it and registers itself again
 * so the loop repeats. Any exception shows a message dialog.
 */
package com.pelvitec.lordvishnuchants;

import android.media.MediaPlayer;

class RestartOnCompletionListener implements MediaPlayer.OnCompletionListener {
	final ChainedSoundPlayer owner;
	RestartOnCompletionListener(ChainedSoundPlayer owner) {
		this.owner = owner;
	}
	
	 @Override
     public void onCompletion(MediaPlayer mp) {

         try {
             // Recreate the player from the same resource and play it again.
             owner.currentPlayer.release();
             owner.currentPlayer = MediaPlayer.create(
            		 owner.context, owner.resourceId);
             owner.currentPlayer.start();
             owner.currentPlayer.setOnCompletionListener(owner.restartListener);
         } catch (Exception ex) {
        	 owner.activity.showMessageDialog("Something went wrong !!");
         }
     }

}
