/*
 * Holds the WebSocket settings in one shared instance: static flags and a protocol version, plus a
 * mutable server host and onboarding URLs that callers set. setServerHost should run before
 * getServerUrl, because the host starts empty.
 */
package com.solrevik.button.websocket;

/**
 * This class contains all variables for the configuration for the web socket communication
 */
public class Config {

    public static final boolean WSS_ENABLED = true;
    public static String serverVersion;
    // Protocol version code.
    public static int PROTOCOL_VERSION = 1;
    private final String DEV_SERVER_HOST = "dev-server.example";
    private static Config instance = new Config();
    private String prodServerHost = "";
    private String onbNumberVerificationUrl;
    private String onbNumberVerificationCallbackUrl;

    public static Config getConfig() {
        return instance;
    }

    public String getServerUrl() {
        return "wss://" + prodServerHost + "/bud";
    }

    public void setServerHost (String serverHost) {
        prodServerHost = serverHost;
    }

    public void setOnbNumberVerificationUrl (String onbNumberVerificationUrl) {
        this.onbNumberVerificationUrl = onbNumberVerificationUrl;
    }

    public String getOnbNumberVerificationUrl () {
        return onbNumberVerificationUrl;
    }

    public void setOnbNumberVerificationCallbackUrl (String onbNumberVerificationCallbackUrl) {
        this.onbNumberVerificationCallbackUrl = onbNumberVerificationCallbackUrl;
    }

    public String getOnbNumberVerificationCallbackUrl () {
        return onbNumberVerificationCallbackUrl;
    }
}
