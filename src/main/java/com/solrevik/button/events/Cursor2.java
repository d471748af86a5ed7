/*
 * Wraps one int position that is fixed once the object is constructed.
 */
package com.solrevik.button.events;

public class Cursor2 {

    private int position;

    public Cursor2(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
