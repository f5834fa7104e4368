/*
 * The game account of the current user on the PeldaDex server.
 */
package com.peldadex.sdk.bean;

/**
 * Immutable. The one-argument constructor makes a non-tourist account, and PeldaDexSDK starts with
 * userID -1 to mean no user.
 */
public class UToken {
    private final int userID;
    private final boolean touristAccount;

    public UToken(int userID) {
        this(userID, false);
    }

    public UToken(int userID, boolean touristAccount) {
        this.userID = userID;
        this.touristAccount = touristAccount;
    }

    public int getUserID() {
        return userID;
    }

    public boolean isTouristAccount() {
        return touristAccount;
    }

    @Override
    public String toString() {
        // AccountTest compares this exact text, e.g. UToken{userID=42, touristAccount=false}, so
        // changing the format breaks those checks.
        return "UToken{userID=" + userID + ", touristAccount=" + touristAccount + "}";
    }
}
