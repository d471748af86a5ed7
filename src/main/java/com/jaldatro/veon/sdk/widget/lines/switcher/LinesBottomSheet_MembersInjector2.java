/*
 * Fills a LinesBottomSheet's presenter and identityManager fields from Dagger providers. Each
 * injectMembers call asks both providers again, so the providers' scoping decides whether a sheet
 * gets a shared or a fresh object. The fields must be filled before the sheet attaches, because
 * its onAttachedToWindow reads both.
 */
package com.jaldatro.veon.sdk.widget.lines.switcher;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.LinesPresenter;

public final class LinesBottomSheet_MembersInjector2 implements MembersInjector<LinesBottomSheet> {
    private final Provider<LinesPresenter> presenterProvider;
    private final Provider<IdentityRepository> identityProvider;

    public LinesBottomSheet_MembersInjector2(Provider<LinesPresenter> presenterProvider, Provider<IdentityRepository> identityProvider) {
        // These are Java asserts, so the null checks run only when assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert identityProvider != null;
        this.identityProvider = identityProvider;
    }

    public static MembersInjector<LinesBottomSheet> create(Provider<LinesPresenter> presenterProvider, Provider<IdentityRepository> identityProvider) {
        return new LinesBottomSheet_MembersInjector2(presenterProvider, identityProvider);
    }

    @Override
    public void injectMembers(LinesBottomSheet instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = presenterProvider.get();
            instance.identityManager = identityProvider.get();
        }
    }
}
