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
import com.jaldatro.veon.sdk.onboarding.consents.a.ConsentsConfig;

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

/**
 * Binds one ConsentsView to ConsentsService. Every binding made in bindView goes into a single
 * CompositeSubscription, so unsubscribing the returned value tears all of them down.
 */
public final class ConsentsPresenter {

    private final ConsentsService service;
    private final LinesRepository linesRepository;
    private final IdentityRepository identityRepository;

    public ConsentsPresenter(ConsentsService service,
                             LinesRepository linesRepository,
                             IdentityRepository identityRepository) {
        this.service = checkNotBlank(service, "service");
        this.linesRepository = checkNotBlank(linesRepository, "linesRepository");
        this.identityRepository = checkNotBlank(identityRepository, "identityRepository");
    }

    /**
     * The view must be non-null. A new set of bindings is built on each call, so binding the same
     * view twice doubles every output.
     */
    public Subscription bindView(ConsentsView view) {
        checkNotBlank(view, "view");

        CompositeSubscription subscriptions = new CompositeSubscription();

        Observable<List<SubscriptionLine>> lines = linesRepository.getLines();
        Observable mspStateObservable = linesRepository.observeLinesState();

        ConnectableObservable<State2> state;
        Observable<Failure> error;
        // The WIND check runs once per bind. Only the WIND branch passes a line id and uses the
        // lines-state stream for errors. The other branch passes a null line id and the identity's
        // dial number.
        if (isWind()) {
            state = Observable.a(view.loadClicks(), lines, new Func2<Void, List<SubscriptionLine>, SubscriptionLine>() {
                @Override
                public SubscriptionLine call(Void ignore, List<SubscriptionLine> subscriptionLines) {
                    // Only the first subscription line is used. An empty list makes get(0) throw
                    // IndexOutOfBoundsException.
                    return subscriptionLines.get(0);
                }
            }).l(new Func1<SubscriptionLine, Observable<State2>>() {
                @Override
                public Observable<State2> call(SubscriptionLine line) {
                    // The line name is passed as the msisdn, and loadUserConsents rejects a blank
                    // msisdn.
                    return service.loadUserConsents(line.getId(), line.getName());
                }
            }).p();

            error = Observable.b(state.b(Failure.class), mspStateObservable);

        } else {
            state = view.loadClicks().l(new Func1<Void, Observable<State2>>() {
                @Override
                public Observable<State2> call(Void ignored) {
                    String identity = identityRepository.getIdentity().getDialNumber().toString();
                    // A null line id here ends up as the service's userId, which
                    // updateUserConsents later sends back.
                    return service.loadUserConsents(null, identity);
                }
            }).p();

            error = state.b(Failure.class);
        }

        Observable<Boolean> isAdultObservable = state.b(Success.class)
                .f(new Func1<Success, Boolean>() {
                    @Override
                    public Boolean call(Success success) {
                        // Success values from loadUserConsents carry a ConsentsConfig, so this
                        // cast holds for this stream.
                        return ((ConsentsConfig) cast(success.getValue())).isAdult();
                    }
                })
                .r();


        subscriptions.a(applyTransform(state.b(Loading.class), view.getConsentsStart()));
        subscriptions.a(applyTransform(error, view.getConsentsFailure()));
        subscriptions.a(applyTransform(state.b(Success.class), view.getConsentsCompleted()));
        subscriptions.a(applyTransform(isAdultObservable, view.getAdultUser()));

        subscriptions.a(applyTransform(service.loadConsents(), view.getConsentsList()));

        // Uses a fresh isWind() call, so it can differ from the branch chosen above if the
        // identity changed in between.
        subscriptions.a(applyTransform(Observable.a(isWind()), view.getWindUser()));

        // The same two click streams feed both the service actions and the consents-changed flag
        // below.
        final Observable<String> agreeClicks = view.acceptClicks().r();
        final Observable<String> disagreeClicks = view.rejectClicks().r();
        subscriptions.a(agreeClicks.c(service.acceptConsent()));
        subscriptions.a(disagreeClicks.c(service.rejectConsent()));

        // Consent edits count as a change only for adult users. For other users only FALSE is
        // emitted.
        subscriptions.a(applyTransform(isAdultObservable.l(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean isAdult) {
                return isAdult ? Observable.b(agreeClicks, disagreeClicks)
                        .j()
                        .f(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String label) {
                                // The clicked label is ignored, so any accept or reject click
                                // reports a change.
                                return Boolean.TRUE;
                            }
                        })
                        .c(Boolean.FALSE) : Observable.a(Boolean.FALSE);
            }
        }), view.getConsentsChanged()));

        Observable<State2> updateState = view.updateClicks()
                .l(new Func1<Void, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(Void ignore) {
                        return service.updateUserConsents();
                    }
                })
                .r();

        subscriptions.a(applyTransform(updateState.b(Failure.class), view.getUpdateFailure()));
        subscriptions.a(applyTransform(updateState.b(Loading.class), view.getUpdateStart()));
        subscriptions.a(applyTransform(updateState.b(Success.class), view.getUpdateCompleted()));

        // Kept after every binding that reads state, so each consumer is attached before this call
        // on the ConnectableObservable.
        subscriptions.a(state.w());

        return subscriptions;
    }

    // True when the identity is associated and belongs to the WIND operator.
    private boolean isWind() {
        Identity identity = identityRepository.getIdentity();
        boolean windType = identity.isAssociationDone() && identity.getOpco() == Opco.WIND;
        return windType;
    }
}
