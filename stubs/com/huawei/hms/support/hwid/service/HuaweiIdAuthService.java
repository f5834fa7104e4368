/*
 * Stand-in for HMS's Huawei ID sign-in service, with one stand-in account. Silent sign-in succeeds
 * while it is signed in; the sign-in page signs it in and carries that result in its intent's
 * HUAWEIID_SIGNIN_RESULT, which the game gets back as the page's result; signOut signs it out.
 */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;

import java.util.UUID;

public class HuaweiIdAuthService {
    public static final String SIGN_IN_RESULT = "HUAWEIID_SIGNIN_RESULT";
    public static final int SIGN_IN_REQUIRED = 2002;
    private static volatile AuthHuaweiId signedIn;

    public static AuthHuaweiId signedInAccount() {
        return signedIn;
    }

    public Task<AuthHuaweiId> silentSignIn() {
        AuthHuaweiId account = signedIn;
        if (account == null) {
            return Task.forException(new ApiException(new Status(SIGN_IN_REQUIRED, "sign in required")));
        }
        return Task.forResult(account);
    }

    public Intent getSignInIntent() {
        signedIn = new AuthHuaweiId("standin-open-id", "Stand-in Player", UUID.randomUUID().toString());
        String result = new HuaweiIdAuthResult(new Status(0, "success"), signedIn).toJson();
        return new Intent("com.huawei.hms.account.SIGN_IN").putExtra(SIGN_IN_RESULT, result);
    }

    public Task<Void> signOut() {
        signedIn = null;
        return Task.forResult(null);
    }
}
