/*
 * Builds a ChatPresenterImpl for Dagger in two stages. The constructor receives a CallbackRegistry
 * and a Context from their providers. The members injector then fills the presenter's injected
 * fields, and the same instance is returned.
 */
package com.solvarel.chat.details.support;

import android.content.Context;

import com.solvarel.navigation.CallbackRegistry;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Chat presenter factory for dagger.
 */

public final class ChatDetailsPresenterFactory implements Factory<ChatPresenterImpl> {
    private final MembersInjector<ChatPresenterImpl> membersInjector;
    private final Provider<CallbackRegistry> sessionProvider;
    private final Provider<Context> contextProvider;

    public ChatDetailsPresenterFactory(MembersInjector<ChatPresenterImpl> membersInjector, Provider<CallbackRegistry> sessionProvider, Provider<Context> contextProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ChatPresenterImpl get() {
        return createPresenter();
    }

    public ChatPresenterImpl createPresenter() {
        // Every call constructs a new presenter, reading the providers in argument order: registry
        // first, then context. Field injection runs only after construction, so the injected
        // fields are still unset while the constructor runs.
        return MembersInjectors.injectMembers(this.membersInjector, new ChatPresenterImpl(sessionProvider.get(), contextProvider.get()));
    }

    public static Factory<ChatPresenterImpl> create(MembersInjector<ChatPresenterImpl> membersInjector, Provider<CallbackRegistry> sessionProvider, Provider<Context> contextProvider) {
        return new ChatDetailsPresenterFactory(membersInjector, sessionProvider, contextProvider);
    }
}
