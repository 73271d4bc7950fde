/*
 * Records the chosen background-sound position on the activity. Position 0 just stops background
 * music; any other position stops it and then plays the effect for that position.
 */
package com.pelvitec.lordvishnuchants;

import android.view.View;
import android.widget.AdapterView;

class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	ModeSpinnerListener(MainActivity activity) {
		this.activity = activity;
	}
public void onItemSelected(AdapterView<?> adapter, View v,int position, long id) {
	activity.bgMusicSelected = position;
    switch (position) {
    case 0:
        activity.stopBackgroundMusic();
        break;
    default:
    	activity.stopBackgroundMusic(); 
    	activity.playEffect(position); 
    }
}
	public void onNothingSelected(AdapterView<?> parent) {
	    }
	
};
