package com.solrevik.button.events.backend;

/**
 * Posted when another user invites us (a friend request arrived): who it is and the number the
 * invite came from.
 */
public class InviteReceived {

    private final String firstName;
    private final String lastName;
    private final String seq;
    private final String phone;

    public InviteReceived(String firstName, String lastName, String seq, String phone) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.seq = seq;
        this.phone = phone;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSeq() {
        return seq;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return "InviteReceived{" + seq + "}";
    }
}
