/*
 * Declares what the consents screen needs from a backend: the consent list, confirming with a
 * password, the agreement as a State2 stream, and setters for the title and subtitle text.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentItem;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public interface ConsentsSource {

    Observable<List<ConsentItem>> fetchConsents();

    Observable<State2> confirmConsents(CharSequence password);

    Observable<State2> fetchAgreement();

    Action1<String> getTitleSetter();

    Action1<String> getSubtitleSetter();
}
