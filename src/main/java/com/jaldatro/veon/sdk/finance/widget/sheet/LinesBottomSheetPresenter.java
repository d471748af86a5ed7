/*
 * Turns the repository's phone lines and the current receiver into a list of SelectableLine,
 * marking the line that matches the receiver, and hands it to the view. bind() returns one
 * subscription holding two streams. The first is the load stream, started by view.onLoad(). The
 * second is the lines-state stream, whose Failure values go to view.getLinesError(). Unsubscribing
 * the returned subscription stops both.
 */
package com.jaldatro.veon.sdk.finance.widget.sheet;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.veon.sdk.finance.transactions.provider.ReceiverProvider;
import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public final class LinesBottomSheetPresenter {
    private static final int FIRST_POSITION = 0;

    private final LinesRepository mLinesRepository;

    private final ReceiverProvider mProvider;

    public LinesBottomSheetPresenter(final LinesRepository linesRepository,
                                     final ReceiverProvider provider) {
        mLinesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
        mProvider = Preconditions.checkNotBlank(provider, "provider");
    }

    Subscription bind(final LinesBottomSheetView view) {
        // The view must pass checkNotBlank before any subscription is made.
        Preconditions.checkNotBlank(view, "view");

        final CompositeSubscription subscription = new CompositeSubscription();
        subscription.add(
                RxTransformers.applyTransform(view.onLoad()
                                .flatMap(new Func1<Void, Observable<List<SubscriptionLine>>>() {

                                    @Override
                                    public Observable<List<SubscriptionLine>> call(final Void aVoid) {
                                        // Each onLoad emission fetches the lines anew.
                                        return mLinesRepository.getLines();
                                    }
                                })
                                .flatMap(lines -> {
                                    // take(1) keeps only the receiver's first value and cache()
                                    // shares it, so both filter branches below read from a single
                                    // receiver subscription.
                                    final Observable<SelectableLine> cache = mProvider.getReceiver().take(1).cache();

                                    // When the receiver passes InvalidPasswordFilter, the first
                                    // line's name becomes the selection. With no lines there is no
                                    // selection, so an empty list is emitted.
                                    final Observable<String> invalid = cache
                                            .filter(InvalidPasswordFilter.FILTER)
                                            .map(new Func1<SelectableLine, String>() {

                                                @Override
                                                public String call(final SelectableLine model) {
                                                    return lines.isEmpty() ? null : lines.get(FIRST_POSITION).getName();
                                                }
                                            });

                                    // A receiver passing ObservableFilters.FILTER selects the line
                                    // whose name equals its msisdn.
                                    final Observable<String> valid = cache
                                            .filter(ObservableFilters.FILTER)
                                            .map(SelectableLine::getMsisdn);

                                    // The two branches are merged, and each selection that reaches
                                    // the map rebuilds the full list from lines.
                                    return Observable.merge(
                                            invalid,
                                            valid
                                    ).map(selectedMsisdn -> {
                                        final List<SelectableLine> newList = new ArrayList<>();

                                        // Example: lines A and B with receiver msisdn B give [A
                                        // unselected, B selected], while the invalid branch
                                        // selects A instead. A null selection matches no line.
                                        for (final SubscriptionLine line : lines) {
                                            final String msisdn = line.getName();
                                            // Line names are used as msisdns, and the new-number
                                            // flag is false for every repository line.
                                            newList.add(new SelectableLine(msisdn, msisdn.equals(selectedMsisdn), false));
                                        }

                                        return newList;
                                    });
                                }),
                        view.getLinesCompleted()
                )
        );

        // Subscribed straight away at bind rather than on onLoad; its Failure values go to
        // getLinesError.
        subscription.add(
                RxTransformers.applyTransform(
                        mLinesRepository.observeLinesState(),
                        view.getLinesError()
                )
        );

        return subscription;
    }
}
