/*
 * Drives the association step through a caller's AssociationEvents. On subscribe it replays the
 * stored msisdn and association id to the URL action when the stored msisdn passes
 * ObservableFilters. When the stored msisdn passes InvalidPasswordFilter, it starts associate()
 * and splits the shared result: Loading to the loading action, Success to the URL action after
 * saving the returned URIs, Failure to the failure action. The repository is the state shared
 * between the replay and the new request.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import static com.solvarel.common.Preconditions.checkNotBlank;
import static com.solvarel.common.Preconditions.checkNotNull;
import static com.solvarel.common.rx.util.RxTransformers.applyTransform;

import com.solvarel.identity.association.AssociationService;
import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.common.rx.filters.InvalidPasswordFilter;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;
import com.solvarel.identity.model.AuthenticationUris;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class AssociationStatePresenter {

    private final AssociationService associationService;
    private final AssociationStateRepository stateRepository;

    public AssociationStatePresenter(AssociationService service, AssociationStateRepository associationStateRepository) {
        this.associationService = checkNotBlank(service, "service ");
        stateRepository = checkNotBlank(associationStateRepository, "associationStateRepository");
    }

    /**
     * Package-private, so only classes in this package can start the flow; each call reads the
     * repository afresh and may start another associate() request.
     */
    Subscription subscribe(final AssociationEvents actions) {

        checkNotNull(actions);

        CompositeSubscription subscription = new CompositeSubscription();

        // Emit the stored values right away when they are already present
        Observable<String> stringObservable = Observable.just(stateRepository.getMsisdn());
        subscription.add(applyTransform(stringObservable
                .filter(new ObservableFilters())
                .map(new Func1<String, Pair2<String, String>>() {
                    @Override
                    public Pair2<String, String> call(String scope) {
                        // The repository is read again inside map rather than reusing the filtered
                        // value, and the association id is paired with it without a check of its
                        // own.
                        return new Pair2<>(stateRepository.getMsisdn(), stateRepository.getAssociationId());
                    }
                }), actions.urlAction()));

        Observable<State2> associate = Observable.just(stateRepository.getMsisdn())
                .filter(new InvalidPasswordFilter())
                .flatMap(new Func1<String, Observable<State2>>() {
                    @Override
                    public Observable<State2> call(String login) {
                        return associationService.associate();
                    }
                })
                .share();

        Observable<Loading> loadingResult = associate.ofType(Loading.class);

        Observable<Pair2<String, String>> urlResult = associate.ofType(Success.class)
                .map(new Func1<Success, AuthenticationUris>() {
                    @Override
                    public AuthenticationUris call(Success success) {
                        // The cast throws ClassCastException if a Success carries any other value,
                        // and the stream then ends with that error.
                        return (AuthenticationUris) success.getValue();
                    }
                })
                .map(new Func1<AuthenticationUris, Pair2<String, String>>() {
                    @Override
                    public Pair2<String, String> call(AuthenticationUris authenticationUris) {
                        // Example: callback URI "c" and authentication URI "a" are saved as
                        // association id "c" and msisdn "a" and emitted as the pair ("a", "c"),
                        // the same (msisdn, id) order the stored-value branch uses.
                        String associationId = authenticationUris.getCallbackUri();
                        String msisdn = authenticationUris.getAuthenticationUri();
                        // Saving before emitting means the next subscribe call will replay these
                        // values.
                        stateRepository.setMsisdn(msisdn);
                        stateRepository.setAssociationId(associationId);
                        return new Pair2<>(msisdn, associationId);
                    }
                });

        Observable<Failure> failureResult = associate.ofType(Failure.class);

        subscription.add(applyTransform(loadingResult, actions.loadingAction()));
        subscription.add(applyTransform(urlResult, actions.urlAction()));
        subscription.add(applyTransform(failureResult, actions.failureAction()));
        return subscription;
    }

}
