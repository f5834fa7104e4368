/*
 * Receives the game Activity's lifecycle calls that PeldaDexSDK hands on; each method does nothing
 * until a channel overrides it.
 */
package com.peldadex.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
