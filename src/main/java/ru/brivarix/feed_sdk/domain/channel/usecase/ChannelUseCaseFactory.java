/*
 * Dagger-style factory that creates a fresh ChannelUseCase on each get() or newInstance(). It
 * passes in the channel repository and event bus from their providers, then runs the members
 * injector on the result. Each new instance registers its own listener on the bus in its
 * constructor. The static create() simply calls the constructor.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import dagger.internal.MembersInjectors;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;

public final class ChannelUseCaseFactory implements dagger.internal.Factory {
    @Override
    public Object get() {
        return newInstance();
    }

    private final dagger.MembersInjector<ChannelUseCase>
            membersInjector;

    private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

    private final javax.inject.Provider<SdkEventBus> eventBusProvider;

    public ChannelUseCaseFactory(
            dagger.MembersInjector<ChannelUseCase> membersInjector,
            javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
            javax.inject.Provider<SdkEventBus> eventBusProvider) {
        // These asserts are checked only when assertions are enabled. Without them a null provider
        // is accepted here and fails on first use in newInstance().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert channelRepositoryProvider != null;
        this.channelRepositoryProvider = channelRepositoryProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public ChannelUseCase newInstance() {
        // The providers are queried again on every call, so sharing of the repository or bus
        // depends on them. Member injection happens after the constructor has registered the
        // listener.
        return MembersInjectors.injectMembers(
                membersInjector,
                new ChannelUseCase(
                        channelRepositoryProvider.get(), eventBusProvider.get()));
    }

    public static dagger.internal.Factory<ChannelUseCase> create(
            dagger.MembersInjector<ChannelUseCase> membersInjector,
            javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
            javax.inject.Provider<SdkEventBus> eventBusProvider) {
        return new ChannelUseCaseFactory(membersInjector, channelRepositoryProvider, eventBusProvider);
    }
}
