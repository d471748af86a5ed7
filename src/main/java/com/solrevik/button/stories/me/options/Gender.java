/*
 * Gender choices, each pairing a display string resource with the code exchanged with the server.
 */
package com.solrevik.button.stories.me.options;

import com.jaldatro.veon.R;

public enum Gender {
    MALE(R.string.male, "m"),
    FEMALE(R.string.female, "f"),
    UNKNOWN(R.string.not_selected, "");

    private final int stringRes;
    private final String serverValue;

    Gender(int stringRes, String serverValue) {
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
     * Needs an exact match on the server code: "m" gives MALE, an empty string matches UNKNOWN,
     * and null or an unlisted code such as "x" returns null, which callers must handle.
     */
    public static Gender fromServerValue(String serverValue) {
        for (Gender gender : values()) {
            if (gender.getServerValue().equals(serverValue)) {
                return gender;
            }
        }
        return null;
    }
}
