/*
 * Immutable event carrying a single integer code, fixed at construction.
 */
package com.solrevik.button.eventbus.account;

public class BEWrongLogin {

    private final int code;

    public BEWrongLogin(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
