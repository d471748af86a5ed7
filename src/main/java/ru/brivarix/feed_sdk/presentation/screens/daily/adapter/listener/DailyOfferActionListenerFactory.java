/*
 * Builds a new DailyOfferActionListener on each get(), asking the provider for a presenter every
 * time. The static create method is only a shortcut to the constructor.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.listener;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.screens.daily.DailyContract;

public final class DailyOfferActionListenerFactory implements Factory<DailyOfferActionListener> {
    private final Provider<DailyContract.Presenter> presenterProvider;

    public DailyOfferActionListenerFactory(Provider<DailyContract.Presenter> presenterProvider) {
        // Checked only when JVM assertions are enabled. Otherwise a null provider fails later, in
        // get().
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public DailyOfferActionListener get() {
        return new DailyOfferActionListener(presenterProvider.get());
    }

    public static Factory<DailyOfferActionListener> create(Provider<DailyContract.Presenter> presenterProvider) {
        return new DailyOfferActionListenerFactory(presenterProvider);
    }
}
