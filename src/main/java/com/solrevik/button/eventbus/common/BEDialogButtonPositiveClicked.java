/*
 * Immutable event carrying a string tag, which subscribers can compare to tell sources apart.
 */
package com.solrevik.button.eventbus.common;

public class BEDialogButtonPositiveClicked {

    private final String tag;

    public BEDialogButtonPositiveClicked(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
