/*
 * Attaches an OptionSpinnerListener to the dialog's track spinner. setupSpinners posts this
 * runnable after setting the saved track index.
 */
package com.pelvitec.lordvishnuchants;

class TrackSpinnerSetupRunnable implements Runnable {
    final MusicSettingsDialog dialog;

    TrackSpinnerSetupRunnable(MusicSettingsDialog musicSettingsDialog) {
        this.dialog = musicSettingsDialog;
    }

    @Override
    public void run() {
        dialog.trackSpinner.setOnItemSelectedListener(new OptionSpinnerListener(dialog.activity));
    }
}
