/*
 * Hooks Huawei SDK setup into the application lifecycle: when the base context is attached, it
 * registers PeldaDexSDK's application with HuaweiMobileServicesUtil, and on create it runs
 * HuaWeiSDK's application-level init.
 */
package com.peldadex.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.logger.Log;

public class HuaWeiProxyApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
        // Any exception from that init is printed and swallowed, so a failure there does not stop
        // application creation.
        try {
            Log.e("PeldaDexSDK", "HuaWeiProxyApplication  error");
            HuaWeiSDK.getInstance().initSDKInApplication();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        Log.e("PeldaDexSDK", "HuaWeiProxyApplication onProxyAttachBaseContext  error");
        HuaweiMobileServicesUtil.setApplication(PeldaDexSDK.getInstance().getApplication());
    }
}
