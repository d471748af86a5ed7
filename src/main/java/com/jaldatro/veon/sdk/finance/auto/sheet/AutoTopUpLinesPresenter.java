/*
 * Loads the auto top-up list from AutoTopUpService and feeds it to an AutoTopUpLinesView. bind
 * publishes the service stream, lets the view subscribe, then connects, and returns one
 * subscription that tears down both.
 */
package com.jaldatro.veon.sdk.finance.auto.sheet;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;

import java.util.List;

import rx.Subscription;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for {@link AutoTopUpLinesSheet}. see {@link #bind(AutoTopUpLinesView)}
 */
public final class AutoTopUpLinesPresenter
{
    private final AutoTopUpService mAutoTopUpService;

    public AutoTopUpLinesPresenter(AutoTopUpService autoTopUpService)
    {
        mAutoTopUpService = Preconditions.checkNotBlank(autoTopUpService, "autoTopUpService");
    }

    /**
     * Bind view with presenter.
     *
     * @param view view instance
     * @return subscription with actual underlying binding logic.
     */
    Subscription bind(final AutoTopUpLinesView view)
    {
        Preconditions.checkNotBlank(view, "view");
        // Unsubscribing this composite cancels both the view's subscription and the upstream
        // connection.
        final CompositeSubscription subscription = new CompositeSubscription();

        ConnectableObservable<List<BaseAutoTopUpItem>> baseAutoTopUpItemObservable = mAutoTopUpService
                .getAutoTopUpList()
                .publish();

        // The view must subscribe before the connect below; otherwise items emitted as soon as the
        // stream connects would be missed.
        subscription.add(RxTransformers
                .applyTransform(baseAutoTopUpItemObservable, view.itemsReceived()));
        subscription.add(baseAutoTopUpItemObservable.connect());

        return subscription;
    }
}
