package com.solvarel.utils.avatars;

/**
 * The private constructor keeps INSTANCE the only EmptyAvatar. It passes null to AvatarParams.
 */
public final class EmptyAvatar extends AvatarParams {
    public static final EmptyAvatar INSTANCE = new EmptyAvatar();

    private EmptyAvatar() {
        super(null);
    }
}
