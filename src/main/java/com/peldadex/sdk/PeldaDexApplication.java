/*
 * The game's Application: registers itself with PeldaDexSDK and hands its lifecycle to the
 * channel's proxy application.
 */
package com.peldadex.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class PeldaDexApplication extends Application {
    /**
     * Field initializers run in the constructor, before attachBaseContext, so the proxy already
     * exists for the first lifecycle call.
     */
    private final IApplicationListener proxyApplication = new HuaWeiProxyApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Registered before the proxy's own attach, so code the proxy runs there can already reach
        // the Application through PeldaDexSDK.getApplication.
        PeldaDexSDK.getInstance().setApplication(this);
        proxyApplication.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Each callback does the framework's work first and then the proxy's.
        super.onCreate();
        proxyApplication.onProxyCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so the proxy cannot count on it
        // for cleanup.
        proxyApplication.onProxyTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        proxyApplication.onProxyConfigurationChanged(newConfig);
    }
}
