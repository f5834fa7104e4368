/*
 * The game-side facade of the SDK: the game's Activity calls init and the lifecycle methods, and
 * the channel code (HuaWeiSDK) reports its results here, which are handed on to the game's
 * IPeldaDexSDKListener.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.plugin.PeldaDexPay;

import java.io.InputStream;
import java.util.Properties;

public class PeldaDexSDK {
    private static final String TAG = "PeldaDexSDK";
    private static final String CONFIG_FILE = "developer_config.properties";
    private static PeldaDexSDK instance;

    private Application application;
    private Activity context;
    private IPeldaDexSDKListener listener;
    private SDKParams sdkParams;
    private ActivityCallbackAdapter activityCallback;
    /**
     * The game's current user, set by the game after its own account login; no user is -1.
     */
    private UToken uToken = new UToken(-1);

    private PeldaDexSDK() {

    }

    public static PeldaDexSDK getInstance() {
        if (instance == null) {
            instance = new PeldaDexSDK();
        }
        return instance;
    }

    /**
     * Keeps the activity and listener, loads the channel config from the asset
     * developer_config.properties, then starts the channel SDK and the pay plugin.
     */
    public void init(Activity activity, IPeldaDexSDKListener listener) {
        this.context = activity;
        this.listener = listener;
        Properties properties = new Properties();
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Log.e(TAG, "load " + CONFIG_FILE + " failed", e);
        }
        sdkParams = new SDKParams(properties);
        HuaWeiSDK.getInstance().initSDK(sdkParams);
        PeldaDexPay.getInstance().init(activity);
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Activity getContext() {
        return context;
    }

    public String getPeldaDexServerURL() {
        return sdkParams.getString("PeldaDex_SERVER_URL");
    }

    public UToken getUToken() {
        return uToken;
    }

    public void setUToken(UToken uToken) {
        this.uToken = uToken;
    }

    public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResult(int code, String msg) {
        Log.i(TAG, "onResult " + code + " " + msg);
        listener.onResult(code, msg);
    }

    public void onLoginResult(String result) {
        listener.onLoginResult(result);
    }

    public void onLogout(int code, String msg) {
        listener.onLogout(code, msg);
    }

    public void onSwitchAccount(String result) {
        listener.onSwitchAccount(result);
    }

    public void onTouristBindResult(UToken token) {
        listener.onTouristBindResult(token);
    }
}
