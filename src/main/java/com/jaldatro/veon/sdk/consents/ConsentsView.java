/*
 * View contract with four click streams as inputs. Accept and reject clicks carry a consent label,
 * and update and load clicks carry no value. Each output is a function that subscribes to the
 * stream the presenter gives it and returns the Subscription, which the presenter keeps.
 */
package com.jaldatro.veon.sdk.consents;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentItem;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface ConsentsView {

    /**
     * The value agree_to_all is treated as a click on every consent except veon.
     */
    Observable<String> acceptClicks();

    Observable<String> rejectClicks();

    Observable<Void> updateClicks();

    Observable<Void> loadClicks();

    //outputs

    Func1<Observable<List<ConsentItem>>, Subscription> getConsentsList();

    Func1<Observable<Success>, Subscription> getUpdateCompleted();

    Func1<Observable<Failure>, Subscription> getUpdateFailure();

    Func1<Observable<Loading>, Subscription> getUpdateStart();

    Func1<Observable<Loading>, Subscription> getConsentsStart();

    Func1<Observable<Boolean>, Subscription> getWindUser();

    Func1<Observable<Boolean>, Subscription> getAdultUser();

    Func1<Observable<Boolean>, Subscription> getConsentsChanged();

    /**
     * Gets each load Success. The same Success values also drive the adult output.
     */
    Func1<Observable<Success>, Subscription> getConsentsCompleted();

    Func1<Observable<Failure>, Subscription> getConsentsFailure();
}
