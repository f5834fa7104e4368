/* Stand-in for HMS's HuaweiMobileServicesUtil: keeps the application the HMS clients work for. */
package com.huawei.hms.api;

import android.app.Application;
import android.util.Log;

public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
        Log.i("HMS", "setApplication: " + application);
    }
}
