/*
 * Declares what the consents screen exposes to ConsentsPresenter: user-input event streams, plus
 * functions that each subscribe to a stream of Loading, Failure, Success, OpcoInfo or consent-list
 * values and return the Subscription that bindView collects.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import com.solvarel.identity.model.OpcoInfo;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentItem;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface ConsentsView {

    Observable<String> firstNameInput();

    Observable<String> lastNameInput();

    Observable<Void> termsOfUseInput();

    /**
     * Triggers loading the consent list. Unlike getPasswordInput, it carries no value.
     */
    Observable<Void> passwordInput();

    Func1<Observable<Loading>, Subscription> getConfirmStart();

    Func1<Observable<Failure>, Subscription> getConfirmFailure();

    Func1<Observable<Success>, Subscription> getConfirmCompleted();

    Func1<Observable<Success>, Subscription> getConsentsCompleted();

    Func1<Observable<Failure>, Subscription> getConsentsFailure();

    Func1<Observable<Loading>, Subscription> getConsentsStart();

    /**
     * Each emission triggers a validation-info fetch, and the Boolean value itself is ignored.
     */
    Observable<Boolean> getAgreeToAll();

    Func1<Observable<OpcoInfo>, Subscription> getUserLoaded();

    Func1<Observable<OpcoInfo>, Subscription> getUserRefreshed();

    /**
     * Supplies the password text that is zipped into OnboardingInfo when the terms are accepted.
     */
    Observable<CharSequence> getPasswordInput();

    Func1<Observable<List<ConsentItem>>, Subscription> getAdapterUpdater();
}
