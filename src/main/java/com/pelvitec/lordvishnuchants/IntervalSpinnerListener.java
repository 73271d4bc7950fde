/*
 * Handles timer-spinner picks. Position 0 turns the timer off and position 7 opens a timer dialog.
 * Any other position starts a timer with the matching interval and returns the count spinner,
 * taken from the parent's tag, to its first entry.
 */
package com.pelvitec.lordvishnuchants;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class IntervalSpinnerListener implements AdapterView.OnItemSelectedListener {

	final MainActivity activity;

	IntervalSpinnerListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {

		// Values are milliseconds: position 1 is 1000*60*5 = 300000 (five minutes) and position 6
		// is 10800000 (three hours). The last entry is never read, because position 7 goes to the
		// dialog.
		int[] intervals = {0, 1000 * 60 * 5, 1000 * 60 * 10, 1000 * 60 * 30,
				1000 * 60 * 60, 1000 * 60 * 60 * 2, 1000 * 60 * 60 * 3, 1 };
		
		activity.timerSelection = pos;
		// While skipNextSelection is set, one event is consumed after timerSelection is recorded.
		if(activity.skipNextSelection) {
			activity.skipNextSelection = false;
			return;
		}
		
		switch (pos) {
		case 0:
			if (activity.minuteTimer != null) {
				activity.minuteTimer.cancel();
				activity.resetCount();
			}
			activity.timerActive = false;
			break;
		case 7:
				activity.showTimerDialog();
				break;
		default:
			activity.replaySelection = 0;
			activity.countsView.setVisibility(View.VISIBLE);
			activity.startTimer(intervals[pos]);
			Spinner countSpinner = (Spinner)parent.getTag();
			if(countSpinner != null) {
				countSpinner.setSelection(0,false);
		}
			break;
		}

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

}
