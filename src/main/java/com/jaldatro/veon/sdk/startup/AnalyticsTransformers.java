/*
 * Offers a transformer that logs one fixed click event through the shared Analytics instance for
 * each item passing through, leaving the items unchanged.
 */
package com.jaldatro.veon.sdk.startup;

import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;

import rx.Observable;
import rx.functions.Action1;

public final class AnalyticsTransformers {

    /**
     * Logs the given event every time the source emits an item.
     */
    public static <T> Observable.Transformer<T, T> analyticsTransformer(final ClickEvent clickEvent) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // doOnNext runs per subscription, so two subscribers to the transformed stream log
                // each item twice unless the stream is shared afterwards.
                return observable.doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        Analytics.getInstance().logContentSelection(clickEvent);
                    }
                });
            }
        };
    }
}
