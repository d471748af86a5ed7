/*
 * Sets a LaunchActivity's presenter field from a LaunchPresenter provider. injectMembers delegates
 * to injectLaunchActivity, which does the work.
 */
package com.solvarel.launch;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchActivityMembersInjector implements MembersInjector<LaunchActivity> {
    public LaunchActivityMembersInjector(Provider<LaunchPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LaunchActivity> create(
            Provider<LaunchPresenter> presenterProvider) {
        return new LaunchActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LaunchActivity instance) {
        injectLaunchActivity(instance);
    }

    private final Provider<LaunchPresenter> presenterProvider;

    public void injectLaunchActivity(LaunchActivity instance) {
        // A null activity gets an explicit NullPointerException before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The provider is asked on each injection, so whether activities share a presenter depends
        // on that provider.
        instance.presenter = presenterProvider.get();
    }
}
