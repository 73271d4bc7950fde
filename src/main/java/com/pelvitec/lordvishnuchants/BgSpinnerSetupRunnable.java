/*
 * Attaches a ModeSpinnerListener to the settings dialog's background-music spinner. setupSpinners
 * posts this runnable after setting the saved selection.
 */
package com.pelvitec.lordvishnuchants;

class BgSpinnerSetupRunnable implements Runnable {
    final MusicSettingsDialog dialog;

    BgSpinnerSetupRunnable(MusicSettingsDialog musicSettingsDialog) {
        this.dialog = musicSettingsDialog;
    }

    @Override
    public void run() {
        dialog.bgMusicSpinner.setOnItemSelectedListener(new ModeSpinnerListener(dialog.activity));
    }
}
