/*
 * What the game tells the reporter about itself: ids, data region and privacy consent.
 */
package com.peldadex.sdk;

/**
 * Plain holder that the game fills before ReportSDK.init. Of its fields, init reads only the app
 * id, the channel id and TDID to start the reporter. It keeps the whole object for getConfigs.
 */
public class ReportConfigs {
    /**
     * Handed to the reporter as its channelAppId argument. The getter and setter keep the
     * upper-case name.
     */
    private String TDID;
    /**
     * False until set, like every boolean field of a new object.
     */
    private boolean customPrivacyPolicyAccepted;
    /**
     * dataRegion and deviceRegion are separate values, and both stay null until set.
     */
    private String dataRegion;
    private String deviceRegion;
    private String appVersion;
    private String appId;
    /**
     * An int here but a String for IReporter.init. ReportSDK converts it with String.valueOf, so
     * an id that was never set reaches the reporter as "0".
     */
    private int channelId;
    /**
     * Defaults to 0 when never set.
     */
    private int subChannelId;

    public String getTDID() {
        return TDID;
    }

    public void setTDID(String TDID) {
        this.TDID = TDID;
    }

    public boolean isCustomPrivacyPolicyAccepted() {
        return customPrivacyPolicyAccepted;
    }

    public void setCustomPrivacyPolicyAccepted(boolean customPrivacyPolicyAccepted) {
        this.customPrivacyPolicyAccepted = customPrivacyPolicyAccepted;
    }

    public String getDataRegion() {
        return dataRegion;
    }

    public void setDataRegion(String dataRegion) {
        this.dataRegion = dataRegion;
    }

    public String getDeviceRegion() {
        return deviceRegion;
    }

    public void setDeviceRegion(String deviceRegion) {
        this.deviceRegion = deviceRegion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(int subChannelId) {
        this.subChannelId = subChannelId;
    }
}
