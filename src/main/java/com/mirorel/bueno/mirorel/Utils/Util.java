/*
 * Shows and hides a single progress dialog for a screen; the same instance has to be used for both
 * calls.
 */
package com.mirorel.bueno.mirorel.Utils;

import android.app.ProgressDialog;
import android.content.Context;

public class Util {

    private Context context;
    private ProgressDialog dialog;

    public Util(Context context) {
        this.context = context;
    }

    public void showPopupProgressSpinner(Boolean isShow) {
        if (isShow) {
            // The dialog is created non-cancelable and then made cancelable, so the back button
            // can close it; each show replaces the held reference.
            dialog = ProgressDialog.show(context, "Please wait", "Loading..", true, false);
            dialog.setCancelable(true);
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }
}
