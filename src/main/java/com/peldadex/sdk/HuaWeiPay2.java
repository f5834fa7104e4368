/*
 * Adds IPay2's owned-purchases request to HuaWeiPay, answering it by having HuaWeiSDK check for
 * undelivered orders.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.util.Log;

import com.peldadex.sdk.protocol.IPay2;

public class HuaWeiPay2 extends HuaWeiPay implements IPay2 {
    public HuaWeiPay2(Activity activity) {
        super(activity);
    }

    @Override
    public void ownedPurchases() {
        Log.i("PeldaDexSDK", "receive_ownedPurchases!");
        HuaWeiSDK.getInstance().checkUndeliveredOrder();
    }

}
