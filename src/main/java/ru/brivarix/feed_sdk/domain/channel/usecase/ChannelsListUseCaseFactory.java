/*
 * Dagger-style factory that returns a new ChannelsListUseCase from each get() or newInstance()
 * call. It pulls the channel repository and event bus from their providers and applies the members
 * injector afterwards. Since the constructor adds a listener to the bus, every produced instance
 * brings another registered listener. create() is a static shortcut to the constructor.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import dagger.internal.MembersInjectors;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;

public final class ChannelsListUseCaseFactory implements dagger.internal.Factory {
    @Override
    public Object get() {
        return newInstance();
    }

    private final dagger.MembersInjector<ChannelsListUseCase>
            membersInjector;

    private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

    private final javax.inject.Provider<SdkEventBus> eventBusProvider;

    public ChannelsListUseCaseFactory(
            dagger.MembersInjector<ChannelsListUseCase> membersInjector,
            javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
            javax.inject.Provider<SdkEventBus> eventBusProvider) {
        // Enforced only when the JVM runs with assertions on. Otherwise a null provider is kept
        // and fails at the first newInstance().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert channelRepositoryProvider != null;
        this.channelRepositoryProvider = channelRepositoryProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public ChannelsListUseCase newInstance() {
        // Each call reads the providers anew, so whether instances share a repository or bus
        // depends on the providers. The use case is returned after member injection completes.
        return MembersInjectors.injectMembers(
                membersInjector,
                new ChannelsListUseCase(
                        channelRepositoryProvider.get(), eventBusProvider.get()));
    }

    public static dagger.internal.Factory<ChannelsListUseCase> create(
            dagger.MembersInjector<ChannelsListUseCase> membersInjector,
            javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
            javax.inject.Provider<SdkEventBus> eventBusProvider) {
        return new ChannelsListUseCaseFactory(membersInjector, channelRepositoryProvider, eventBusProvider);
    }
}
