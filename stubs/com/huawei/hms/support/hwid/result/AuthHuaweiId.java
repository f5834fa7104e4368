/* Stand-in for HMS's signed-in Huawei ID account. */
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String openId;
    private final String displayName;
    private final String accessToken;

    public AuthHuaweiId(String openId, String displayName, String accessToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Always null here, whereas HMS gives the code when sign-in asked for one.
     */
    public String getAuthorizationCode() {
        return null;
    }
}
