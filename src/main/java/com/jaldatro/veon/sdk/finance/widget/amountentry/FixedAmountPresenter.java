/*
 * Loads the fixed-amount choices for the view's transaction type, reports loading, failure and the
 * finished list back through FixedAmountView, and keeps the provider's stored amount in step with
 * the view's choice. bind builds one published repository stream, splits it by result type,
 * subscribes every consumer and connects last. It returns one CompositeSubscription that ends the
 * whole binding. On the first list it preselects a choice, which reaches the view through
 * selectAmount and comes back through onAmountChanged to be stored.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.AmountRestriction;
import com.jaldatro.veon.sdk.finance.models.FixedMoneyAmountRestriction;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.MoneyAmountType;
import com.jaldatro.veon.sdk.finance.transactions.provider.AmountEntryProvider;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

import static com.solvarel.common.Preconditions.checkNotBlank;

public final class FixedAmountPresenter {

    /**
     * Index of the fallback choice; an empty list makes get(FIRST) throw, which turns the stream
     * into an error.
     */
    private static final int FIRST = 0;

    private final AmountRestrictionRepository mRepository;
    private final AmountEntryProvider mProvider;

    public FixedAmountPresenter(final AmountRestrictionRepository repository,
                                final AmountEntryProvider provider) {
        mRepository = checkNotBlank(repository, "repository");
        mProvider = checkNotBlank(provider, "provider");
    }

    /**
     * Each call starts a new repository load once its stream is connected.
     */
    Subscription bind(final FixedAmountView view) {
        checkNotBlank(view, "view");

        final CompositeSubscription subscription = new CompositeSubscription();

        // publish makes a single repository subscription feed all three result-type branches;
        // nothing flows until connect.
        final ConnectableObservable<?> loadingObservable = view.getTransactionType()
                .switchMap(type -> mRepository.getAmountRestriction(type, MoneyAmountType.FIXED_AMOUNT))
                .publish();

        subscription.add(RxTransformers.applyTransform(loadingObservable.ofType(Loading.class),
                view.getAmountRestrictionStart()));

        subscription.add(RxTransformers.applyTransform(loadingObservable.ofType(Failure.class),
                view.getAmountRestrictionError()));

        // A Success carries an AmountRestriction whose fixed list must be present, and share lets
        // the view's list handler and the preselection run on one mapping.
        final Observable<List<FixedMoneyAmountRestriction>> fetchingCompletedObservable =
                loadingObservable.ofType(Success.class)
                        .map(fetchingCompleted -> {
                            final AmountRestriction amountRestriction =
                                    (AmountRestriction) checkNotBlank(fetchingCompleted.getValue(),
                                            "fetchingCompleted.getContent()");

                            return checkNotBlank(
                                    amountRestriction.getFixedMoneyAmountRestrictions(),
                                    "amountRestriction.getFixedMoneyAmountRestrictions()");
                        })
                        .share();

        subscription.add(RxTransformers.applyTransform(fetchingCompletedObservable,
                view.getAmountRestrictionCompleted()));

        // Every amount the view reports, picked or preselected, is stored with the restriction id
        // as its reference id, which the preselection below matches against.
        subscription.add(view.onAmountChanged()
                .doOnNext(amountRestriction -> {
                    mProvider.setAmount(new MoneyAmount(amountRestriction.getAmount(),
                            amountRestriction.getCurrency(),
                            amountRestriction.getId()));
                })
                .subscribe());

        // Preselect the restriction matching the stored amount, else the default one, else the first one,
        // on the first list only: a later one (sent again when the payment option is set) reads the amount
        // off the main thread and could put it back over a pick made before its delivery.
        subscription.add(RxTransformers.applyTransform(fetchingCompletedObservable.take(1).switchMap(amountRestrictionList ->
                        Observable.merge(
                                mProvider.getAmount()
                                        .take(1)
                                        .filter(InvalidPasswordFilter.INSTANCE)
                                        .map(amount -> {
                                            // This branch reads the stored amount only when it
                                            // passes InvalidPasswordFilter and ignores its
                                            // contents, giving the default choice if any, else the
                                            // first.
                                            for (final FixedMoneyAmountRestriction amountRestriction : amountRestrictionList) {
                                                if (amountRestriction.isDefault()) {
                                                    return amountRestriction;
                                                }
                                            }

                                            return amountRestrictionList.get(FIRST);
                                        }),
                                mProvider.getAmount()
                                        .take(1)
                                        .filter(ObservableFilters.INSTANCE)
                                        .map(amount -> {
                                            // This branch reads the stored amount when it passes
                                            // ObservableFilters.INSTANCE. With choice A of id 1
                                            // and choice B of id 2 marked default, reference id 1
                                            // gives A and reference id 3 gives B; if B were not
                                            // default, id 3 would give A.
                                            for (final FixedMoneyAmountRestriction amountRestriction : amountRestrictionList) {
                                                if (amountRestriction.getId().equals(amount.getReferenceId())) {
                                                    return amountRestriction;
                                                }
                                            }

                                            for (final FixedMoneyAmountRestriction amountRestriction : amountRestrictionList) {
                                                if (amountRestriction.isDefault()) {
                                                    return amountRestriction;
                                                }
                                            }

                                            return amountRestrictionList.get(FIRST);
                                        })
                        )
                ),
                view.selectAmount()));

        // Connected last so the Loading, Failure and Success branches and the amount subscription
        // are all in place before the first result; unsubscribing the returned composite also
        // disconnects the repository stream.
        subscription.add(loadingObservable.connect());

        // The caller owns this composite; clearing it ends loading, storage and preselection
        // together.
        return subscription;
    }
}
