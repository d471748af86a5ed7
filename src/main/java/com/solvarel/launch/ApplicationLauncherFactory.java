/*
 * Builds a LaunchPresenter each time it is asked. It takes a LaunchViewContract from its provider,
 * passes it to the presenter's constructor, then runs the members injector on the new object
 * before returning it. get and newInstance give the same result, and create wires the two
 * providers in.
 */
package com.solvarel.launch;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ApplicationLauncherFactory implements Factory<LaunchPresenter> {
    private final MembersInjector<LaunchPresenter> membersInjector;

    private final Provider<LaunchViewContract> launchViewProvider;

    public ApplicationLauncherFactory(
            MembersInjector<LaunchPresenter> membersInjector,
            Provider<LaunchViewContract> launchViewProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert launchViewProvider != null;
        this.launchViewProvider = launchViewProvider;
    }

    @Override
    public LaunchPresenter get() {
        return newInstance();
    }

    public LaunchPresenter newInstance() {
        // Constructor injection runs first and member injection second, so injected fields are set
        // only after the constructor has finished.
        return MembersInjectors.injectMembers(membersInjector, new LaunchPresenter(launchViewProvider.get()));
    }

    public static Factory<LaunchPresenter> create(
            MembersInjector<LaunchPresenter> membersInjector,
            Provider<LaunchViewContract> launchViewProvider) {
        return new ApplicationLauncherFactory(membersInjector, launchViewProvider);
    }
}
