/*
 * Immutable wrapper for one long sequence number.
 */
package com.solrevik.button.events.chat;

public class SequenceNumber {

    private final long number;

    public SequenceNumber(long number) {
        this.number = number;
    }

    public long getNumber() {
        return number;
    }
}
