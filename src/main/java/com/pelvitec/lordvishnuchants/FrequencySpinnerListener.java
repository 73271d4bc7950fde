/*
 * Handles count-spinner picks by mapping the position through counts. A real count also cancels
 * any timer, resets the count and returns the timer spinner, taken from the parent's tag, to its
 * first entry.
 */
package com.pelvitec.lordvishnuchants;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class FrequencySpinnerListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	FrequencySpinnerListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		int[] counts = { 2999, 11, 21, 28, 51, 108, 1 };
		activity.replaySelection = pos;
		// While skipNextSelection is set, one event is consumed after pos is recorded, and the flag
		// is cleared.
		if(activity.skipNextSelection) {
			activity.skipNextSelection = false;
			return;
		}
		// Position 6 opens the replay dialog instead of setting a count, and position 0 only sets
		// maxCount to 2999. Position 3, for example, sets 28 and resets.
		switch (pos) {
		case 6:
			activity.showReplayDialog();
			break;
		case 0:
			activity.maxCount = counts[pos];
			break;
		default:
			activity.timerSelection = 0;
			activity.maxCount = counts[pos];
			activity.cancelTimer();
			activity.countsView.setVisibility(View.VISIBLE);
			activity.resetCount();
			Spinner timerSpinner = (Spinner)parent.getTag();
			if(timerSpinner != null) {
			timerSpinner.setSelection(0,false);
			}
			break;
		}

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

}
