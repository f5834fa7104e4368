/*
 * Implemented by the game: receives the results that the channel SDK reports through PeldaDexSDK.
 */
package com.peldadex.sdk;

import com.peldadex.sdk.bean.UToken;

public interface IPeldaDexSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String result);

    void onLogout(int code, String msg);

    void onSwitchAccount(String result);

    void onTouristBindResult(UToken token);
}
