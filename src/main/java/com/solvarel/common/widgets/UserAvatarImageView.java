package com.solvarel.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.solrevik.button.stories.friends.widgets.UserAvatar;

/**
 * The round user avatar with its online dot under the name the layouts and most callers use; the drawing is
 * {@link UserAvatar}'s.
 */
public class UserAvatarImageView extends UserAvatar {

    public UserAvatarImageView(Context context) {
        super(context);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
