/*
 * Runs the removal of a saved payment mean. Each remove request is paired with the current count
 * of saved means and routed to one of three confirmations: last remaining mean, default mean, or
 * other mean. A confirmed removal goes to the service, and its Loading, Failure and Success
 * results are passed to the view. After a success, the view is told which kind of mean was
 * removed, taken from the category of the latest request. bind puts every stream into one
 * CompositeSubscription, so unsubscribing it ends them all.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;
import com.jaldatro.veon.sdk.finance.psp.model.SavedPaymentMean;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class RemovePaymentMeanPresenter {

    /**
     * A count of 1 marks the mean being removed as the only one left.
     */
    private static final int SIZE_OF_LAST_ITEM_IN_LIST = 1;

    private final PaymentMeansService mPaymentMeansService;

    public RemovePaymentMeanPresenter(final PaymentMeansService paymentMeansService) {
        mPaymentMeansService = Preconditions.checkNotBlank(paymentMeansService, "paymentMeansService");
    }

    public Subscription bind(RemovePaymentMeanView view) {
        Preconditions.checkNotBlank(view, "RemovePaymentMeanView");

        // Returned to the caller, who unsubscribes it to tear down every chain wired below.
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // Pairs each removal request with the current number of saved payment means
        final Observable<Pair2<SavedPaymentMean, Integer>> removeEvents = view
                .removePaymentMethod()
                .switchMap(method -> {
                    // switchMap drops a count lookup still in progress when a newer remove request
                    // arrives, so only the latest request gets classified.
                    return mPaymentMeansService.getPaymentMeansCount().map(count -> new Pair2<>(method, count));
                }).share();

        // share lets the confirmation sink and the success chain below use one filtered stream
        // instead of subscribing twice.
        final Observable<SavedPaymentMean> removeLastOnePayment = removeEvents.compose(new FilterForSize(true)).share();
        // Counts above one are split on isDefault: true goes to the active confirmation, false to
        // the standard one. The last remaining mean takes the last-one path whatever its default
        // flag is; for example, count 3 with a default mean goes here.
        final Observable<SavedPaymentMean> removeActivePayment = removeEvents.compose(new FilterForSize(false)).filter(new DefaultFilter(true)).share();
        final Observable<SavedPaymentMean> removeStandardPayment = removeEvents.compose(new FilterForSize(false)).filter(new DefaultFilter(false)).share();

        subscriptions.add(RxTransformers.applyTransform(removeLastOnePayment, view.displayRemoveLastOneConfirmation()));
        subscriptions.add(RxTransformers.applyTransform(removeActivePayment, view.displayRemoveActiveConfirmation()));
        subscriptions.add(RxTransformers.applyTransform(removeStandardPayment, view.displayRemoveStandardConfirmation()));

        // The confirmed mean's id is what gets deleted. switchMap abandons the outcome of an
        // earlier removal if another confirmation arrives before that removal finishes.
        final Observable<?> deletePaymentOutcome = view.onRemovePaymentMethodConfirmed()
                .switchMap(method -> mPaymentMeansService
                        .removePaymentMean(method.getPaymentMeanId()))
                .share();

        // Shared so the Success sink and the three waiting chains below all watch the same
        // results.
        final Observable<Success> successes = deletePaymentOutcome.ofType(Success.class).share();

        subscriptions.add(RxTransformers.applyTransform(deletePaymentOutcome.ofType(Loading.class), view.removePaymentMethodStarted()));
        subscriptions.add(RxTransformers.applyTransform(deletePaymentOutcome.ofType(Failure.class), view.removePaymentMethodFailed()));
        subscriptions.add(RxTransformers.applyTransform(successes, view.removePaymentMethodSuccessful()));

        // For the latest request in each category, waits for the first Success and then emits that
        // request's mean. takeUntil(removeEvents) drops the wait as soon as any new remove request
        // arrives, so a success is credited only to the most recent request.
        final Observable<Object> lastOneRemovedSuccess = removeLastOnePayment.<Object>switchMap(method -> successes.first().map(success -> method).takeUntil(removeEvents));
        final Observable<Object> activeRemovedSuccess = removeActivePayment.<Object>switchMap(method -> successes.first().map(success -> method).takeUntil(removeEvents));
        final Observable<Object> removedSuccess = removeStandardPayment.<Object>switchMap(method -> successes.first().map(success -> method).takeUntil(removeEvents));

        subscriptions.add(RxTransformers.applyTransform(lastOneRemovedSuccess, view.displayLastPaymentMethodRemovedSuccess()));
        subscriptions.add(RxTransformers.applyTransform(activeRemovedSuccess, view.displayActivePaymentMethodRemovedSuccess()));
        subscriptions.add(RxTransformers.applyTransform(removedSuccess, view.displayPaymentMethodRemovedSuccess()));

        return subscriptions;
    }

    // Keeps only non-empty lists; lastItemLogic selects whether the list must hold exactly one item
    private static class FilterForSize implements Observable.Transformer<Pair2<SavedPaymentMean, Integer>, SavedPaymentMean> {

        static final int EMPTY_LIST_SIZE = 0;

        private final boolean mLastItemLogic;

        FilterForSize(final boolean lastItemLogic) {
            mLastItemLogic = lastItemLogic;
        }

        @Override
        public Observable<SavedPaymentMean> call(final Observable<Pair2<SavedPaymentMean, Integer>> observable) {
            // Worked values: with lastItemLogic true a count of 1 passes (1 == 1 is true and
            // matches); with false, counts of 2 or more pass (false matches false). A count of 0
            // fails the second test in both modes.
            return observable
                    .filter(pair -> { return pair.second == SIZE_OF_LAST_ITEM_IN_LIST == mLastItemLogic && pair.second != EMPTY_LIST_SIZE; })
                    .map(pair -> pair.first);
        }
    }


    /**
     * Keeps only means whose isDefault flag equals the flag given to the constructor.
     */
    private static class DefaultFilter implements Func1<SavedPaymentMean, Boolean> {

        private final boolean mDefaultLogic;

        DefaultFilter(final boolean defaultLogic) {
            mDefaultLogic = defaultLogic;
        }

        @Override
        public Boolean call(final SavedPaymentMean method) {
            return method.isDefault() == mDefaultLogic;
        }
    }
}
