/*
 * Sets a SupportChatFragment's navigationHolder field to the CallbackRegistry taken from a
 * provider; injectMembers delegates to injectSession, and create wraps the constructor.
 */
package com.solvarel.chat.details.support;

import com.solvarel.navigation.CallbackRegistry;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatDetailsFragmentMembersInjector implements MembersInjector<SupportChatFragment> {
    /**
     * Supplies the CallbackRegistry written into navigationHolder.
     */
    private final Provider<CallbackRegistry> sessionProvider;

    public ChatDetailsFragmentMembersInjector(Provider<CallbackRegistry> sessionProvider) {
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public void injectMembers(SupportChatFragment instance) {
        injectSession(instance);
    }

    public static MembersInjector<SupportChatFragment> create(Provider<CallbackRegistry> sessionProvider) {
        return new ChatDetailsFragmentMembersInjector(sessionProvider);
    }

    public void injectSession(SupportChatFragment instance) {
        // A null target throws NullPointerException before the provider is touched, so no registry
        // is fetched for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.navigationHolder = this.sessionProvider.get();
        }
    }
}
