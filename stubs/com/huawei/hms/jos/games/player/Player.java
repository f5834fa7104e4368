/* Stand-in for HMS games' Player: the game player of the signed-in account. */
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class Player {
    private final AuthHuaweiId account;

    public Player(AuthHuaweiId account) {
        this.account = account;
    }

    public String getOpenId() {
        return account.getOpenId();
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    /**
     * Builds the ID from the open ID in this stub, whereas HMS returns a player ID assigned by the
     * service.
     */
    public String getPlayerId() {
        return "player-" + account.getOpenId();
    }

    public int getLevel() {
        return 1;
    }

    public String getSignTs() {
        return null;
    }

    public String getPlayerSign() {
        return null;
    }

    public String getAccessToken() {
        return account.getAccessToken();
    }
}
