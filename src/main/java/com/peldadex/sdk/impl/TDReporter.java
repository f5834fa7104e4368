/*
 * Sends analytics events to ThinkingAnalytics, choosing the receiver endpoint by data region. init
 * must run first: it checks the config and privacy consent, builds the shared SDK instance,
 * enables auto-tracking and, outside CN, hands the distinct ID to AdJustManager by reflection.
 * reportCustom(String, Map) builds a flat payload in toJsonData, wraps it with device fields in
 * completedParams, and tracks it under one fixed event name; reportCustom(Map) instead tracks
 * under a name taken from the map itself. isInit and mAnalyticsIns gate every send, and
 * updateGameUserInfo binds later events to a role ID.
 */
package com.peldadex.sdk.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.peldadex.sdk.IReporter;
import com.peldadex.sdk.ReportConfigs;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.bean.MonitorBean;
import com.peldadex.sdk.utils.DeUtils;
import com.peldadex.sdk.utils.RSession;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TDReporter implements IReporter {
    private static final String TAG = "ReportSDK";

    /**
     * Receiver endpoints, one per data region; init picks one from ReportConfigs.getDataRegion()
     * and passes it to TDConfig.
     */
    private static final String TD_T_SG = "https://ta-receiver-sgp.analytics.example";
    private static final String TD_T_CN = "https://ta-receiver-cn.analytics.example";
    private static final String TD_T_EU = "https://ta-receiver-eu.analytics.example";
    private static final String TD_T_IN = "https://ta-receiver-mb.analytics.example";
    private static final String TD_T_RU = "https://ta-receiver-rus.analytics.example";
    /**
     * Set true only as the last setup step of init; getDistinctId and every sending method check
     * it together with mAnalyticsIns, so calls made before init, or after init returned early, are
     * logged and dropped.
     */
    private boolean isInit = false;
    /**
     * Set when the data region is "CN"; in that case init skips the AdJustManager step.
     */
    private boolean isCn = false;
    private ThinkingAnalyticsSDK mAnalyticsIns;
    /**
     * The TDID from ReportConfigs, used to build the TDConfig and sent as the "appid" property by
     * reportCustom(String, Map).
     */
    private String tdAppid;


    /**
     * Wraps a flat payload: base device fields first, then the payload's "event" and "tip" copied
     * to the top-level keys "event_name" and "tip", and the whole payload nested under
     * "properties". optString yields "" for an absent key, so {"event":"login"} gives event_name
     * "login" and tip "". If a put fails, the error is printed and the partly filled object is
     * still returned.
     */
    private static JSONObject completedParams(JSONObject obj) {
        JSONObject baseObj = createBaseParams();
        try {
            String event = obj.optString("event");
            String tip = obj.optString("tip");
            baseObj.put("event_name", event);
            baseObj.put("tip", tip);
            baseObj.put("properties", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "TDReporter completedParams -> " + baseObj.toString());
        return baseObj;
    }

    /**
     * create base TD params
     * gaid, oaid, android version, build version
     */
    private static JSONObject createBaseParams() {
        JSONObject baseObj = new JSONObject();
        try {
            // All puts share one try, so if any getter or put throws, the later fields are skipped
            // and the object built so far is returned; org.json removes a key whose value is null
            // instead of storing it.
            baseObj.put("imei", DeUtils.getImei());
            baseObj.put("gaid", DeUtils.getGAID());
            baseObj.put("oaid", DeUtils.sOaid);
            baseObj.put("mfrs", Build.MANUFACTURER);
            baseObj.put("model", Build.MODEL);
            baseObj.put("platform", "Android");
            // SDK_INT is stored as a string, so 33 becomes "33", while os_ver holds the release
            // name.
            baseObj.put("build", Build.VERSION.SDK_INT + "");
            baseObj.put("os_ver", Build.VERSION.RELEASE);
            baseObj.put("lang", DeUtils.sLang);
            baseObj.put("region", DeUtils.sRegion);
            // The network value is read once and stored under both "net" and "network", so the two
            // keys in this object agree.
            String net = DeUtils.getNetwork();
            baseObj.put("net", net);
            baseObj.put("network", net);
            baseObj.put("appVersion", DeUtils.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseObj;
    }

    /**
     * Builds "onetrack_user_" plus a number from 1 to 9: nextInt(9) gives 0 to 8 and the +1 shifts
     * that range up by one.
     */
    private String randomIdentify(){
        Random random = new Random();
        int i = random.nextInt(9) +1;
        return "onetrack_user_"+i;
    }

    /**
     * A null or empty map returns an empty object at once, skipping the fixed fields and
     * completedParams, so the caller sends {} as its payload.
     */
    private static JSONObject toJsonData(String action, Map<String, Object> obj) {
        JSONObject data = new JSONObject();
        if (null == obj || obj.isEmpty()) {
            return data;
        }
        try {
            // Caller entries go in first and the fixed fields after them, so a caller key such as
            // "gaid" or "event" is overwritten by the value put below. Null values become ""
            // because JSONObject.put with null would drop the key.
            for (Map.Entry<String, Object> entry : obj.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                data.put(key, null == value ? "" : value);
            }
            // A null action is stored as "", so the "event" key is still present for
            // completedParams to read.
            String event = (null == action ? "" : action);
            data.put("event", event);
            data.put("IMEI", DeUtils.getImei());
            data.put("gaid", DeUtils.getGAID());
            data.put("oaid", DeUtils.sOaid);
            data.put("net", DeUtils.getNetwork());
            data.put("macaddress", DeUtils.getMac());
            data.put("gamepublish_sdk_ver", ReportSDK.getInstance().getConfigs().getAppVersion());
            data.put("gameid", ReportSDK.getInstance().getConfigs().getAppId());
            // Channel and sub-channel IDs go through String.valueOf, so they are sent as strings.
            data.put("sdk_channelID", String.valueOf(ReportSDK.getInstance().getConfigs().getChannelId()));
            data.put("sdk_subchannelID", String.valueOf(ReportSDK.getInstance().getConfigs().getSubChannelId()));
            data.put("platform", "Android");
            data.put("androidId", DeUtils.getAndroidId());
            data.put("sdk_session_id", RSession.get().getLSession());
            data.put("sdk_temp_id", RSession.get().getASession());
        } catch (Exception e) {
            e.printStackTrace();
        }
       // Runs even after an exception above, so a partial payload is still wrapped with the base
       // fields.
       return completedParams(data);
    }

    @Override
    public void init(Context context, String appId, String channelId, String channelAppId) {
        // Returns early, leaving isInit false, when the configs are null, the TDID is empty, or
        // the custom privacy policy has not been accepted; the privacy check comes before any SDK
        // instance is created.
        ReportConfigs configs = ReportSDK.getInstance().getConfigs();
        if (null == configs || TextUtils.isEmpty(configs.getTDID())){
            Log.e(TAG,"ReportConfigs or TDID can not be null!!!");
            return;
        }
        boolean isAccept = configs.isCustomPrivacyPolicyAccepted();
        if(!isAccept){
            Log.e(TAG,"privacy must be accepted before init TDReporter!!");
            return;
        }
        String dataRegion = configs.getDataRegion();
        Log.e(TAG,"dataRegion:"+ dataRegion);
        String serverUrl;
        // "EU", "CN", "RU" and "IN" each select their own endpoint, and any other region string
        // falls back to TD_T_SG; only "CN" sets isCn.
        switch (dataRegion){
            case "EU":
                serverUrl = TD_T_EU;
                break;
            case "CN":
                serverUrl = TD_T_CN;
                isCn = true;
                break;
            case "RU":
                serverUrl = TD_T_RU;
                break;
            case "IN":
                serverUrl = TD_T_IN;
                break;
            default:
                serverUrl = TD_T_SG;
                break;
        }
        tdAppid = configs.getTDID();

        randomIdentify();

        // TDConfig binds the context, the TDID and the chosen endpoint; sharedInstance returns the
        // SDK instance for that config, which all later report calls use.
        TDConfig config = TDConfig.getInstance(context,  tdAppid,serverUrl);
        // Auto-tracking covers install, start, end, screen-view, click and crash events, and is
        // enabled on the instance once it exists.
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        mAnalyticsIns = ThinkingAnalyticsSDK.sharedInstance(config);
        mAnalyticsIns.enableAutoTrack(eventTypeList);

        // Clears any account ID left from an earlier login, so events go under the distinct ID
        // until updateGameUserInfo calls login with a role ID.
        mAnalyticsIns.logout();

        // isInit is set here, after the instance has been created and configured, so the
        // reflective step below cannot undo it.
        isInit = true;
        Log.i(TAG, "init result:" + isInit);
        Log.e(TAG,"TDReporter getDistinctId->"+mAnalyticsIns.getDistinctId());
        Log.e(TAG,"TDReporter getDeviceId->"+mAnalyticsIns.getDeviceId());
        Log.e(TAG,"ReportConfigs getDeviceRegion->"+configs.getDeviceRegion());
        Log.e(TAG,"ReportConfigs getDataRegion->"+configs.getDataRegion());
        Log.e(TAG,"ReportConfigs getTDID->"+tdAppid);

        // Outside CN, passes the device region, the data region and the distinct ID to
        // AdJustManager through reflection, so this class needs no compile-time link to it.
        // Because getInstance is static, the argument to the first invoke is ignored. If the class
        // or a method is absent, or any call throws, the exception is printed and init still
        // counts as done.
        if (!isCn) {
            String deviceRegion = configs.getDeviceRegion();
            try {
                //add TD DistinctId to adjust
                Class<?> adJustClass = Class.forName("com.peldadex.sdk.adjust.AdJustManager");
                Object adJustManager = adJustClass.getMethod("getInstance").invoke(adJustClass);

                Method addSessionCallbackParameter = adJustClass.getMethod("addSessionCallbackParameter",
                        String.class, String.class, String.class);
                addSessionCallbackParameter.setAccessible(true);
                addSessionCallbackParameter.invoke(adJustManager,deviceRegion,dataRegion,mAnalyticsIns.getDistinctId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getDistinctId() {
        Log.i(TAG, "TDReporter getDistinctId");
        String result = "";
        if (isInit && null != mAnalyticsIns) {
            result = mAnalyticsIns.getDistinctId();
        }
        Log.i(TAG, "TDReporter getDistinctId result:" + result);
        return result;
    }

    @Override
    public void updateGameUserInfo(String uid, String roleId, String serverId) {
        Log.i(TAG, "OneReporter call updateGameUserInfo");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(roleId)) {
            Log.e(TAG, "TDReporter params error");
            return;
        }
        if (!isInit || null == mAnalyticsIns) {
            Log.e(TAG, "TDReporter is not available!!!");
        } else {
            mAnalyticsIns.login(roleId);
            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("u8userid",uid);
                mAnalyticsIns.user_set(jsonObject);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reportActivate(String channel, Map<String, Object> data) {

    }

    @Override
    public void reportRegister(String regType, boolean success, Map<String, Object> params) {

    }

    @Override
    public void reportQuit() {

    }

    @Override
    public void reportPurchase(String productType, String productName, String productId,
                               int amount, String channel, String currency, int money,
                               String orderId, boolean result, Map<String, Object> params) {

    }

    @Override
    public void reportMonitor(boolean netState, MonitorBean bean) {
        Log.e(TAG, "TDReporter reportMonitor bean -> " + bean.toString());
        Map<String, Object> params = bean.toMap();
        if (params.isEmpty()) {
            Log.e(TAG, "TDReporter reportMonitor params can not be empty!!!");
        } else {
            reportCustom("ot_service_quality", params);
        }
    }


    @Override
    public void reportCustom(String event, JSONObject params) {

    }

    @Override
    public void reportLogin(String channel, boolean isSuccess, Map<String, Object> params) {

    }

    @Override
    public void reportCustom(String event, Map<String,Object> params){
        if (!isInit || null == mAnalyticsIns) {
            Log.e(TAG, "TDReporter is not available!!!");
        } else {
            JSONObject jsonObject = toJsonData(event, params);
            JSONObject properties = new JSONObject();
            try {
                properties.put("appid",tdAppid);
                properties.put("onetrack_json",jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAnalyticsIns.track("onetrack_whole_data",properties);
        }
    }

    @Override
    public void reportCustom(Map<String, Object> params) {
        if (!isInit || null == mAnalyticsIns) {
            Log.e(TAG, "TDReporter is not available!!!");
        } else {
            try {
                String eventName = "";
                JSONObject eventParams = createBaseParams();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (TextUtils.equals(key, "sdk_tmp_event")) {
                        eventName = (String) value;
                    } else {
                        eventParams.put(key, null == value ? "" : value);
                    }
                }

                // Config fields and session IDs are put after the caller's entries, so they
                // overwrite caller keys with the same name; when configs is null, only the four
                // config fields are left out.
                ReportConfigs configs = ReportSDK.getInstance().getConfigs();
                if (null != configs){
                    eventParams.put("gamepublish_sdk_ver", configs.getAppVersion());
                    eventParams.put("gameid", configs.getAppId());
                    eventParams.put("sdk_channelID", configs.getChannelId() + "");
                    eventParams.put("sdk_subchannelID",configs.getSubChannelId() + "" );
                }
                eventParams.put("sdk_session_id", RSession.get().getLSession());
                eventParams.put("sdk_temp_id", RSession.get().getASession());
                mAnalyticsIns.track(eventName, eventParams);

                Log.i(TAG, "TDReporter reportCustom --> event:" + eventName + "  eventParams" + eventParams.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
