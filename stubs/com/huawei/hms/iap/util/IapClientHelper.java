/* Stand-in for HMS's IapClientHelper: the return code of an IAP result intent, -1 when it has none. */
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {
    public static int parseRespCodeFromIntent(Intent intent) {
        return intent == null ? -1 : intent.getIntExtra("returnCode", -1);
    }
}
