/*
 * The outcome of an owned-purchases query made through IapRequestHelper.
 */
package com.huawei.pay.callback;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;

public interface QueryPurchasesCallback {
    void onSuccess(OwnedPurchasesResult result);

    void onFail(Exception e);
}
