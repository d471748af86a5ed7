/*
 * Inputs and action hooks a popup screen gives PopupPresenter: six Boolean signals it reads, and
 * three functions that each take a popup stream and return its Subscription.
 */
package com.solrevik.button.stories.onboarding.presenters.popup;

import com.solrevik.button.stories.feature.model.FeatureInfo;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface PopupSignals {

    Observable<Boolean> linkAccountPopupShown();

    Observable<Boolean> tooltipShown();

    Observable<Boolean> emailPopupShown();

    Observable<Boolean> veonOutPopupShown();

    Observable<Boolean> smsPopupShown();

    Observable<Boolean> callPopupShown();

    Func1<Observable<Void>, Subscription> onEmailPopupAction();

    Func1<Observable<List<FeatureInfo<?>>>, Subscription> onVeonOutAction();

    Func1<Observable<Void>, Subscription> onLinkAccountAction();
}
