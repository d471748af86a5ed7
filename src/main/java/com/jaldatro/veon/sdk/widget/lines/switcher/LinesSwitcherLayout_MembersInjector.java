/*
 * Fills a LinesSwitcherLayout's linesPresenter (a LinesRepository) and identityManager from Dagger
 * providers, asking both providers again on each injectMembers call. Both fields must be set
 * before the layout's attach code subscribes to getLines and reads the identity's feature set.
 */
package com.jaldatro.veon.sdk.widget.lines.switcher;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.LinesRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class LinesSwitcherLayout_MembersInjector implements MembersInjector<LinesSwitcherLayout> {
    private final Provider<LinesRepository> presenterProvider;
    private final Provider<IdentityRepository> identityProvider;

    public LinesSwitcherLayout_MembersInjector(Provider<LinesRepository> presenterProvider, Provider<IdentityRepository> identityProvider) {
        // These are Java asserts, so the null checks run only with assertions enabled; otherwise a
        // null provider fails later when get is called on it.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert identityProvider != null;
        this.identityProvider = identityProvider;
    }

    public static MembersInjector<LinesSwitcherLayout> create(Provider<LinesRepository> presenterProvider, Provider<IdentityRepository> identityProvider) {
        return new LinesSwitcherLayout_MembersInjector(presenterProvider, identityProvider);
    }

    @Override
    public void injectMembers(LinesSwitcherLayout instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.linesPresenter = presenterProvider.get();
            instance.identityManager = identityProvider.get();
        }
    }
}
