/* Stand-in for HMS's Huawei ID entry point. */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    /**
     * The account in the sign-in page's result, or a failure with the result's status.
     */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        try {
            // Reads the JSON extra that this stub's sign-in intent carries, whereas HMS parses its
            // own sign-in result from the intent.
            HuaweiIdAuthResult result = new HuaweiIdAuthResult().fromJson(data.getStringExtra(HuaweiIdAuthService.SIGN_IN_RESULT));
            if (result.getStatus().getStatusCode() == 0) {
                return Task.forResult(result.getHuaweiId());
            }
            return Task.forException(new ApiException(result.getStatus()));
        } catch (Exception e) {
            return Task.forException(new ApiException(new Status(HuaweiIdAuthService.SIGN_IN_REQUIRED, "no sign-in result")));
        }
    }
}
