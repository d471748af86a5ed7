/*
 * Immutable holder for three nullable strings (a name, a body and an extra value); EMPTY has all
 * three set to null and serves as a shared blank value.
 */
package com.solrevik.button.websocket;

public final class SocketPayload {
    public static final SocketPayload EMPTY = new SocketPayload(null, null, null);

    private final String name;
    private final String body;
    private final String extra;

    public SocketPayload(String name, String body, String extra) {
        this.name = name;
        this.body = body;
        this.extra = extra;
    }

    public String getBody() {
        return body;
    }

    public String getExtra() {
        return extra;
    }

    public String getName() {
        return name;
    }
}
