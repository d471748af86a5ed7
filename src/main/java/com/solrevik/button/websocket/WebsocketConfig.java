/*
 * Shared holder for socket settings, of which getUrl uses only the host: it builds a wss URL with
 * a fixed path. Because host starts empty, calling getUrl before setHost gives a URL without a
 * host.
 */
package com.solrevik.button.websocket;

public class WebsocketConfig {

    private static WebsocketConfig instance = new WebsocketConfig();
    private final String defaultHost = "socket-host.example";
    private String host = "";

    private String authToken;
    private String deviceId;

    public static int protocolVersion = 1;

    public WebsocketConfig() {

    }

    public static WebsocketConfig getInstance() {
        return instance;
    }

    public String getUrl() {
        return "wss://" + host + "/bud";
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
