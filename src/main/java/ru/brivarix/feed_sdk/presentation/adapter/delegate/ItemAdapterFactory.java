/*
 * Builds a fresh ItemAdapter on every get call, taking its DelegateProvider and ItemDiffer from
 * the injected providers and then running the members injector on the new instance. The
 * constructor asserts that all three arguments are non-null, a check that runs only when Java
 * assertions are enabled. create is a static shortcut to the constructor, so callers can obtain
 * the factory without naming the class.
 */
package ru.brivarix.feed_sdk.presentation.adapter.delegate;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.adapter.ItemDiffer;

public final class ItemAdapterFactory implements Factory<ItemAdapter> {
    private final MembersInjector<ItemAdapter> membersInjector;

    private final Provider<DelegateProvider> delegateProvider;

    private final Provider<ItemDiffer> diffUseCaseProvider;

    public ItemAdapterFactory(
            MembersInjector<ItemAdapter> membersInjector,
            Provider<DelegateProvider> delegateProvider,
            Provider<ItemDiffer> diffUseCaseProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert delegateProvider != null;
        this.delegateProvider = delegateProvider;
        assert diffUseCaseProvider != null;
        this.diffUseCaseProvider = diffUseCaseProvider;
    }

    @Override
    public ItemAdapter get() {
        return createInstance();
    }

    public ItemAdapter createInstance() {
        // The adapter is constructed first and only then passed to the members injector, so
        // injected members are not yet set while its constructor runs.
        return MembersInjectors.injectMembers(
                membersInjector,
                new ItemAdapter(
                        delegateProvider.get(),
                        diffUseCaseProvider
                        .get()));
    }

    public static Factory<ItemAdapter> create(
            MembersInjector<ItemAdapter> membersInjector,
            Provider<DelegateProvider> delegateProvider,
            Provider<ItemDiffer> diffUseCaseProvider) {
        return new ItemAdapterFactory(membersInjector, delegateProvider, diffUseCaseProvider);
    }
}
