/*
 * Immutable value holding three flags about the user: friends present, contacts needing a sync,
 * and chats present. Equality and hashing use all three flags, so two instances with the same
 * flags are interchangeable as map keys or in distinct-until-changed checks.
 */
package com.solvarel.home.chat.model;

public final class UserState {

    public final boolean hasFriends() {
        return this.hasFriends;
    }

    public final boolean shouldSyncContacts() {
        return this.shouldSyncContacts;
    }

    public final boolean hasChats() {
        return this.hasChats;
    }

    @Override
    public boolean equals(Object other$) {
        // Identity short-circuits to true; otherwise the other object must be a UserState with all
        // three flags equal, and any mismatch or null returns false.
        if (this != other$)
            if (other$ instanceof UserState)
                if (this.hasFriends == ((UserState) other$).hasFriends)
                    if (this.shouldSyncContacts == ((UserState) other$).shouldSyncContacts)
                        if (this.hasChats == ((UserState) other$).hasChats)
                            return true;
                        else
                            return false;
                    else
                        return false;
                else
                    return false;
            else
                return false;
        else
            return true;
    }

    @Override
    public int hashCode() {
        // Each flag maps to 0 or 1 and is folded with 31; for example friends true, sync false,
        // chats true gives (1*31+0)*31+1 = 962. The eight flag combinations all produce distinct
        // values between 0 and 993.
        return ((this.hasFriends ? 1 : 0) * 31 + (this.shouldSyncContacts ? 1 : 0)) * 31 + (this.hasChats ? 1 : 0);
    }

    @Override
    public String toString() {
        return "UserState(hasFriends=" + this.hasFriends + ", shouldSyncContacts=" + this.shouldSyncContacts + ", hasChats=" + this.hasChats + ")";
    }

    /**
     * Fields are final and set only in the constructor, so a state never changes after creation.
     */
    private final boolean hasFriends;
    private final boolean shouldSyncContacts;
    private final boolean hasChats;

    public UserState(boolean hasFriends, boolean shouldSyncContacts, boolean hasChats) {
        this.hasFriends = hasFriends;
        this.shouldSyncContacts = shouldSyncContacts;
        this.hasChats = hasChats;
    }
}
