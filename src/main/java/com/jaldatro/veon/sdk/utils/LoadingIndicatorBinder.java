/*
 * Drives an overlay loader from a stream of loading flags. Each true adds one pending operation
 * and each false removes one; the loader starts when the count turns positive and stops when it
 * returns to zero. The subscription goes into the caller's CompositeSubscription, which owns its
 * lifetime.
 */
package com.jaldatro.veon.sdk.utils;

import android.view.View;

import com.solvarel.components.loaders.VeonOverlayLoader;
import com.jaldatro.common.logging.Logger;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public final class LoadingIndicatorBinder {

    public static void bindLoadingIndicator(CompositeSubscription subscription, Observable<Boolean> boolObservable,
                                            VeonOverlayLoader loadingLayout) {
        final AtomicInteger pendingCount = new AtomicInteger();

        subscription.add(
            boolObservable.subscribe( new Action1<Boolean>() {

                    @Override
                    public void call(Boolean isLoading) {
                        if (isLoading) {
                            pendingCount.incrementAndGet();
                        } else if (pendingCount.get() > 0) {
                            pendingCount.decrementAndGet();
                        }

                        // The visibility checks avoid restarting a shown loader or stopping a
                        // hidden one; e.g. true, true, false keeps it shown at a count of 1.
                        if (pendingCount.get() > 0 && loadingLayout.getVisibility() != View.VISIBLE) {
                            Logger.d("Showing loading indicator layout");
                            loadingLayout.start();
                        } else if (pendingCount.get() == 0 && loadingLayout.getVisibility() == View.VISIBLE) {
                            Logger.d("Hiding loading indicator layout");
                            loadingLayout.stop();
                        }

                        Logger.d("Counter: %d", pendingCount.get());
                    }
                })
        );
    }
}
