/*
 * Immutable event wrapping a single integer connect status, set once at construction.
 */
package com.solrevik.button.eventbus.common.network;

public class BEServerConnectStatus {

    private final int connectStatus;

    public BEServerConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getConnectStatus() {
        return connectStatus;
    }
}
