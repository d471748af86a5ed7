/*
 * Dagger factory that builds a new TrackMapper on each get call and runs the supplied members
 * injector on it before returning it.
 */
package ru.brivarix.feed_sdk.player.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final  class TrackMapperFactory implements Factory<TrackMapper> {
    private final MembersInjector<TrackMapper> provider;

    @Override
    public TrackMapper get() {
        return this.createMapper();
    }

    public TrackMapperFactory(MembersInjector<TrackMapper> provider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is stored
        // without a check.
        assert provider != null;

        this.provider = provider;
    }

    public TrackMapper createMapper() {
        return MembersInjectors.injectMembers(this.provider, new TrackMapper());
    }

    public static Factory<TrackMapper> create(MembersInjector<TrackMapper> provider) {
        return new TrackMapperFactory(provider);
    }
}
