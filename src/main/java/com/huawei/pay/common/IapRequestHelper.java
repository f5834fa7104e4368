/*
 * Runs IAP requests on an IapClient and reports their outcome to the callbacks.
 */
package com.huawei.pay.common;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.pay.callback.PurchaseIntentResultCallback;
import com.huawei.pay.callback.QueryPurchasesCallback;

public class IapRequestHelper {
    private static final String TAG = "IapRequestHelper";

    /**
     * The request runs asynchronously, so this returns at once; later the callback gets onSuccess
     * with the owned purchases of priceType, or onFail with the exception.
     */
    public static void obtainOwnedPurchases(IapClient mClient, int priceType, final QueryPurchasesCallback callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        // addOnSuccessListener returns the same task, which is what lets the failure listener be
        // chained straight onto it.
        mClient.obtainOwnedPurchases(req).addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * productItem must not be null; only its product id and price type go into the request, and
     * the outcome reaches the callback asynchronously, as in obtainOwnedPurchases.
     */
    public static void createPurchaseIntentWithPrice(IapClient mClient, ProductItem productItem, final PurchaseIntentResultCallback callback) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productItem.getProductId());
        req.setPriceType(productItem.getPriceType());
        mClient.createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Marks the purchase as delivered, so that owned-purchase scans no longer return it.
     */
    public static void consumeOwnedPurchase(IapClient mClient, String purchaseToken) {
        // Only failure gets a listener, and it only logs, so the caller is told neither outcome
        // and a failed consume is not retried here.
        mClient.consumeOwnedPurchase(purchaseToken).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "consumeOwnedPurchase failed: " + e.getMessage());
            }
        });
    }

    /**
     * Opens the page behind the status's resolution, such as the cashier, for a result with
     * requestCode.
     */
    public static void startResolutionForResult(Activity activity, Status status, int requestCode) {
        // Any exception from starting the page is caught and only logged, so the caller gets no
        // sign that the page did not open. When the page does open, its result arrives later in
        // the Activity's onActivityResult with this requestCode, which
        // PeldaDexSDK.onActivityResult passes on.
        try {
            status.startResolutionForResult(activity, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "startResolutionForResult failed: " + e.getMessage());
        }
    }
}
