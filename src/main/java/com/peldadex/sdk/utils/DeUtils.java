/*
 * Device fields for the reporter, read from the Context by init. Ids that only an ad or device
 * service gives (IMEI, GAID, OAID, MAC) are empty.
 */
package com.peldadex.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Locale;

public class DeUtils {
    public static String sLang = "";
    public static String sRegion = "";
    public static String sOaid = "";
    public static int versionCode;
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        Locale locale = Locale.getDefault();
        sLang = locale.getLanguage();
        sRegion = locale.getCountry();
        try {
            versionCode = (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            versionCode = 0;
        }
    }

    public static String getImei() {
        return "";
    }

    public static String getGAID() {
        return "";
    }

    public static String getMac() {
        return "";
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "wifi", "mobile", "other" for another kind of active network, or "none".
     */
    public static String getNetwork() {
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }
}
