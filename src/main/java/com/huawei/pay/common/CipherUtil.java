/*
 * Checks the signature of IAP data against the app's IAP public key.
 */
package com.huawei.pay.common;

import android.util.Base64;
import android.util.Log;

import com.peldadex.sdk.HuaWeiSDK;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * True when sign, Base64 of a SHA256withRSA signature, verifies content under publicKey, Base64
     * of an X.509 RSA key; any missing or malformed part gives false.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("CipherUtil", "doCheck failed: " + e);
            return false;
        }
    }

    /**
     * The HuaWei_PublicKey of the channel config.
     */
    public static String getPublicKey() {
        return HuaWeiSDK.getInstance().getPublicKey();
    }
}
