package com.pelvitec.lordvishnuchants;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive ("Rate now") records rate_check in rate_sp and opens the app's store page, until the
 * user has rated; then it is "Cancel" and only closes the dialog. Negative finishes the activity.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int selectedOption) {

        switch (selectedOption) {

            case DialogInterface.BUTTON_POSITIVE:

                if (activity.rateChecked) {
                    dialogInterface.dismiss();
                    break;
                }
                activity.rateChecked = true;
                activity.getSharedPreferences("rate_sp", Context.MODE_PRIVATE).edit()
                        .putBoolean("rate_check", true).apply();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // no store app installed, fall back to the web page
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + activity.getPackageName())));
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:

                activity.finish();
                break;
        }
    }
}
