package com.pelvitec.lordvishnuchants;

import android.content.Context;
import android.widget.Toast;

class ToastHelper {

    /**
     * One shared toast, so a new message replaces the one on screen instead of queueing behind it.
     */
    private static Toast toast;

    public static void showToast(Context packageContext, String message, int duration) {
        //if there is already a toast showing, cancel it
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(packageContext, message, duration);
        toast.show();
    }
}
