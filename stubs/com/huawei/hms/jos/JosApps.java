/* Stand-in for HMS JOS's entry point to the app and update clients. */
package com.huawei.hms.jos;

import android.content.Context;

public class JosApps {
    public static JosAppsClient getJosAppsClient(Context context) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
