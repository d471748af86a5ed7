/*
 * Fills the presenter field of a SupportChatView from a provider; injectMembers and
 * injectPresenter do the same work, and create is a static shortcut to the constructor.
 */
package com.solvarel.chat.details.support;

import com.solvarel.chat.details.support.mvi.ChatWithSupportPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger's members injector for the support chat view.
 */

public final class ChatDetailsActivityMembersInjector implements MembersInjector<SupportChatView> {
    private final Provider<ChatWithSupportPresenter> presenterProvider;

    public ChatDetailsActivityMembersInjector(Provider<ChatWithSupportPresenter> presenterProvider) {
        // A plain assert runs only when assertions are enabled; otherwise a null provider fails
        // later, at get().
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(SupportChatView supportChatView) {
        injectPresenter(supportChatView);
    }

    public static MembersInjector<SupportChatView> create(Provider<ChatWithSupportPresenter> presenterProvider) {
        return new ChatDetailsActivityMembersInjector(presenterProvider);
    }

    public void injectPresenter(SupportChatView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked again on each injection; whether that yields a fresh presenter
            // depends on how the provider is scoped.
            instance.presenter = this.presenterProvider.get();
        }
    }
}
