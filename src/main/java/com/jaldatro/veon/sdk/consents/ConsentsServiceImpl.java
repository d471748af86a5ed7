/*
 * Implements the consents service on top of a remote API and a local store. loadUserConsents
 * resets the store and remembers the line id. It then fetches the user's consents, copies over any
 * acceptance flags the store holds when the response arrives, and passes each state to the store's
 * result handler. The accept and reject actions read the store's list, change one item or all
 * non-veon items, recompute the agree-to-all item, and write the list back through the store's
 * consents handler. updateUserConsents zips the store's status, error message and consents with
 * the remembered line id into one API request.
 */
package com.jaldatro.veon.sdk.consents;

import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsApi;
import com.jaldatro.veon.sdk.onboarding.consents.ConsentsStore;
import com.jaldatro.veon.sdk.onboarding.consents.model.AcknowledgedConsents;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentItem;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentsConfig;

import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.Single;
import rx.subscriptions.CompositeSubscription;

import static com.solvarel.common.Nullables.cast;
import static com.solvarel.common.Preconditions.checkNotBlank;

public final class ConsentsServiceImpl implements ConsentsService {

    /**
     * The item with this label is never changed by agree-to-all and is left out of the
     * all-accepted check.
     */
    private static final String VEON_LABEL = "veon";
    /**
     * Used both as a click value and as an item label. Both are compared ignoring case.
     */
    private static final String AGREE_TO_ALL = "agree_to_all";

    private final ConsentsApi consentsApi;
    private final Scheduler ioScheduler;
    private final ConsentsStore consentsRepository;
    /**
     * Holds the pending write pipelines started by accept and reject clicks. loadUserConsents
     * clears it, which unsubscribes any pending writes.
     */
    private final CompositeSubscription subscriptions;
    /**
     * Line id from the latest loadUserConsents call. It is null on the non-WIND path and is read
     * lazily by updateUserConsents.
     */
    private String userId;

    public ConsentsServiceImpl(ConsentsApi consentsApi,
                               Scheduler ioScheduler,
                               ConsentsStore consentsRepository) {
        this.subscriptions = new CompositeSubscription();
        this.consentsApi = checkNotBlank(consentsApi, "consentsApi");
        this.ioScheduler = checkNotBlank(ioScheduler, "ioScheduler");
        this.consentsRepository = checkNotBlank(consentsRepository, "consentsRepository");
    }

    @Override
    public Observable<List<ConsentItem>> loadConsents() {
        return consentsRepository.observeConsents();
    }

    @Override
    public Observable<State2> loadUserConsents(String lineId, String msisdn) {
        // Only the msisdn must be non-blank. lineId may be null.
        checkNotBlank(msisdn, "msisdn");
        // These steps run when the method is called, not when the result is subscribed, so the
        // store and pending writes are cleared even if nobody subscribes.
        subscriptions.clear();
        consentsRepository.reset();
        userId = lineId;
        return consentsApi.getUserConsents(lineId, msisdn).compose(new ResponseStateTransformer())
                .map(new Func1<State2, State2>() {
                    @Override
                    public State2 call(State2 state) {
                        if (state instanceof Success) {
                            ConsentsConfig consentsConfig = (ConsentsConfig) cast(((Success) state).getValue());
                            List<ConsentItem> consents = consentsConfig.getConsents();
                            // toBlocking holds the thread that delivers the response until the
                            // store's Single gives its list.
                            List<ConsentItem> consentsFromRepository = consentsRepository.fetchConsents().toBlocking().value();
                            boolean isAdult = consentsConfig.isAdult();
                            // With an empty store the API's Success passes through unchanged.
                            // Otherwise each stored item found in the API list by equals overrides
                            // that item's accepted flag. Example: API gives a=false and the store
                            // holds a=true, so a is rebuilt as accepted. Stored items missing from
                            // the API list are ignored.
                            if (!consentsFromRepository.isEmpty()) {
                                for (ConsentItem consentItem : consentsFromRepository) {
                                    int index = consents.indexOf(consentItem);
                                    if (index >= 0) {
                                        ConsentItem item = consents.get(index);
                                        if (item.isAccepted() != consentItem.isAccepted()) {
                                            consents.set(index, item.toBuilder().
                                                    setAccepted(consentItem.isAccepted()).
                                                    build());
                                        }
                                    }
                                }
                                // The rebuilt config keeps the API's version, country code and
                                // adult flag, with only the consents list changed.
                                return new Success<>(new ConsentsConfig(consentsConfig.getVersion(),
                                        consentsConfig.getCountryCode(),
                                        consents, isAdult));
                            }
                        }
                        // Loading, Failure and any Success met while the store is empty reach the
                        // result handler as they are.
                        return state;
                    }
                })
                .doOnNext(consentsRepository.getResultHandler())
                .subscribeOn(ioScheduler);
    }

    @Override
    public Observable<State2> updateUserConsents() {
        // The zip completes only when all four Singles succeed, and an error in any of them fails
        // the whole update.
        return Single.zip(consentsRepository.observeStatus(),
                consentsRepository.observeErrorMessage(),
                consentsRepository.fetchConsents(),
                Single.fromCallable(new Func0<String>() {
                    @Override
                    public String call() {
                        // Read at subscription time, so the request uses the line id of the most
                        // recent load, even if this stream was built earlier.
                        return userId;
                    }
                }),
                new Func4<Integer, String, List<ConsentItem>, String, Pair2<String, AcknowledgedConsents>>() {
                    @Override
                    public Pair2<String, AcknowledgedConsents> call(Integer status, String errorMessage, List<ConsentItem> consents,
                                                                    String lineId) {
                        return new Pair2<>(lineId,
                                new AcknowledgedConsents(status, errorMessage, consents));
                    }
                }).toObservable()
                .flatMap(new Func1<Pair2<String, AcknowledgedConsents>, Observable<? extends State2>>() {
                    @Override
                    public Observable<? extends State2> call(Pair2<String, AcknowledgedConsents> pair) {
                        // pair.first is the line id and pair.second the acknowledged status, error
                        // message and consents.
                        return consentsApi.updateUserConsents(pair.first, pair.second).compose(new ResponseStateTransformer());
                    }
                })
                .subscribeOn(ioScheduler);
    }

    @Override
    public Action1<String> acceptConsent() {
        // Each call returns a new action. Accept and reject differ only in the flag they pass to
        // applyConsent.
        return new Action1<String>() {
            @Override
            public void call(String consentLabel) {
                applyConsent(consentLabel, true);
            }
        };
    }

    @Override
    public Action1<String> rejectConsent() {
        return new Action1<String>() {
            @Override
            public void call(String consentLabel) {
                applyConsent(consentLabel, false);
            }
        };
    }

    /**
     * Example: the store holds veon=false, a=false, b=true and agree_to_all=false. Accepting a
     * gives a=true, and the recompute then sets agree_to_all=true because a and b are both
     * accepted.
     */
    private void applyConsent(final String consentLabel, final boolean isAccepted) {
        Observable<ConsentItem> consentsObservable = consentsRepository.fetchConsents()
                .toObservable()
                .flatMapIterable(new Func1<List<ConsentItem>, Iterable<ConsentItem>>() {
                    @Override
                    public Iterable<ConsentItem> call(List<ConsentItem> consentItems) {
                        return consentItems;
                    }
                });


        // The label is matched ignoring case, so the agree-to-all item's own label in any case
        // switches every item.
        if (consentLabel.equalsIgnoreCase(AGREE_TO_ALL)) {
            consentsObservable = consentsObservable.compose(agreeToAllTransformer(isAccepted));
        } else {
            consentsObservable = consentsObservable.compose(consentTransformer(consentLabel, isAccepted));
        }

        // The write runs on the computation scheduler. Its subscription is kept so the next
        // loadUserConsents can cancel it.
        subscriptions.add(consentsObservable.toList()
                .compose(recomputeAgreeToAll())
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .subscribe(consentsRepository.getConsentsHandler()));

    }

    private static Observable.Transformer<ConsentItem, ConsentItem> agreeToAllTransformer(final boolean isAccepted) {
        return new Observable.Transformer<ConsentItem, ConsentItem>() {
            @Override
            public Observable<ConsentItem> call(Observable<ConsentItem> consentItemObservable) {
                return consentItemObservable.map(new Func1<ConsentItem, ConsentItem>() {
                    @Override
                    public ConsentItem call(ConsentItem consentItem) {
                        // The agree_to_all item is also set here, but recomputeAgreeToAll
                        // overwrites it afterwards.
                        if (!consentItem.getLabel().equalsIgnoreCase(VEON_LABEL))
                            return consentItem.toBuilder()
                                    .setAccepted(isAccepted)
                                    .build();
                        return consentItem;
                    }
                });
            }
        };
    }

    private static Observable.Transformer<ConsentItem, ConsentItem> consentTransformer(final String label, final boolean isAccepted) {
        return new Observable.Transformer<ConsentItem, ConsentItem>() {
            @Override
            public Observable<ConsentItem> call(Observable<ConsentItem> consentItemObservable) {
                return consentItemObservable.map(new Func1<ConsentItem, ConsentItem>() {
                    @Override
                    public ConsentItem call(ConsentItem consentItem) {
                        // Every item whose label matches, ignoring case, is changed. An unknown
                        // label leaves the items as they are, but the list is still written back.
                        if (consentItem.getLabel().equalsIgnoreCase(label))
                            return consentItem.toBuilder()
                                    .setAccepted(isAccepted)
                                    .build();
                        return consentItem;
                    }
                });
            }
        };
    }

    private static Observable.Transformer<List<ConsentItem>, List<ConsentItem>> recomputeAgreeToAll() {
        return new Observable.Transformer<List<ConsentItem>, List<ConsentItem>>() {
            @Override
            public Observable<List<ConsentItem>> call(Observable<List<ConsentItem>> listObservable) {
                return listObservable.map(new Func1<List<ConsentItem>, List<ConsentItem>>() {
                    @Override
                    public List<ConsentItem> call(List<ConsentItem> consentItems) {
                        // Starts true, so a list whose only items are veon and agree-to-all, or
                        // that has no other items, marks agree_to_all as accepted.
                        boolean isAgreeToAll = true;
                        int size = consentItems.size();
                        int agreeToAllIndex = -1;
                        ConsentItem agreeToAllConsentItem = null;
                        for (int i = 0; i < size; i++) {
                            ConsentItem consentItem = consentItems.get(i);
                            String label = consentItem.getLabel();

                            if (!label.equalsIgnoreCase(VEON_LABEL) &&
                                    !label.equalsIgnoreCase(AGREE_TO_ALL))
                                if (!consentItem.isAccepted())
                                    isAgreeToAll = false;

                            // If more than one agree-to-all item is present, only the last one is
                            // updated.
                            if (label.equalsIgnoreCase(AGREE_TO_ALL)) {
                                agreeToAllConsentItem = consentItem;
                                agreeToAllIndex = i;
                            }
                        }
                        if (agreeToAllConsentItem != null) {
                            agreeToAllConsentItem = agreeToAllConsentItem.toBuilder()
                                    .setAccepted(isAgreeToAll)
                                    .build();

                            // The list is changed in place and then returned, so the store's
                            // consents handler gets the same list object.
                            consentItems.set(agreeToAllIndex, agreeToAllConsentItem);
                        }
                        return consentItems;
                    }
                });
            }
        };
    }
}
