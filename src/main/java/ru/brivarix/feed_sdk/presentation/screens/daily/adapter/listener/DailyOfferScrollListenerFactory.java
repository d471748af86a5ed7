/*
 * Dagger factory for DailyOfferScrollListener. get() builds a fresh listener with a presenter from
 * the provider, then passes it through the members injector before returning it. Both dependencies
 * are fixed at construction, and create simply wraps the constructor.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.listener;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.screens.daily.DailyContract;

public final class DailyOfferScrollListenerFactory implements Factory<DailyOfferScrollListener> {
    private final MembersInjector<DailyOfferScrollListener> membersInjector;

    private final Provider<DailyContract.Presenter> presenterProvider;

    public DailyOfferScrollListenerFactory(
            MembersInjector<DailyOfferScrollListener> membersInjector,
            Provider<DailyContract.Presenter> presenterProvider) {
        // Both asserts run only when assertions are enabled. Without them, a null dependency shows
        // up as a NullPointerException on the first get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public DailyOfferScrollListener get() {
        // The constructor runs first and member injection second. injectMembers returns the same
        // instance it injected.
        return MembersInjectors.injectMembers(
                membersInjector, new DailyOfferScrollListener(presenterProvider.get()));
    }

    public static Factory<DailyOfferScrollListener> create(
            MembersInjector<DailyOfferScrollListener> membersInjector,
            Provider<DailyContract.Presenter> presenterProvider) {
        return new DailyOfferScrollListenerFactory(membersInjector, presenterProvider);
    }
}
