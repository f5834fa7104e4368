/*
 * Stand-in for ThinkingAnalytics' SDK (not served by any registry). One instance per app id keeps
 * a distinct id and the logged-in account id; each track or user_set becomes one event record
 * (type, name, ids, time, properties) that is written to the log, tagged with the receiver URL,
 * instead of being sent.
 */
package cn.thinkingdata.android;

import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public static final String TAG = "ThinkingAnalytics";
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<String, ThinkingAnalyticsSDK>();

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH
    }

    private final TDConfig config;
    private final String distinctId = UUID.randomUUID().toString();
    private String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK instance = INSTANCES.get(config.appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(config);
            INSTANCES.put(config.appId, instance);
        }
        return instance;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        Log.i(TAG, "auto track " + eventTypeList);
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void logout() {
        this.accountId = null;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(config.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void track(String eventName, JSONObject properties) {
        record("track", eventName, properties);
    }

    public void user_set(JSONObject properties) {
        record("user_set", null, properties);
    }

    private void record(String type, String eventName, JSONObject properties) {
        try {
            JSONObject record = new JSONObject()
                    .put("#type", type)
                    .put("#event_name", eventName)
                    .put("#distinct_id", distinctId)
                    .put("#account_id", accountId)
                    .put("#time", System.currentTimeMillis())
                    .put("properties", properties);
            Log.i(TAG, config.serverUrl + " " + record);
        } catch (JSONException e) {
            Log.e(TAG, "record failed", e);
        }
    }
}
