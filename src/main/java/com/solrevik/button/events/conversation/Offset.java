/*
 * Holds one int offset; there is no setter despite the non-final field.
 */
package com.solrevik.button.events.conversation;

public class Offset {

    private int offset;

    public Offset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
