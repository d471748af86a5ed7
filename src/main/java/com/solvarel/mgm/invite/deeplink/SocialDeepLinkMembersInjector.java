/*
 * Fills the deepLinkPresenter field of SocialDeepLinkActivity with the provider's current value
 * each time members are injected. injectMembers delegates to injectActivity, which rejects a null
 * activity with a NullPointerException before the provider is touched.
 */
package com.solvarel.mgm.invite.deeplink;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialDeepLinkMembersInjector implements MembersInjector<SocialDeepLinkActivity> {

    private final Provider<DeepLinkPresenter> deepLinkHandlerProvider;

    public SocialDeepLinkMembersInjector(Provider<DeepLinkPresenter> deepLinkHandlerProvider) {
        assert deepLinkHandlerProvider != null;
        this.deepLinkHandlerProvider = deepLinkHandlerProvider;
    }

    public static MembersInjector<SocialDeepLinkActivity> create(Provider<DeepLinkPresenter> deepLinkHandlerProvider) {
        return new SocialDeepLinkMembersInjector(deepLinkHandlerProvider);
    }

    @Override
    public void injectMembers(SocialDeepLinkActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(SocialDeepLinkActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Direct field assignment, so the activity's field must stay non-private and visible from
        // this package.
        instance.deepLinkPresenter = deepLinkHandlerProvider.get();
    }
}
