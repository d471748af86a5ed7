/*
 * Lets CurrentAutoTopUpPresenter pass its stream of current top-up items to the view that displays
 * them.
 */
package com.jaldatro.veon.sdk.finance.auto.current;

import com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpItem;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscription;

interface CurrentAutoTopUpView
{
    Func1<Observable<AutoTopUpItem>, Subscription> onCurrentAutoTopUpReceived();
}
