/*
 * Stand-in for HMS IAP billing. It answers unpaid: a purchase request gives a status whose
 * resolution is the cashier page, and a purchase exists only when the cashier's result intent
 * carries one (extras inAppPurchaseData and inAppDataSignature); without one the result is the
 * intent's returnCode, or a cancel. A purchase read from a result stays owned until it is consumed.
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IapClient {
    public static final String CASHIER_ACTION = "com.huawei.hms.iap.CASHIER";
    public static final int ORDER_STATE_CANCEL = 60000;
    public static final int ORDER_NOT_OWNED = 60052;
    /** purchase token -> {purchase data, signature} */
    private static final Map<String, String[]> OWNED = new LinkedHashMap<String, String[]>();

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent cashier = new Intent(CASHIER_ACTION)
                .putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return Task.forResult(new PurchaseIntentResult(new Status(0, "success", cashier), null, null));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        String purchase = data.getStringExtra("inAppPurchaseData");
        String signature = data.getStringExtra("inAppDataSignature");
        try {
            String token = new InAppPurchaseData(purchase).getPurchaseToken();
            synchronized (OWNED) {
                OWNED.put(token, new String[]{purchase, signature});
            }
            return new PurchaseResultInfo(0, purchase, signature);
        } catch (Exception e) {
            return new PurchaseResultInfo(data.getIntExtra("returnCode", ORDER_STATE_CANCEL), null, null);
        }
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> purchases = new ArrayList<String>();
        List<String> signatures = new ArrayList<String>();
        synchronized (OWNED) {
            for (String[] owned : OWNED.values()) {
                purchases.add(owned[0]);
                signatures.add(owned[1]);
            }
        }
        return Task.forResult(new OwnedPurchasesResult(purchases, signatures));
    }

    public Task<Void> consumeOwnedPurchase(String purchaseToken) {
        synchronized (OWNED) {
            if (OWNED.remove(purchaseToken) == null) {
                return Task.forException(new ApiException(new Status(ORDER_NOT_OWNED, "not owned")));
            }
        }
        return Task.forResult(null);
    }
}
