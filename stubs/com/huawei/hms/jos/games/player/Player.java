/* Stand-in for HMS games' Player: the game player of the signed-in account. */
package com.huawei.hms.jos.games.player;

public class Player {
    private final String openId;
    private final String displayName;
    private final String accessToken;

    public Player(String openId, String displayName, String accessToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return "player-" + openId;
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
        return accessToken;
    }
}
