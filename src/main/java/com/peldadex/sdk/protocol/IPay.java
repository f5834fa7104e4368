/*
 * A channel's pay plugin, as PeldaDexPay drives it.
 */
package com.peldadex.sdk.protocol;

import com.peldadex.sdk.PayParams;

import java.util.List;

public interface IPay {
    void pay(PayParams payParams);

    void payCustom(PayParams params, String desc);

    boolean isSupportMethod(String method);

    void fetchProducts(List<String> list);
}
