package com.jaldatro.veon.sdk.onboarding.discovery;

import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.ExistingSubscriberStrategy;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.NewSubscriberStrategy;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * UI elements for msisdn discovery
 */
interface DiscoveryView {
    /**
     * Action that shows new country code value
     *
     * @return function that takes country code and returns subscription
     */
    Func1<Observable<CharSequence>, Subscription> countryCodeTextAction();

    /**
     * Action that shows new msisdn value
     *
     * @return function that takes msisdn and returns subscription
     */
    Func1<Observable<CharSequence>, Subscription> msisdnTextAction();

    /**
     * Observable that provides user input from country code and msisdn fields
     *
     * @return observable with country code and msisdn
     */
    Observable<Pair<CharSequence, CharSequence>> inputChanges();

    /**
     * Action to enable or disable submit button depending on inputs
     *
     * @return function that takes validity flags and returns subscription
     */
    Func1<Observable<Boolean>, Subscription> submitEnabledAction();
    /**
     * Action to show error message depending on inputs for maximum length
     *
     * @return function that takes maximum length exceeded flags and returns subscription
     */
    Func1<Observable<Boolean>, Subscription> maxLengthErrorAction();

    /**
     * Observable that provides user input that should be validated
     *
     * @return observable with country code and msisdn
     */
    Observable<Pair<String, CharSequence>> validationInputs();

    /**
     * Action for processing msisdn validation result
     *
     * @return function that given validation result returns subscription
     */
    Func1<Observable<Pair<CharSequence, Boolean>>, Subscription> validationResultAction();

    /**
     * Observable that handles submit clicks
     *
     * @return observable with country code and msisdn
     */
    Observable<Pair<CharSequence, CharSequence>> submitClicks();

    /**
     * Action for processing loader state
     *
     * @return function that takes failure observable and returns subscription
     */
    Func1<Observable<Failure>, Subscription> loaderStateAction();

    /**
     * Action for processing error state
     *
     * @return function that takes loading state and returns subscription
     */
    Func1<Observable<Loading>, Subscription> errorStateAction();

    /**
     * Action for processing first discovery strategy
     *
     * @return function that takes first discovery strategy and returns subscription
     */
    Func1<Observable<NewSubscriberStrategy>, Subscription> firstStrategyAction();

    /**
     * Action for processing second discovery strategy
     *
     * @return function that takes second discovery strategy and returns subscription
     */
    Func1<Observable<ExistingSubscriberStrategy>, Subscription> secondStrategyAction();
}
