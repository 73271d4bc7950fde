/*
 * When run, attaches an IntervalSpinnerListener for the host's activity to the host's timer
 * spinner.
 */
package com.pelvitec.lordvishnuchants;

class SpinnerListenerSetter implements Runnable{
	final MusicSettingsDialog host;
	
	SpinnerListenerSetter(MusicSettingsDialog host) {
		this.host = host;
	}
	
	@Override
	public void run() {
	    host.timerSpinner.setOnItemSelectedListener(new IntervalSpinnerListener(host.activity));
	}
}
