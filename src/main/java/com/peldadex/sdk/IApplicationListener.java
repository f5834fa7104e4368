/*
 * The application lifecycle calls that PeldaDexApplication hands to a channel's proxy application.
 */
package com.peldadex.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate();

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyAttachBaseContext(Context base);
}
