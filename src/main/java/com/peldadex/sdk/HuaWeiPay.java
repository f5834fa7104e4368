/*
 * Implements IPay by handing each pay request straight to the HuaWeiSDK singleton; the constructor
 * does not keep the activity it receives.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.protocol.IPay;

import java.util.List;

public class HuaWeiPay implements IPay {
    public HuaWeiPay(Activity activity) {

    }

    @Override
    public void pay(PayParams payParams) {
        Log.d("IPay emplement", "begin");
        HuaWeiSDK.getInstance().pay(payParams);
    }

    @Override
    public void payCustom(PayParams params, String desc) {

    }

    @Override
    public boolean isSupportMethod(String method) {
        // Every method name is reported as supported except "fetchProducts", whose override here
        // does nothing.
        boolean flag = true;
        if (TextUtils.equals(method, "fetchProducts")) {
            flag = false;
        }
        return flag;
    }

    @Override
    public void fetchProducts(List<String> list) {
    }

}
