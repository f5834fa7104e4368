/* Stand-in for HMS's InAppPurchaseData: the fields read from a purchase's JSON. */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String purchaseData) throws JSONException {
        json = new JSONObject(purchaseData);
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload", null);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public String getPurchaseToken() throws JSONException {
        return json.getString("purchaseToken");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
