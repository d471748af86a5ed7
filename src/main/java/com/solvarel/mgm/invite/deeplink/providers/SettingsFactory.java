/*
 * Dagger factory that builds a new MgmInvitationRetriever on each get, handing it the MgmPresenter
 * its provider returns; the null check on the provider runs only when assertions are enabled.
 */
package com.solvarel.mgm.invite.deeplink.providers;

import com.solvarel.mgm.MgmPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsFactory implements Factory<MgmInvitationRetriever> {

    private final Provider<MgmPresenter> settingsProvider;

    public SettingsFactory(Provider<MgmPresenter> settingsProvider) {
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public MgmInvitationRetriever get() {
        return new MgmInvitationRetriever(settingsProvider.get());
    }

    public static Factory<MgmInvitationRetriever> create(Provider<MgmPresenter> settingsProvider) {
        return new SettingsFactory(settingsProvider);
    }

}
