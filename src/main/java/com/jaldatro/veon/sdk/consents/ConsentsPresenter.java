/*
 * Connects a consents screen's click streams to the consents service and sends load, update and
 * accept/reject results back to the view's output functions. bindView picks one of two load paths.
 * If the identity is associated with the WIND operator, load clicks are combined with the first
 * non-empty line list and the service gets that line's id and name. Otherwise the service gets the
 * dial number and a null line id. The load stream is published and connected only after every
 * consumer is attached, so each load runs one service call that the loading, failure, success and
 * adult outputs share. Every subscription goes into one CompositeSubscription, which is returned
 * to the caller.
 */
package com.jaldatro.veon.sdk.consents;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.Opco;
import com.solvarel.identity.model.Identity;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentsConfig;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.subscriptions.CompositeSubscription;

import static com.solvarel.common.Nullables.cast;
import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.rx.util.RxTransformers.applyTransform;

public final class ConsentsPresenter {

    private final ConsentsService service;
    private final LinesRepository linesRepository;
    private final IdentityRepository identityRepository;

    public ConsentsPresenter(ConsentsService service,
                             LinesRepository linesRepository,
                             IdentityRepository identityRepository) {
        // A null dependency fails here at construction rather than later inside bindView.
        this.service = checkNotBlank(service, "service");
        this.linesRepository = checkNotBlank(linesRepository, "linesRepository");
        this.identityRepository = checkNotBlank(identityRepository, "identityRepository");
    }

    public Subscription bindView(ConsentsView view) {
        checkNotBlank(view, "view");

        // Collects every binding made below, so unsubscribing the returned value tears down all
        // view outputs, the click handlers and the connected load stream together.
        CompositeSubscription subscriptions = new CompositeSubscription();

        Observable<List<SubscriptionLine>> lines = linesRepository.getLines();
        // This stream is used only in the WIND branch, where it is merged into the error stream.
        // Whatever it emits then reaches getConsentsFailure alongside Failure states.
        Observable mspStateObservable = linesRepository.observeLinesState();

        ConnectableObservable<State2> state;
        Observable<Failure> error;
        if (isWind()) {
            // combineLatest emits once both sources have emitted, and again on each later click or
            // each new non-empty line list. So a line list that changes after a click starts
            // another load.
            state = Observable.combineLatest(view.loadClicks(), lines.filter(subscriptionLines -> !subscriptionLines.isEmpty()), new Func2<Void, List<SubscriptionLine>, SubscriptionLine>() {
                @Override
                public SubscriptionLine call(Void ignore, List<SubscriptionLine> subscriptionLines) {
                    // Only the first subscription line is used. An empty list (cleared lines) is
                    // skipped before.
                    return subscriptionLines.get(0);
                }
            }).flatMap(new Func1<SubscriptionLine, Observable<State2>>() {
                @Override
                public Observable<State2> call(SubscriptionLine line) {
                    return service.loadUserConsents(line.getId(), line.getName());
                }
            }).publish();

            // The service receives the line's id and name here, in place of the dial number used
            // by the non-WIND branch.
            error = Observable.merge(state.ofType(Failure.class), mspStateObservable);

        } else {
            state = view.loadClicks().flatMap(new Func1<Void, Observable<State2>>() {
                @Override
                public Observable<State2> call(Void ignored) {
                    // The dial number is read on each click, not at bind time, so a changed
                    // identity is picked up by the next load.
                    String identity = identityRepository.getIdentity().getDialNumber().toString();
                    // The null line id is stored by the service and later sent with
                    // updateUserConsents.
                    return service.loadUserConsents(null, identity);
                }
            }).publish();

            error = state.ofType(Failure.class);
        }

        // share lets the adult mapping run once and feed both the adult output and the
        // consents-changed stream below.
        Observable<Boolean> isAdultObservable = state.ofType(Success.class)
                .map(new Func1<Success, Boolean>() {
                    @Override
                    public Boolean call(Success success) {
                        return ((ConsentsConfig) cast(success.getValue())).isAdult();
                    }
                })
                .share();


        subscriptions.add(applyTransform(state.ofType(Loading.class), view.getConsentsStart()));
        subscriptions.add(applyTransform(error, view.getConsentsFailure()));
        subscriptions.add(applyTransform(state.ofType(Success.class), view.getConsentsCompleted()));
        subscriptions.add(applyTransform(isAdultObservable, view.getAdultUser()));

        // The consent list comes straight from the service's store stream and does not wait for
        // load clicks.
        subscriptions.add(applyTransform(service.loadConsents(), view.getConsentsList()));

        // isWind is checked again here at bind time, and the view gets that single value.
        subscriptions.add(applyTransform(Observable.just(isWind()), view.getWindUser()));

        // share lets each click reach both the service action and the consents-changed stream
        // through one upstream subscription per click stream.
        final Observable<String> agreeClicks = view.acceptClicks().share();
        final Observable<String> disagreeClicks = view.rejectClicks().share();
        subscriptions.add(agreeClicks.subscribe(service.acceptConsent()));
        subscriptions.add(disagreeClicks.subscribe(service.rejectConsent()));

        // For each adult result, an adult user gets false followed by true on the first accept or
        // reject click. A non-adult user gets only false, so the view is never told of changes for
        // non-adults.
        subscriptions.add(applyTransform(isAdultObservable.flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean isAdult) {
                return isAdult ? Observable.merge(agreeClicks, disagreeClicks)
                        .first()
                        .map(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String label) {
                                return Boolean.TRUE;
                            }
                        })
                        .startWith(Boolean.FALSE) : Observable.just(Boolean.FALSE);
            }
        }), view.getConsentsChanged()));

        // share lets the three ofType outputs below cause one service update per update click
        // instead of three.
        Observable<State2> updateState = view.updateClicks()
                .flatMap(new Func1<Void, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(Void ignore) {
                        return service.updateUserConsents();
                    }
                })
                .share();

        subscriptions.add(applyTransform(updateState.ofType(Failure.class), view.getUpdateFailure()));
        subscriptions.add(applyTransform(updateState.ofType(Loading.class), view.getUpdateStart()));
        subscriptions.add(applyTransform(updateState.ofType(Success.class), view.getUpdateCompleted()));

        // The load stream is connected last so all its consumers are already subscribed.
        // Connecting earlier could lose Loading or Success states emitted before they attach.
        subscriptions.add(state.connect());

        return subscriptions;
    }

    // True when the identity is associated and belongs to the WIND operator.
    private boolean isWind() {
        // The identity is read afresh on each call, and bindView calls this twice: once to choose
        // the branch and once for the WIND output.
        Identity identity = identityRepository.getIdentity();
        return identity.isAssociationDone() && identity.getOpco() == Opco.WIND;
    }
}
