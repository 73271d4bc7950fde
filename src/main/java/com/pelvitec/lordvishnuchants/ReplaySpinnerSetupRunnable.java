/*
 * Attaches a FrequencySpinnerListener to the dialog's replay spinner. setupSpinners posts this
 * runnable after setting the saved replay selection.
 */
package com.pelvitec.lordvishnuchants;

class ReplaySpinnerSetupRunnable implements Runnable {
    final MusicSettingsDialog dialog;

    ReplaySpinnerSetupRunnable(MusicSettingsDialog musicSettingsDialog) {
        this.dialog = musicSettingsDialog;
    }

    @Override
    public void run() {
        dialog.replaySpinner.setOnItemSelectedListener(new FrequencySpinnerListener(dialog.activity));
    }
}
