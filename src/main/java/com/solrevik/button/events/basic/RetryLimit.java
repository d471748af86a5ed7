/*
 * Stores one int limit, and it has no accessor.
 */
package com.solrevik.button.events.basic;

public class RetryLimit {

    private final int limit;

    public RetryLimit(int limit) {
        this.limit = limit;
    }
}
