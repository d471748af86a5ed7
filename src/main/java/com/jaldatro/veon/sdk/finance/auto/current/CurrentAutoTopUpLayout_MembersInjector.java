/*
 * Fills the two presenter fields of CurrentAutoTopUpLayout from Dagger providers. injectMembers
 * asks each provider for a value on every call. The static inject methods each set a single field,
 * and create wraps the two providers in a new injector.
 */
package com.jaldatro.veon.sdk.finance.auto.current;

import com.jaldatro.veon.sdk.finance.transactions.TransactionDeleteAutoTopUpPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrentAutoTopUpLayout_MembersInjector
        implements MembersInjector<CurrentAutoTopUpLayout>
{
    private final Provider<CurrentAutoTopUpPresenter> mCurrentAutoTopUpPresenterProvider;
    private final Provider<TransactionDeleteAutoTopUpPresenter> mDeleteAutoTopUpPresenterProvider;

    public CurrentAutoTopUpLayout_MembersInjector(
            Provider<CurrentAutoTopUpPresenter> mCurrentAutoTopUpPresenterProvider,
            Provider<TransactionDeleteAutoTopUpPresenter> mDeleteAutoTopUpPresenterProvider)
    {
        // These checks run only when Java assertions are enabled; otherwise a null provider
        // surfaces later as an exception in injectMembers.
        assert mCurrentAutoTopUpPresenterProvider != null;
        this.mCurrentAutoTopUpPresenterProvider = mCurrentAutoTopUpPresenterProvider;
        assert mDeleteAutoTopUpPresenterProvider != null;
        this.mDeleteAutoTopUpPresenterProvider = mDeleteAutoTopUpPresenterProvider;
    }

    @Override
    public void injectMembers(CurrentAutoTopUpLayout instance)
    {
        // A null target is rejected before either provider is asked for a value.
        if (instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Whether each call yields a new or a shared presenter depends on how the provider is
        // scoped.
        instance.mCurrentAutoTopUpPresenter = mCurrentAutoTopUpPresenterProvider.get();
        instance.mDeleteAutoTopUpPresenter = mDeleteAutoTopUpPresenterProvider.get();
    }

    public static MembersInjector<CurrentAutoTopUpLayout> create(
            Provider<CurrentAutoTopUpPresenter> mCurrentAutoTopUpPresenterProvider,
            Provider<TransactionDeleteAutoTopUpPresenter> mDeleteAutoTopUpPresenterProvider)
    {
        return new CurrentAutoTopUpLayout_MembersInjector(mCurrentAutoTopUpPresenterProvider,
                mDeleteAutoTopUpPresenterProvider);
    }

    /**
     * Sets only the current-top-up presenter and leaves the delete presenter as it was.
     */
    public static void injectMCurrentAutoTopUpPresenter(CurrentAutoTopUpLayout instance,
            Provider<CurrentAutoTopUpPresenter> mCurrentAutoTopUpPresenterProvider)
    {
        instance.mCurrentAutoTopUpPresenter = mCurrentAutoTopUpPresenterProvider.get();
    }

    public static void injectMDeleteAutoTopUpPresenter(CurrentAutoTopUpLayout instance,
            Provider<TransactionDeleteAutoTopUpPresenter> mDeleteAutoTopUpPresenterProvider)
    {
        instance.mDeleteAutoTopUpPresenter = mDeleteAutoTopUpPresenterProvider.get();
    }
}
