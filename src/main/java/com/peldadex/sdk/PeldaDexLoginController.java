/*
 * Runs the account requests to the PeldaDex server on behalf of the channel code.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.os.AsyncTask;

import com.peldadex.sdk.task.BindTouristTask;

public class PeldaDexLoginController {
    private static PeldaDexLoginController instance;

    public static PeldaDexLoginController getInstance() {
        if (instance == null) {
            instance = new PeldaDexLoginController();
        }
        return instance;
    }

    /**
     * Binds the tourist account userID to the channel account described by the login JSON; the
     * listener receives the bound user, or null on failure.
     */
    public void bindTouristLogin(Activity context, int userID, String channelLogin, BindTouristTask.OnBindTouristLoginListener listener) {
        new BindTouristTask(context, userID, channelLogin, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
