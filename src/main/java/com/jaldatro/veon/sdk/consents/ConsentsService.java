/*
 * Contract for the consent catalogue: loading the catalogue and a user's consents, sending
 * changes, and click handlers that accept or reject a consent by its label.
 */
package com.jaldatro.veon.sdk.consents;

import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentItem;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public interface ConsentsService {

    Observable<List<ConsentItem>> loadConsents();

    Observable<State2> loadUserConsents(String lineId, String msisdn);

    Observable<State2> updateUserConsents();

    Action1<String> acceptConsent();

    Action1<String> rejectConsent();

}
