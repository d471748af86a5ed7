/*
 * Supplies invite link settings, reading every value except the fixed package name from a remote
 * config singleton on each call rather than caching it here. createInviteLink feeds each getter
 * into one link setting, for example getInviteTitle as the dynamic link domain and getIconResId as
 * the minimum Android version.
 */
package com.solvarel.mgm.invite;

import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.mgm.invite.social.SocialShareParams;

public final class VeonShareParams extends SocialShareParams {

    private VeonShareParams() {
    }

    public static VeonShareParams create() {
        return new VeonShareParams();
    }

    @Override
    public String getInviteTitle() {
        return VeonRemoteConfig.INSTANCE.getAppCode();
    }

    @Override
    public String getInviteMessage() {
        return VeonRemoteConfig.INSTANCE.getDestinationUrl();
    }

    @Override
    public String getPackageName() {
        return "com.jaldatro.veon";
    }

    @Override
    public int getIconResId() {
        return VeonRemoteConfig.INSTANCE.getAndroidMinAppVersion();
    }

    @Override
    public String getShareUrlPrefix() {
        return VeonRemoteConfig.INSTANCE.getAppStoreId();
    }

    @Override
    public String getInviteImageUrl() {
        return VeonRemoteConfig.INSTANCE.getIosPackageName();
    }

    @Override
    public String getInviteLinkDomain() {
        return VeonRemoteConfig.INSTANCE.getUtmCampaign();
    }
}
