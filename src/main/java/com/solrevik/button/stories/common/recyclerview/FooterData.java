/*
 * Immutable value holding three resource ids for a footer: a background drawable, a button label
 * and a button drawable. Two instances are equal when all three ids match. hashCode combines the
 * ids with the 31-multiplier formula, so equal instances hash alike. toString lists each field by
 * name.
 */
package com.solrevik.button.stories.common.recyclerview;

public final class FooterData {
    private final int bgDrawableResId;
    private final int buttonTextResId;
    private final int buttonDrawableResId;

    public FooterData(int bgDrawableResId, int buttonTextResId, int buttonDrawableResId) {
        this.bgDrawableResId = bgDrawableResId;
        this.buttonTextResId = buttonTextResId;
        this.buttonDrawableResId = buttonDrawableResId;
    }

    public final int getBgDrawableResId() {
        return bgDrawableResId;
    }

    public final int getButtonTextResId() {
        return buttonTextResId;
    }

    public final int getButtonDrawableResId() {
        return buttonDrawableResId;
    }


    public boolean equals(Object p1) {
        if (this != p1) {
            if (!(p1 instanceof FooterData)) {
                return false;
            }
            FooterData other;
            other = ((FooterData) p1);
            // The ids are compared in the order background, label, drawable, and the first
            // mismatch returns false. The same reference returns true without any comparison.
            if ((this.bgDrawableResId == other.bgDrawableResId ? true : false) != false) {
                if ((this.buttonTextResId == other.buttonTextResId ? true : false) != false) {
                    if (!(this.buttonDrawableResId == other.buttonDrawableResId ? true : false)) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }


    public int hashCode() {
        // Example: ids 1, 2 and 3 give (1*31+2)*31+3 = 1026. Integer overflow wraps silently,
        // which does not affect hashing.
        return (this.bgDrawableResId * 31 + this.buttonTextResId) * 31 + this.buttonDrawableResId;
    }


    public String toString() {
        StringBuilder builder;
        builder = new StringBuilder("FooterData(bgDrawableResId=").

                append(this.bgDrawableResId).

                append(", buttonTextResId=").

                append(this.buttonTextResId).

                append(", buttonDrawableResId=").

                append(this.buttonDrawableResId).

                append(")");
        return builder.toString();
    }
}
