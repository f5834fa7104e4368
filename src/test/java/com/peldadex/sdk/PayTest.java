/*
 * Drives PeldaDexPay through the HMS IAP classes under stubs, with the test playing the paid
 * cashier. Setup makes an RSA key pair and writes its public key as HuaWei_PublicKey into a copy
 * of developer_config.properties. It then re-inits HuaWeiSDK with that copy, so purchases that
 * paidResult signs with the matching private key are expected to verify and others not. Each test
 * opens the cashier through pay and feeds a crafted result to onActivityResult with request code
 * 4002. It then checks the code that reaches the listener and which purchases stay owned. Teardown
 * consumes whatever the shared owned map still holds.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.peldadex.sdk.plugin.PeldaDexPay;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The billing stand-in answers unpaid; these tests alone play the cashier that was paid: they make
 * an IAP key pair, give its public key to the channel config and sign the purchases they hand back.
 */
public class PayTest extends GameTestBase {
    /**
     * Private half of the pair whose public key setup gives the SDK; signing with it makes a
     * purchase that should verify.
     */
    private PrivateKey iapKey;
    private IapClient billing;

    @Before
    public void configureIapKey() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        iapKey = keys.getPrivate();
        Properties config = new Properties();
        try (InputStream in = activity.getAssets().open("developer_config.properties")) {
            config.load(in);
        }
        // Base64 of the public key's X.509 encoding, with no line breaks.
        config.setProperty("HuaWei_PublicKey", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        // Hands HuaWeiSDK the edited config after GameTestBase's init, so signatures are expected
        // to be checked against this test's key.
        HuaWeiSDK.getInstance().initSDK(new SDKParams(config));
        billing = Iap.getIapClient(activity);
        // Drops the init callbacks so results holds only pay outcomes.
        results.clear();
    }

    @After
    public void consumeLeftovers() throws Exception {
        // The owned map in the IapClient under stubs is static and shared by every client and
        // test. Without this loop, leftovers would change the next test's owned() count.
        for (String purchase : owned()) {
            billing.consumeOwnedPurchase(new JSONObject(purchase).getString("purchaseToken"));
        }
    }

    private List<String> owned() {
        // The Task here already holds its outcome, so its result is read at once with no listener.
        return billing.obtainOwnedPurchases(new OwnedPurchasesReq()).getResult().getInAppPurchaseDataList();
    }

    /**
     * One unit of coins60 at 6.0 for 60 coins; the game order id is the order id prefixed with
     * game-, so o-1 gives game-o-1.
     */
    private static PayParams order(String orderId) {
        PayParams params = new PayParams();
        params.setOrderID(orderId);
        params.setGameOrderId("game-" + orderId);
        params.setProductId("coins60");
        params.setPrice(6.0);
        params.setBuyNum(1);
        params.setCoinNum(60);
        return params;
    }

    /** The paid cashier's result intent for the payload it was opened with, signed with key. */
    private Intent paidResult(Intent cashier, String token, PrivateKey key) throws Exception {
        // The purchase JSON has the given token and purchaseState 0. Its productId and
        // developerPayload are copied from the cashier intent, so the purchase points back to the
        // order that opened it.
        String purchase = new JSONObject()
                .put("purchaseToken", token)
                .put("purchaseState", 0)
                .put("productId", cashier.getStringExtra("productId"))
                .put("developerPayload", cashier.getStringExtra("developerPayload"))
                .toString();
        // Signs the exact UTF-8 bytes of the JSON string with SHA256withRSA; changing the string
        // afterwards would make verification fail.
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(purchase.getBytes(StandardCharsets.UTF_8));
        return new Intent()
                .putExtra("inAppPurchaseData", purchase)
                .putExtra("inAppDataSignature", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    /** Pays an order and returns the cashier page that opened. */
    private ShadowActivity.IntentForResult openCashier(String orderId) {
        PeldaDexPay.getInstance().pay(order(orderId));
        // The shadow records activities started for result instead of launching them, so the
        // cashier intent can be inspected here.
        ShadowActivity.IntentForResult cashier = shadowOf(activity).getNextStartedActivityForResult();
        // Every onActivityResult call in these tests repeats 4002 as the request code.
        assertEquals(4002, cashier.requestCode);
        return cashier;
    }

    @Test
    public void paidOrderIsVerifiedDeliveredAndConsumed() throws Exception {
        ShadowActivity.IntentForResult cashier = openCashier("o-1");
        // The developer payload is JSON carrying the order id, which ties the purchase back to
        // o-1.
        assertEquals("o-1", new JSONObject(cashier.intent.getStringExtra("developerPayload")).getString("orderId"));
        PeldaDexSDK.getInstance().onActivityResult(4002, Activity.RESULT_OK, paidResult(cashier.intent, "t-1", iapKey));
        // Result 10 may arrive after this call returns, hence await. owned() being empty
        // afterwards shows the purchase was consumed.
        assertEquals("result 10", await("result "));
        assertTrue(owned().isEmpty());
    }

    @Test
    public void cancelGives33AndAnUnverifiedPurchaseGives11() throws Exception {
        openCashier("o-2");
        // A cancel intent carries no purchase, and result 33 is expected at once, without await.
        PeldaDexSDK.getInstance().onActivityResult(4002, Activity.RESULT_CANCELED, new Intent());
        assertEquals("[result 33]", results.toString());

        results.clear();
        Intent cashier = openCashier("o-3").intent;
        // A key from a fresh pair, so the signature is well formed but made with the wrong key.
        PrivateKey otherKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        PeldaDexSDK.getInstance().onActivityResult(4002, Activity.RESULT_OK, paidResult(cashier, "t-3", otherKey));
        assertEquals("result 11", await("result "));

        results.clear();
        // The same valid purchase with its signature replaced by an empty string, the second
        // unverified case.
        Intent unsigned = paidResult(openCashier("o-4").intent, "t-4", iapKey).putExtra("inAppDataSignature", "");
        PeldaDexSDK.getInstance().onActivityResult(4002, Activity.RESULT_OK, unsigned);
        assertEquals("result 11", await("result "));
        // The test expects neither rejected purchase to be consumed, so t-3 and t-4 both stay
        // owned until teardown.
        assertEquals(2, owned().size());
    }

    @Test
    public void ownedPurchaseIsRedeliveredAndConsumed() throws Exception {
        // With no current order, the redelivered order must be rebuilt from the purchase's
        // developer payload alone.
        PeldaDexPay.getInstance().setCurrPayParams(null);
        // The payload carries every order field, since no PayParams exists to supply them.
        Intent cashier = new Intent().putExtra("developerPayload", new JSONObject().put("orderId", "o-5")
                .put("productId", "coins60").put("gameOrderId", "g-5").put("buyNum", 1).put("coinNum", 60).put("price", 6.0).toString());
        // Parsing a result intent is enough for the IapClient under stubs to record t-5 as owned,
        // as if an earlier payment was never delivered.
        billing.parsePurchaseResultInfoFromIntent(paidResult(cashier, "t-5", iapKey));

        // ownedPurchases is expected to find t-5 and report result 10. It should then set the
        // current order from the payload, o-5, and consume the purchase.
        PeldaDexPay.getInstance().ownedPurchases();
        assertEquals("result 10", await("result "));
        assertEquals("o-5", PeldaDexPay.getInstance().getCurrPayParams().getOrderID());
        assertTrue(owned().isEmpty());
    }
}
