/*
 * Small Android helpers that the channel code shares.
 */
package com.peldadex.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SDKTools {
    /**
     * Only a connected active network counts. No active network, or one that is still connecting,
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows a dialog, so it belongs on the UI thread. Because the dialog cannot be cancelled, the
     * caller must keep the returned dialog and pass it to hideProgressTip.
     */
    public static ProgressDialog showProgressTip(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void hideProgressTip(ProgressDialog dialog) {
        // A null dialog or one already dismissed is ignored, so a repeated call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
