package com.jaldatro.veon.sdk.finance.auto.sheet;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * View for showing list of lines.
 *
 * <p> see {@link AutoTopUpLinesSheet} for example
 *
 * @see #itemsReceived()
 */
public interface AutoTopUpLinesView {

    /**
     * Observable function receiving list of autoTopUps and linesItems.
     *
     * @return function that subscribes to the given {@link Observable} of items and returns the subscription.
     */
    Func1<Observable<List<BaseAutoTopUpItem>>, Subscription> itemsReceived();
}
