/*
 * Dagger-style factory that builds a new ChannelOffersUseCase on every get() or newInstance()
 * call. It takes the offer repository and event bus from their providers, then applies the members
 * injector. The use case's constructor registers a listener on the bus, so every instance produced
 * adds one more listener. create() only wraps the constructor.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import dagger.internal.MembersInjectors;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

public final class ChannelOffersUseCaseFactory implements dagger.internal.Factory {
    @Override
    public Object get() {
        return newInstance();
    }

    private final dagger.MembersInjector<ChannelOffersUseCase>
            membersInjector;

    private final javax.inject.Provider<OfferRepository> repositoryProvider;

    private final javax.inject.Provider<SdkEventBus> eventBusProvider;

    public ChannelOffersUseCaseFactory(
            dagger.MembersInjector<ChannelOffersUseCase> membersInjector,
            javax.inject.Provider<OfferRepository> repositoryProvider,
            javax.inject.Provider<SdkEventBus> eventBusProvider) {
        // These asserts run only when the JVM has assertions enabled. Otherwise null providers are
        // stored, and the failure shows up later in newInstance().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public ChannelOffersUseCase newInstance() {
        // Dependencies are fetched from the providers on each call, so whether instances share a
        // repository or bus is up to the providers. The constructed object is returned after
        // member injection.
        return MembersInjectors.injectMembers(
                membersInjector,
                new ChannelOffersUseCase(
                        repositoryProvider.get(), eventBusProvider.get()));
    }

    public static dagger.internal.Factory<ChannelOffersUseCase> create(
            dagger.MembersInjector<ChannelOffersUseCase> membersInjector,
            javax.inject.Provider<OfferRepository> repositoryProvider,
            javax.inject.Provider<SdkEventBus> eventBusProvider) {
        return new ChannelOffersUseCaseFactory(membersInjector, repositoryProvider, eventBusProvider);
    }
}
