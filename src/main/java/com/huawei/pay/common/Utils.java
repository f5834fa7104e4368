/*
 * Shows a short message to the player.
 */
package com.huawei.pay.common;

import android.content.Context;
import android.widget.Toast;

public class Utils {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
