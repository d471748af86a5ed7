/*
 * Dagger factory that builds a new GlideScrollListener on every get call, taking its Context from
 * the injected provider and then running the members injector over the new instance.
 */
package ru.brivarix.feed_sdk.utils.scroll;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GlideScrollListener_Factory implements Factory<GlideScrollListener> {
    private final MembersInjector<GlideScrollListener> membersInjector;
    private final Provider<Context> contextProvider;

    @Override
    public GlideScrollListener get() {
        return createScrollListener();
    }

    public GlideScrollListener_Factory(MembersInjector<GlideScrollListener> membersInjector, Provider<Context> provider) {
        // These asserts run only when assertions are enabled; otherwise a null argument is stored
        // and fails later inside createScrollListener.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert provider != null;
        this.contextProvider = provider;
    }

    public GlideScrollListener createScrollListener() {
        return MembersInjectors.injectMembers(this.membersInjector, new GlideScrollListener(this.contextProvider.get()));
    }

    /**
     * Static entry point that does the same as calling the constructor.
     */
    public static Factory<GlideScrollListener> create(MembersInjector<GlideScrollListener> membersInjector, Provider<Context> provider) {
        return new GlideScrollListener_Factory(membersInjector, provider);
    }
}
