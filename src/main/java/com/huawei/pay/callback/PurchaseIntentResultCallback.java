/*
 * The outcome of a purchase-intent request made through IapRequestHelper.
 */
package com.huawei.pay.callback;

import com.huawei.hms.iap.entity.PurchaseIntentResult;

public interface PurchaseIntentResultCallback {
    void onSuccess(PurchaseIntentResult result);

    void onFail(Exception e);
}
