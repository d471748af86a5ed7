/*
 * Process-wide singleton, created eagerly when the class loads, that keeps Cognito identity data
 * between uses: the pool id and region type, the last identity id and token, and the time of the
 * last update with its time-to-live value. It only stores values. The identity provider reads the
 * identity id and token from it and writes them after each fetch.
 */
package com.solrevik.button.network.amazon;

public class AWSHolder {

    private static AWSHolder instance = new AWSHolder();

    /**
     * -1 marks that no update time or time-to-live has been recorded yet.
     */
    private long lastUpdate = -1;
    private int timeToLive = -1;

    private String identityPoolId;
    private String regionType;

    private String identityId;
    private String token;

    private AWSHolder() {
    }

    public static AWSHolder getInstance() {
        return instance;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public void setIdentityPoolId(String identityPoolId) {
        this.identityPoolId = identityPoolId;
    }

    public String getRegionType() {
        return regionType;
    }

    public void setRegionType(String regionType) {
        this.regionType = regionType;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
