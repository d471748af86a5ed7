/*
 * Lists the two option categories, relationship and gender, each with a label string resource.
 */
package com.solrevik.button.stories.me.options;

import com.jaldatro.veon.R;

public enum OptionType {
    RELATIONSHIP(R.string.relationship),
    GENDER(R.string.gender);

    private int stringRes;

    OptionType(int stringRes) {
        this.stringRes = stringRes;
    }

    public int getStringRes() {
        return stringRes;
    }
}
