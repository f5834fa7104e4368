/* Stand-in for HMS JOS's init params. */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    public AppParams(AccountAuthParams authParams, AntiAddictionCallback antiAddictionCallback) {
    }
}
