/*
 * Dagger members injector that fills VeonActivity's keyResolver field from a provider. It has to
 * run before VeonActivity.onCreate resolves the launch intent, or keyResolver is still null there.
 */
package com.jaldatro.veon.sdk;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class VeonActivityMembersInjector implements MembersInjector<VeonActivity> {
    private final Provider<ActivityKeyResolver> keyResolverProvider;

    public static MembersInjector<VeonActivity> create(Provider<ActivityKeyResolver> keyResolverProvider) {
        return new VeonActivityMembersInjector(keyResolverProvider);
    }

    public VeonActivityMembersInjector(Provider<ActivityKeyResolver> keyResolverProvider) {
        assert keyResolverProvider != null;
        this.keyResolverProvider = keyResolverProvider;
    }

    @Override
    public void injectMembers(VeonActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(VeonActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider again, so whether activities share a resolver depends
        // on the provider's scope.
        instance.keyResolver = keyResolverProvider.get();
    }
}
