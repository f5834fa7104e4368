/*
 * The channel's logger, written to Android's log.
 */
package com.huawei.logger;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
