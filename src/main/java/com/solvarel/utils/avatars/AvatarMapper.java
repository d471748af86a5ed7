package com.solvarel.utils.avatars;

import kotlin.NoWhenBranchMatchedException;

public final class AvatarMapper {

    /**
     * Transforms any avatar parameters to an <b>avatar view model</b>.
     * {@code null} and empty avatars are converted into empty avatar view model.
     * {@link UserAvatarParams internally stored avatars} are hidden from the UI layer by converting to an empty avatar view model.
     * Only external avatars are converted to view models correctly.
     *
     * @param avatarParams avatar parameters
     * @return a view model for the UI layer
     */
    public static SelfAvatarParams toViewModel(AvatarParams avatarParams) {
        final SelfAvatarParams viewModel;
        if (avatarParams == null) {
            viewModel = new SelfAvatarParams(null);
        } else if (avatarParams instanceof UserAvatarParams) {
            final UserAvatarParams params = (UserAvatarParams) avatarParams;
            // Internally stored avatars get a null uri so the UI never sees them. Only external
            // avatars keep their uri.
            viewModel = params.isExternalAvatar() ? new SelfAvatarParams(params.getUri()) : new SelfAvatarParams(null);
        } else if (avatarParams instanceof EmptyAvatar) {
            viewModel = new SelfAvatarParams(null);
        } else if (avatarParams instanceof ChatAvatarParams) {
            // Chat avatars also become an empty view model.
            viewModel = new SelfAvatarParams(null);
        } else {
            // Any other AvatarParams subtype fails here, so a new subtype needs its own branch.
            throw new NoWhenBranchMatchedException();
        }
        return viewModel;
    }
}
