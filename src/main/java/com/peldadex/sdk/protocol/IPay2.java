/*
 * A pay plugin that can also redeliver the purchases the player still owns.
 */
package com.peldadex.sdk.protocol;

public interface IPay2 extends IPay {
    void ownedPurchases();
}
