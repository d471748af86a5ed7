/*
 * The contract between the presenter and the phone number layout. Each Func1 member takes a stream
 * from the presenter and returns the subscription that consumes it, while the two Observable
 * members carry the user's edits back.
 */
package com.jaldatro.veon.sdk.finance.widget;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

interface PhoneNumberView
{

	Func1<Observable<SelectableLine>, Subscription> setDefaultLine();

	/**
	 * Emits the edited number text, which the presenter pairs with the new-number flag.
	 */
	Observable<String> onMsisdnChanged();

	Observable<Boolean> onNewNumberChanged();

	Func1<Observable<Loading>, Subscription> getLinesStarted();

	Func1<Observable<Failure>, Subscription> getLinesException();

	/**
	 * Fed true by the presenter when there is more than one line.
	 */
	Func1<Observable<Boolean>, Subscription> enableMsisdnSelection();
}
