/*
 * Immutable pair of an int resource id and an avatar id, set once by the constructor and only
 * read.
 */
package com.solrevik.button.stories.me.options;

public class Avatar {
    private final int resId;
    private final int avatarId;

    public Avatar( int resId, int avatarId ) {
        this.resId = resId;
        this.avatarId = avatarId;
    }

    public int getResId() {
        return resId;
    }

    public int getAvatarId() {
        return avatarId;
    }

}
