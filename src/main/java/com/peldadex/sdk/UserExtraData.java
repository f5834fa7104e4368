/*
 * Role data that the game submits to the channel through sendExtraData.
 */
package com.peldadex.sdk;

public class UserExtraData {
    private int dataType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
