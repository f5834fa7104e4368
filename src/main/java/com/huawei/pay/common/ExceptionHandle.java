/*
 * Tells the player about a failed IAP call and gives its status code to the caller.
 */
package com.huawei.pay.common;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class ExceptionHandle {
    /**
     * The status code of an ApiException, or 0 for any other exception.
     */
    public static int handle(Context context, Exception e) {
        if (e instanceof ApiException) {
            int statusCode = ((ApiException) e).getStatusCode();
            Utils.showMessage(context, "status code " + statusCode + ": " + e.getMessage());
            return statusCode;
        }
        Utils.showMessage(context, "external error: " + e.getMessage());
        return 0;
    }
}
