/*
 * The game's pay entry: keeps the order being paid and hands it to the channel's pay plugin.
 */
package com.peldadex.sdk.plugin;

import android.app.Activity;

import com.peldadex.sdk.HuaWeiPay2;
import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.protocol.IPay2;

public class PeldaDexPay {
    private static PeldaDexPay instance;

    private IPay2 payPlugin;
    private PayParams currPayParams;

    private PeldaDexPay() {

    }

    /**
     * Lazy and unsynchronized, so the first call has to come from one thread.
     */
    public static PeldaDexPay getInstance() {
        if (instance == null) {
            instance = new PeldaDexPay();
        }
        return instance;
    }

    /**
     * Must run before pay or ownedPurchases, since payPlugin is null until then. PeldaDexSDK.init
     * calls it after starting the channel SDK.
     */
    public void init(Activity activity) {
        payPlugin = new HuaWeiPay2(activity);
    }

    public void pay(PayParams payParams) {
        // Stored before the hand-off, so the order is readable through getCurrPayParams while the
        // plugin works; a second pay replaces it.
        currPayParams = payParams;
        payPlugin.pay(payParams);
    }

    public void ownedPurchases() {
        payPlugin.ownedPurchases();
    }

    public PayParams getCurrPayParams() {
        return currPayParams;
    }

    public void setCurrPayParams(PayParams currPayParams) {
        this.currPayParams = currPayParams;
    }
}
