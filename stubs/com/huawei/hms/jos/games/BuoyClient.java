/* Stand-in for HMS games' float window (buoy): records in the log that it was shown or hidden. */
package com.huawei.hms.jos.games;

import android.util.Log;

public class BuoyClient {
    public void showFloatWindow() {
        Log.i("HMS", "float window shown");
    }

    public void hideFloatWindow() {
        Log.i("HMS", "float window hidden");
    }
}
