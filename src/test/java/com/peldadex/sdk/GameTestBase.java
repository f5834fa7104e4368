/*
 * Base for the SDK tests. Before each test it builds a Robolectric Activity and inits PeldaDexSDK
 * on it with a listener that turns each callback into a string in results. It then starts
 * PeldaDexServerStub on the port of the SDK's server URL, and stops that server after each test.
 * Subclasses read results directly for callbacks that are already there, and use await for ones
 * that come later.
 */
package com.peldadex.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.peldadex.sdk.bean.UToken;
import com.peldadex.stub.PeldaDexServerStub;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game Activity that inits the SDK as a game does, a listener that records each callback, and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Copy-on-write, so await can iterate while callbacks from other threads append. Entries look
     * like "result 10" and keep arrival order.
     */
    protected final List<String> results = new CopyOnWriteArrayList<>();
    protected Activity activity;
    private HttpServer server;

    @Before
    public void startGame() throws Exception {
        // setup() takes the Activity through create, start and resume before the SDK is given it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PeldaDexSDK.getInstance().init(activity, new IPeldaDexSDKListener() {
            public void onResult(int code, String msg) { results.add("result " + code); }
            public void onLoginResult(String result) { results.add("login " + result); }
            public void onLogout(int code, String msg) { results.add("logout " + code); }
            public void onSwitchAccount(String result) { results.add("switch " + result); }
            public void onTouristBindResult(UToken token) { results.add("bind " + token); }
        });
        // The port is parsed from the URL the SDK reports, so SDK requests reach this server; a
        // URL with no explicit port would give -1.
        server = PeldaDexServerStub.start(URI.create(PeldaDexSDK.getInstance().getPeldaDexServerURL()).getPort());
    }

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** Runs the main looper until a recorded result starts with prefix, and returns it. */
    protected String await(String prefix) throws InterruptedException {
        // Up to 500 rounds, each an idle and then a 20 ms sleep, which is about 10 seconds of
        // sleeping before fail.
        for (int i = 0; i < 500; i++) {
            // Runs everything posted to the main looper so far, so callbacks posted there reach
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            for (String result : results) {
                // Returns the earliest entry with the prefix, so an older match wins over a newer
                // one; callers clear results when they need the next one.
                if (result.startsWith(prefix)) {
                    return result;
                }
            }
            Thread.sleep(20);
        }
        fail("no '" + prefix + "' in " + results);
        // Never reached, because fail throws; it exists only so the method compiles.
        return null;
    }
}
