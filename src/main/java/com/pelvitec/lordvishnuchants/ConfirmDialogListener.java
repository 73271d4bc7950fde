/*
 * Dialog button handler in which the positive button opens the market page through MainActivity
 * and the negative button dismisses the dialog. Any other button, such as neutral, is ignored.
 */
package com.pelvitec.lordvishnuchants;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int selectedOption) {

        switch (selectedOption) {

            case DialogInterface.BUTTON_POSITIVE:

                activity.openMarketPage();
                break;
            case DialogInterface.BUTTON_NEGATIVE:

                dialogInterface.dismiss();
                break;
        }
    }
}
