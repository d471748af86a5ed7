/*
 * Holds one long deadline value that has no getter.
 */
package com.solrevik.button.events.chat;

public class Deadline {

    private final long deadline;

    public Deadline(long deadline) {
        this.deadline = deadline;
    }
}
