package com.solvarel.mgm.invite.social;

/**
 * What a social invitation link is built from: the link domain code, the deep-link base, the
 * Android and iOS app data and the campaign parameters (see VeonShareParams).
 */
public abstract class SocialShareParams {

    public abstract String getInviteTitle();

    public abstract String getInviteMessage();

    public abstract String getPackageName();

    public abstract int getIconResId();

    public abstract String getShareUrlPrefix();

    public abstract String getInviteImageUrl();

    public abstract String getInviteLinkDomain();

    /** Campaign medium of the link: invitations are shared socially. */
    public String getUtmMedium() {
        return "social";
    }

    /** Campaign source of the link: the app. */
    public String getUtmSource() {
        return "app";
    }
}
