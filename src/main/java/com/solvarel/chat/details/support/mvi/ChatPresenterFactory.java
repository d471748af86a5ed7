/*
 * Builds a ChatWithSupportPresenter for Dagger. The constructor takes a StringResolver and a
 * SupportChatFeature from their providers. The members injector then fills the presenter's
 * remaining injected fields, and that same instance is returned.
 */
package com.solvarel.chat.details.support.mvi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChatPresenterFactory implements Factory<ChatWithSupportPresenter> {
    private final MembersInjector<ChatWithSupportPresenter> membersInjector;
    private final Provider<StringResolver> stringResolverProvider;
    /**
     * Supplies the SupportChatFeature passed as the presenter's second constructor argument.
     */
    private final Provider<SupportChatFeature> chatStoreProvider;

    public ChatPresenterFactory(MembersInjector<ChatWithSupportPresenter> membersInjector, Provider<StringResolver> stringResolverProvider, Provider<SupportChatFeature> chatStoreProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert stringResolverProvider != null;
        this.stringResolverProvider = stringResolverProvider;
        assert chatStoreProvider != null;
        this.chatStoreProvider = chatStoreProvider;
    }

    @Override
    public ChatWithSupportPresenter get() {
        return createPresenter();
    }

    public ChatWithSupportPresenter createPresenter() {
        // A new presenter is made on each call. Field injection follows construction, so those
        // fields are unset while the constructor runs.
        return MembersInjectors.injectMembers(membersInjector, new ChatWithSupportPresenter(stringResolverProvider.get(), chatStoreProvider.get()));
    }

    public static Factory<ChatWithSupportPresenter> create(MembersInjector<ChatWithSupportPresenter> membersInjector, Provider<StringResolver> stringResolverProvider, Provider<SupportChatFeature> chatStoreProvider) {
        return new ChatPresenterFactory(membersInjector, stringResolverProvider, chatStoreProvider);
    }
}
