/*
 * Immutable pair of two flags, whether the user has friends and whether contacts should be synced,
 * compared by value.
 */
package com.solvarel.home.call;

public final class UserState {

    private final boolean hasFriends;

    private final boolean shouldSyncContacts;

    public UserState(boolean hasFriends, boolean shouldSyncContacts) {
        this.hasFriends = hasFriends;
        this.shouldSyncContacts = shouldSyncContacts;
    }

    public final boolean getHasFriends() {
        return hasFriends;
    }

    public final boolean getShouldSyncContacts() {
        return shouldSyncContacts;
    }

    /**
     * Equal to itself, or to another UserState whose two flags both match. Null and objects of
     * other types are unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UserState) {
                UserState that = (UserState) other;
                if (this.hasFriends == that.hasFriends && this.shouldSyncContacts == that.shouldSyncContacts) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Computes hasFriends*31 + shouldSyncContacts, with each flag counted as 0 or 1. The four
     * states hash to 0, 1, 31 and 32, and equal states hash alike.
     */
    @Override
    public int hashCode() {
        int result = this.hasFriends ? 1 : 0;
        int hash = result * 31;
        int sync = this.shouldSyncContacts ? 1 : 0;
        return hash + sync;
    }

    @Override
    public String toString() {
        return "UserState(hasFriends=" + this.hasFriends + ", " + "shouldSyncContacts=" + this.shouldSyncContacts + ")";
    }
}
