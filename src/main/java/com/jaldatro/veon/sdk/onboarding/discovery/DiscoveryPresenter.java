/*
 * Connects a DiscoveryView to msisdn validation, saved input and the discovery service. bind
 * pushes saved values back into the view and stores and validates each input change to drive the
 * submit button and the length error. On each submit it updates the stored identity and fetches a
 * discovery state. It then routes the results by type to loader, error and strategy actions. Every
 * subscription goes into one CompositeSubscription, which the caller must unsubscribe to stop them
 * all.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.rx.filters.NotBlank;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.localisation.countries.CountryCatalog;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.DiscoveryStrategy;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.ExistingSubscriberStrategy;
import com.jaldatro.veon.sdk.onboarding.discovery.strategy.NewSubscriberStrategy;
import com.jaldatro.veon.sdk.onboarding.msisdn.MsisdnOperators;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles msisdn discovery inputs and outputs
 */
public final class DiscoveryPresenter {
    private final DiscoveryService service;
    private final IdentityRepository identityRepository;
    private final DiscoveryState discoveryState;
    private final CountryCatalog countryRepository;
    private final MsisdnValidator msisdnValidator;
    private final Scheduler ioScheduler;

    DiscoveryPresenter(DiscoveryService service,
                       IdentityRepository identityRepository,
                       DiscoveryState discoveryStateRepository,
                       CountryCatalog countryRepository,
                       MsisdnValidator msisdnValidator,
                       Scheduler ioScheduler) {
        this.service = checkNotBlank(service, "service");
        this.discoveryState = checkNotBlank(discoveryStateRepository, "discoveryStateRepository");
        this.identityRepository = checkNotBlank(identityRepository, "onBoarderProvider");
        this.countryRepository = checkNotBlank(countryRepository, "countryRepository");
        this.msisdnValidator = checkNotBlank(msisdnValidator, "msisdnValidator");
        this.ioScheduler = checkNotBlank(ioScheduler, "ioScheduler");
    }

    /**
     * Each call creates a new set of subscriptions. Calling it again without unsubscribing the
     * previous result leaves both sets active on the same view and state.
     */
    Subscription bind(final DiscoveryView view) {
        checkNotBlank(view, "view");
        final CompositeSubscription subscriptions = new CompositeSubscription();

        // restore saved state
        subscriptions.add(RxTransformers.applyTransform(Observable.just(discoveryState.getMsisdn())
                        .filter(new NotBlank())
                        .defaultIfEmpty(""),
                view.countryCodeTextAction()));
        // Each restore emits exactly one value, because anything the NotBlank filter drops is
        // replaced by an empty string through defaultIfEmpty. The view action therefore always
        // receives a value, even when nothing was saved.
        subscriptions.add(RxTransformers.applyTransform(Observable.just(discoveryState.getCountryCode())
                        .filter(new NotBlank())
                        .defaultIfEmpty(""),
                view.msisdnTextAction()));

        // Every input pair is written to discoveryState before validation, so the latest typed
        // values survive for the next bind even when invalid. share() lets both maps below use one
        // upstream subscription, so each change is saved and validated once rather than once per
        // subscriber.
        final Observable<MsisdnValidationResult> inputs = view.inputChanges()
                .doOnNext(new Action1<Pair<CharSequence, CharSequence>>() {
                    @Override
                    public void call(Pair<CharSequence, CharSequence> inputs) {
                        discoveryState.setCountryCode(inputs.first);
                        discoveryState.setMsisdn(inputs.second);
                    }
                })
                .flatMap(new Func1<Pair<CharSequence, CharSequence>, Observable<MsisdnValidationResult>>() {
                    @Override
                    public Observable<MsisdnValidationResult> call(Pair<CharSequence, CharSequence> inputs) {
                        return msisdnValidator.validateMsisdnResult(inputs.first.toString(), inputs.second.toString());
                    }
                })
                .share();

        subscriptions.add(RxTransformers.applyTransform(inputs.map(new Func1<MsisdnValidationResult, Boolean>() {
            @Override
            public Boolean call(MsisdnValidationResult result) {
                return result.isValid();
            }
        }), view.submitEnabledAction()));
        subscriptions.add(RxTransformers.applyTransform(inputs.map(new Func1<MsisdnValidationResult, Boolean>() {
            @Override
            public Boolean call(MsisdnValidationResult result) {
                // Emits true only when the reason is MAXIMUM_EXCEEDED. A null reason or OTHER
                // gives false, which lets the view clear the error.
                return result.getReason() != null && result.getReason() == MsisdnInvalidReason.MAXIMUM_EXCEEDED;
            }
        }), view.maxLengthErrorAction()));

        // These pairs are validated with validateMsisdn, which returns the number with leading
        // zeros removed together with its validity; nothing here is saved to discoveryState.
        subscriptions.add(RxTransformers.applyTransform(view.validationInputs()
                .flatMap(new Func1<Pair<String, CharSequence>, Observable<Pair<CharSequence, Boolean>>>() {
                    @Override
                    public Observable<Pair<CharSequence, Boolean>> call(Pair<String, CharSequence> inputs) {
                        return msisdnValidator.validateMsisdn(inputs.first, inputs.second);
                    }
                }), view.validationResultAction()));

        // observeOn moves everything after the click onto ioScheduler, so the identity update and
        // the fetch do not run on the thread that emitted the click.
        final Observable<State> submitResult = view.submitClicks()
                .observeOn(ioScheduler)
                .doOnNext(new Action1<Pair<CharSequence, CharSequence>>() {
                    @Override
                    public void call(Pair<CharSequence, CharSequence> inputs) {
                        updateIdentity(inputs);
                    }
                    private void updateIdentity(Pair<CharSequence, CharSequence> inputs) {
                        // Country code and number are concatenated to detect the operator, e.g.
                        // "+380" and "501234567" give "+380501234567". The identity still stores
                        // them separately as prefix and msisdn.
                        final String msisdn = inputs.first.toString() + inputs.second.toString();
                        final Opco operatorFound = MsisdnOperators.detectOperator(countryRepository, msisdn);
                        // An empty identity is saved first when none exists, so the following
                        // getIdentity returns a non-null value to copy from.
                        if (identityRepository.getIdentity() == null) {
                            identityRepository.saveIdentity(new Identity());
                        }
                        // Every submit overwrites the prefix, operator and msisdn and resets the
                        // opCo flag and association status. operatorFound is dereferenced without
                        // a null check, so a null from detectOperator ends the submit stream with
                        // an error.
                        final Identity newIdentity = identityRepository.getIdentity().toBuilder()
                                .setCountryPrefix(inputs.first.toString())
                                .setAssociatedOpCo(operatorFound.getValue())
                                .setOpCo(false)
                                .setAssociationStatus(AssociationStatus.ASSOCIATION_NOT_POSSIBLE.toValue())
                                .setMsisdn(inputs.second.toString())
                                .build();
                        identityRepository.saveIdentity(newIdentity);
                    }
                })
                .flatMap(new Func1<Pair<CharSequence, CharSequence>, Observable<State>>() {
                    @Override
                    public Observable<State> call(Pair<CharSequence, CharSequence> inputs) {
                        final String msisdn = inputs.first.toString() + inputs.second.toString();
                        return service.fetchState(Observable.just(msisdn));
                    }
                })
                .share();
        // Because submitResult is shared, these type-split subscribers and the strategies stream
        // below cause one identity update and one fetch per click, not one per subscriber.
        subscriptions.add(RxTransformers.applyTransform(submitResult.ofType(Failure.class), view.loaderStateAction()));
        subscriptions.add(RxTransformers.applyTransform(submitResult.ofType(Loading.class), view.errorStateAction()));

        // Success values are cast to DiscoveryStrategy, so any Success reaching here must carry
        // one or the cast throws. The shared stream is then routed by concrete subtype, and a
        // strategy of neither subtype is dropped.
        final Observable<DiscoveryStrategy> strategies = submitResult.ofType(Success.class)
                .map(new Func1<Success, DiscoveryStrategy>() {
                    @Override
                    public DiscoveryStrategy call(Success result) {
                        return (DiscoveryStrategy) result.getValue();
                    }
                })
                .share();
        subscriptions.add(RxTransformers.applyTransform(strategies.ofType(NewSubscriberStrategy.class), view.firstStrategyAction()));
        subscriptions.add(RxTransformers.applyTransform(strategies.ofType(ExistingSubscriberStrategy.class), view.secondStrategyAction()));

        return subscriptions;
    }
}
