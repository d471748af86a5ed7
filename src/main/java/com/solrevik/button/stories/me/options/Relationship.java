/*
 * Relationship statuses, each pairing a display string resource with the lowercase code exchanged
 * with the server.
 */
package com.solrevik.button.stories.me.options;

import com.jaldatro.veon.R;

public enum Relationship {
    SINGLE(R.string.single, "single"),
    IN_RELATIONSHIP(R.string.in_relationship, "inrelationship"),
    ENGAGED(R.string.engaged, "engaged"),
    MARRIED(R.string.married, "married"),
    UNKNOWN(R.string.not_selected, "");

    private final int stringRes;
    private final String serverValue;

    Relationship(int stringRes, String serverValue) {
        this.stringRes = stringRes;
        this.serverValue = serverValue;
    }

    public int getStringRes() {
        return stringRes;
    }

    public String getServerValue() {
        return serverValue;
    }

    /**
     * Uses an exact, case-sensitive match, so "Single" or null returns null while "single" gives
     * SINGLE, and an empty string matches UNKNOWN.
     */
    public static Relationship fromServerValue(String serverValue) {
        for (Relationship rel : values()) {
            if (rel.getServerValue().equals(serverValue)) {
                return rel;
            }
        }
        return null;
    }
}
