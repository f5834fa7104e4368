/*
 * Drives HuaWeiSDK's sign-in, link, logout and exit under Robolectric. The test plays the game's
 * Activity by taking each page started for a result and handing its result back through
 * PeldaDexSDK.onActivityResult. The inherited activity and results list come from GameTestBase;
 * results holds each reported callback as text such as "login {...}", "result 5" or "bind
 * UToken{...}". The tests pin the request codes: 3000 for login and 3001 for linkUser. They also
 * pin the result codes: 5 for a cancelled sign-in, 0 when offline, and 8, 1 and 40 for logout,
 * switch and exit.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.peldadex.sdk.bean.UToken;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends GameTestBase {
    /**
     * The shared singleton, so sign-in state carries from test to test unless a test signs out
     * first.
     */
    private final HuaWeiSDK sdk = HuaWeiSDK.getInstance();

    /** Signs out, so that the next sign-in opens the sign-in page, and forgets the results so far. */
    private ShadowActivity signedOut() {
        // Signing out makes the next login open the sign-in page instead of signing in silently,
        // which the request-code checks depend on.
        sdk.logout();
        results.clear();
        return shadowOf(activity);
    }

    /** Hands the sign-in page's own result back, as the game's Activity does. */
    private void finishSignInPage(ShadowActivity shadow, int expectedRequestCode) {
        // getNextStartedActivityForResult consumes the recorded start, so a later call sees only
        // pages started after this one.
        ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
        assertEquals(expectedRequestCode, page.requestCode);
        // PeldaDexSDK passes this on only when an ActivityCallbackAdapter has been set, so the
        // test relies on one being registered during setup.
        PeldaDexSDK.getInstance().onActivityResult(page.requestCode, Activity.RESULT_OK, page.intent);
    }

    @Test
    public void loginGoesThroughTheSignInPageThenSignsInSilently() throws Exception {
        ShadowActivity shadow = signedOut();
        sdk.login();
        finishSignInPage(shadow, 3000);
        // Strips the "login " prefix to leave the JSON that onLoginResult received.
        JSONObject login = new JSONObject(results.get(0).substring("login ".length()));
        assertEquals("standin-open-id", login.getString("openId"));
        assertEquals("player-standin-open-id", login.getString("sid"));
        assertTrue(login.getString("token").length() > 0);

        results.clear();
        // Still signed in from the page above, so this login must start no page and report at
        // once.
        sdk.login();
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(results.get(0).startsWith("login {\"openId\":\"standin-open-id\""));
    }

    @Test
    public void failedSignInGivesCode5AndOfflineGivesCode0() {
        ShadowActivity shadow = signedOut();
        sdk.login();
        // A cancelled page with no data must make the SDK report result 5.
        PeldaDexSDK.getInstance().onActivityResult(shadow.getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("[result 5]", results.toString());

        results.clear();
        // With no active network, login and linkUser must each report result 0 once.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sdk.login();
        sdk.linkUser();
        assertEquals("[result 0, result 0]", results.toString());
    }

    @Test
    public void logoutSignsOutAndExitReportsThenAsks() {
        sdk.logout();
        // containsAll ignores order and any extra results.
        assertTrue(results.containsAll(List.of("logout 8", "switch 1")));
        ShadowActivity shadow = signedOut();
        sdk.login();
        assertEquals(3000, shadow.getNextStartedActivityForResult().requestCode);

        sdk.exit();
        assertTrue(results.contains("result 40"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void touristIsBoundOnTheServer() throws Exception {
        ShadowActivity shadow = signedOut();
        // Marks user 42 as a tourist, which makes linkUser bind it on the server.
        PeldaDexSDK.getInstance().setUToken(new UToken(42, true));
        sdk.linkUser();
        finishSignInPage(shadow, 3001);
        // The bind runs on a background task, so this waits for it. The server's reply sets the
        // returned token to non-tourist.
        assertEquals("bind UToken{userID=42, touristAccount=false}", await("bind "));
    }

    @Test
    public void nonTouristIsNotBound() {
        ShadowActivity shadow = signedOut();
        // The one-argument constructor makes a non-tourist account. The bind result is read at
        // once without waiting, and it carries userID -1.
        PeldaDexSDK.getInstance().setUToken(new UToken(7));
        sdk.linkUser();
        finishSignInPage(shadow, 3001);
        assertEquals("bind UToken{userID=-1, touristAccount=false}", results.get(results.size() - 1));
    }
}
