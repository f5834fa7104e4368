/*
 * Posts the tourist's user id and the channel login JSON to the PeldaDex server's bind path on a
 * background thread, and hands the bound user, or null on failure, to the listener.
 */
package com.peldadex.sdk.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.SDKTools;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindTouristTask extends AsyncTask<Void, Void, UToken> {
    /**
     * Appended as is to the configured PeldaDex_SERVER_URL, so that URL must not end with a slash.
     */
    private static final String BIND_PATH = "/user/bindTourist";

    public interface OnBindTouristLoginListener {
        void onResult(UToken token);
    }

    private final Activity context;
    private final int userID;
    private final String channelLogin;
    private final OnBindTouristLoginListener listener;
    private ProgressDialog processTip;

    public BindTouristTask(Activity context, int userID, String channelLogin, OnBindTouristLoginListener listener) {
        this.context = context;
        this.userID = userID;
        this.channelLogin = channelLogin;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so only
        // onPostExecute closes it.
        processTip = SDKTools.showProgressTip(context, "正在绑定账号，请稍后...");
    }

    @Override
    protected UToken doInBackground(Void... args) {
        Map<String, String> map = new HashMap<String, String>();
        // The server receives the tourist id as text under userID, and the channel login JSON
        // unchanged under extension.
        map.put("userID", String.valueOf(userID));
        map.put("extension", channelLogin);
        // A failed request comes back as an empty string, which new JSONObject rejects, so a
        // network failure ends in the catch and gives null.
        String result = PeldaDexHttpUtils.httpPost(PeldaDexSDK.getInstance().getPeldaDexServerURL() + BIND_PATH, map);
        try {
            JSONObject json = new JSONObject(result);
            // The reply must hold an integer userID and a boolean tourist, or this throws and the
            // task gives null. The tourist flag comes from the server, not from the account that
            // was sent.
            return new UToken(json.getInt("userID"), json.getBoolean("tourist"));
        } catch (Exception e) {
            // Logs the raw reply, which is empty when the request itself failed.
            Log.e("PeldaDexSDK", "bind tourist failed: " + result);
            return null;
        }
    }

    @Override
    protected void onPostExecute(UToken token) {
        SDKTools.hideProgressTip(processTip);
        // Runs on the UI thread, and the listener has to handle a null token.
        listener.onResult(token);
    }
}
