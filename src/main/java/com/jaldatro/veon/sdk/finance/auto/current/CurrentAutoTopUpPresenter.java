/*
 * Loads the full automatic top-up details for the item supplied by AutoTransactionDataProvider and
 * hands them to a CurrentAutoTopUpView. bind builds one chain: non-null provider items are
 * switched to a single AutoTopUpService lookup by their msisdn. Results that are not AutoTopUpItem
 * are dropped, and the rest go to the view's onCurrentAutoTopUpReceived. The caller owns the
 * returned Subscription and must unsubscribe it to stop updates.
 */
package com.jaldatro.veon.sdk.finance.auto.current;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;
import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpItem;
import com.jaldatro.veon.sdk.finance.auto.sheet.BaseAutoTopUpItem;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public final class CurrentAutoTopUpPresenter
{
    private final AutoTopUpService mAutoTopUpService;

    private final AutoTransactionDataProvider mAutoTransactionDataProvider;

    public CurrentAutoTopUpPresenter(final AutoTopUpService aAutoTopUpService,
                                     final AutoTransactionDataProvider aAutoTransactionDataProvider)
    {
        // Both dependencies are checked once here, with the given names as labels.
        mAutoTopUpService = Preconditions.checkNotBlank(aAutoTopUpService, "autoTopUpService");
        mAutoTransactionDataProvider = Preconditions.checkNotBlank(aAutoTransactionDataProvider, "autoTransactionDataProvider");
    }

    public Subscription bind(CurrentAutoTopUpView aView)
    {
        Preconditions.checkNotBlank(aView, "view");

        // Gathers the chain's subscription so the caller can cancel it with one unsubscribe.
        CompositeSubscription subscription = new CompositeSubscription();
        subscription.add(RxTransformers.applyTransform(mAutoTransactionDataProvider.getAutoTopUpItem()
                .filter(ObservableFilters.NOT_NULL)
                .switchMap(new Func1<BaseAutoTopUpItem, Observable<BaseAutoTopUpItem>>()
                {
                    @Override
                    public Observable<BaseAutoTopUpItem> call(BaseAutoTopUpItem aAutoTopUpItem)
                    {
                        // take(1) limits each provider item to one service result. switchMap drops
                        // an unfinished lookup when a newer item arrives: if items for msisdn A
                        // and then B arrive before A is answered, only B's result reaches the
                        // view.
                        return mAutoTopUpService.getAutoTopUp(aAutoTopUpItem.getMsisdn()).take(1);
                    }
                })
                // Items that are not full auto top-ups become null and are dropped by the next step
                .map(new Func1<BaseAutoTopUpItem, AutoTopUpItem>()
                {
                    @Override
                    public AutoTopUpItem call(BaseAutoTopUpItem aBaseAutoTopUpItem)
                    {
                        return (aBaseAutoTopUpItem instanceof AutoTopUpItem) ? (AutoTopUpItem)aBaseAutoTopUpItem : null;
                    }
                })
                .filter(ObservableFilters.NOT_NULL), aView.onCurrentAutoTopUpReceived()));
        return subscription;
    }
}
