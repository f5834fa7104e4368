/*
 * An analytics reporter that ReportSDK starts and the game reports through.
 */
package com.peldadex.sdk;

import android.content.Context;

import com.peldadex.sdk.bean.MonitorBean;

import java.util.Map;

import org.json.JSONObject;

public interface IReporter {
    /**
     * ReportSDK passes the int channel id through String.valueOf and the TDID config as
     * channelAppId.
     */
    void init(Context context, String appId, String channelId, String channelAppId);

    String getDistinctId();

    void updateGameUserInfo(String uid, String roleId, String serverId);

    void reportActivate(String channel, Map<String, Object> data);

    void reportRegister(String regType, boolean success, Map<String, Object> params);

    void reportQuit();

    void reportPurchase(String productType, String productName, String productId,
                        int amount, String channel, String currency, int money,
                        String orderId, boolean result, Map<String, Object> params);

    /**
     * bean.toMap leaves out the fields that were never set.
     */
    void reportMonitor(boolean netState, MonitorBean bean);

    /**
     * The three reportCustom overloads differ only in how the event and its parameters arrive. A
     * bare null argument matches both the JSONObject and the Map forms, so it needs a cast to
     * compile.
     */
    void reportCustom(String event, JSONObject params);

    void reportLogin(String channel, boolean isSuccess, Map<String, Object> params);

    void reportCustom(String event, Map<String, Object> params);

    void reportCustom(Map<String, Object> params);
}
