/*
 * Dagger members injector for MySubscriptionsLayout. It holds three providers and, on each
 * injectMembers call, writes one value from each into the layout's fields. The layout must
 * therefore be injected before it reads those fields.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.subscriptions.presentation.SubscriptionsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MySubscriptionsLayout_MembersInjector implements MembersInjector<MySubscriptionsLayout>
{
    private final Provider<IdentityRepository> identityProvider;
    private final Provider<OpcoConfigFactory> sdkSettingsProvider;
    private final Provider<SubscriptionsPresenter> repositoryProvider;

    public MySubscriptionsLayout_MembersInjector(
            Provider<IdentityRepository> identityProvider,
            Provider<OpcoConfigFactory> sdkSettingsProvider,
            Provider<SubscriptionsPresenter> repositoryProvider)
    {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and its get() throws during injection.
        assert identityProvider != null;
        this.identityProvider = identityProvider;
        assert sdkSettingsProvider != null;
        this.sdkSettingsProvider = sdkSettingsProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(MySubscriptionsLayout instance)
    {
        if (instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field gets a fresh get() call, and the provider decides whether that is a new
        // object. The OpcoConfigFactory provider fills dataMapper and the SubscriptionsPresenter
        // provider fills presenter.
        instance.identityProvider = identityProvider.get();
        instance.dataMapper = sdkSettingsProvider.get();
        instance.presenter = repositoryProvider.get();
    }

    public static MembersInjector<MySubscriptionsLayout> create(
            Provider<IdentityRepository> identityProvider,
            Provider<OpcoConfigFactory> sdkSettingsProvider,
            Provider<SubscriptionsPresenter> repositoryProvider)
    {
        // Static factory that only calls the constructor.
        return new MySubscriptionsLayout_MembersInjector(identityProvider, sdkSettingsProvider, repositoryProvider);
    }
}
