/*
 * Keeps the Huawei account that signed in last.
 */
package com.huawei.common;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Holds a single sign-in result for the process, reached through get.
 */
public class SignInCenter {
    /**
     * Created when the class loads, so get returns the same object every time without locking.
     */
    private static final SignInCenter INSTANCE = new SignInCenter();

    /**
     * Null until the first updateAuthHuaweiId call; each call overwrites it, and passing null
     * clears it.
     */
    private AuthHuaweiId authHuaweiId;

    public static SignInCenter get() {
        return INSTANCE;
    }

    public void updateAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        this.authHuaweiId = authHuaweiId;
    }
}
