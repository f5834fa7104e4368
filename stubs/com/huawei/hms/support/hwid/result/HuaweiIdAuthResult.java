/* Stand-in for HMS's sign-in page result, as the JSON of its status and account. */
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status;
    private AuthHuaweiId huaweiId;

    public HuaweiIdAuthResult() {
    }

    public HuaweiIdAuthResult(Status status, AuthHuaweiId huaweiId) {
        this.status = status;
        this.huaweiId = huaweiId;
    }

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        status = new Status(object.getInt("statusCode"), object.optString("statusMessage"));
        JSONObject account = object.optJSONObject("huaweiId");
        if (account != null) {
            huaweiId = new AuthHuaweiId(account.getString("openId"), account.optString("displayName"), account.optString("accessToken"));
        }
        return this;
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject()
                    .put("statusCode", status.getStatusCode())
                    .put("statusMessage", status.getStatusMessage());
            if (huaweiId != null) {
                object.put("huaweiId", new JSONObject()
                        .put("openId", huaweiId.getOpenId())
                        .put("displayName", huaweiId.getDisplayName())
                        .put("accessToken", huaweiId.getAccessToken()));
            }
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Status getStatus() {
        return status;
    }

    public AuthHuaweiId getHuaweiId() {
        return huaweiId;
    }
}
