/*
 * On a track pick, stores the position as both the last and the current track index and plays that
 * track whatever ChainedAudioPlayer.state holds. It then resets the count unless timerActive is
 * set.
 */
package com.pelvitec.lordvishnuchants;

import android.view.View;
import android.widget.AdapterView;

class OptionSpinnerListener implements AdapterView.OnItemSelectedListener {

	final MainActivity activity;

	OptionSpinnerListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

		activity.lastTrackIndex = position;	
		activity.trackIndex = position;
		
		switch(ChainedAudioPlayer.state) {
		case 0: activity.playCurrentTrack();break;
		default: activity.playCurrentTrack();
		}	
		
		if(!activity.timerActive) {
		    activity.resetCount();
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	
}
