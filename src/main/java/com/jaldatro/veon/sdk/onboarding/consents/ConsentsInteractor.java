/*
 * Supplies the consent screens with data by joining the remote consents API with a local
 * ConsentsStore. confirmConsents loads the server's consent list and merges in the acceptance
 * flags already saved locally. fetchConsents and the two setters read and rewrite the stored list.
 * fetchAgreement bundles the stored status, error message and consents and posts them back through
 * the API. Network work is subscribed on the injected I/O scheduler. Local edits from the setters
 * run on the computation scheduler and report through the store's handlers, so each step's results
 * reach the store rather than the caller.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.solvarel.common.Nullables;
import com.jaldatro.common.rx.loaders.stateful.ResponseStateTransformer;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.onboarding.consents.model.AcknowledgedConsents;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentItem;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentsConfig;

import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public final class ConsentsInteractor implements ConsentsSource {
    private final ConsentsApi api;
    private final Scheduler ioScheduler;
    private final ConsentsStore consentsRepository;

    public ConsentsInteractor(ConsentsApi api, Scheduler ioScheduler, ConsentsStore consentsRepository) {
        // Each dependency passes through checkNotBlank before it is stored.
        this.api = checkNotBlank(api, "consentsApi");
        this.ioScheduler = checkNotBlank(ioScheduler, "ioScheduler");
        this.consentsRepository = checkNotBlank(consentsRepository, "consentsRepository");
    }

    @Override
    public Observable<List<ConsentItem>> fetchConsents() {
        // Comes straight from the store, so edits made by the title and subtitle setters reach
        // every subscriber of this stream.
        return consentsRepository.observeConsents();
    }

    @Override
    public Observable<State2> confirmConsents(final CharSequence msisdn) {
        checkNotBlank(msisdn, "msisdn");

        // ResponseStateTransformer turns the raw API stream into State2 values. Only a Success
        // carrying a ConsentsConfig is rewritten below, and every other state passes through
        // untouched.
        return api.getConsents(msisdn.toString()).compose(new ResponseStateTransformer<ConsentsConfig>()).map(new Func1<State2, State2>() {
            @Override
            public State2 call(final State2 result) {

                if (result instanceof Success) {
                    ConsentsConfig config = Nullables.cast(((Success<ConsentsConfig>) result).getValue());
                    List<ConsentItem> consentItems = config.getConsents();

                    // Blocks until the store yields its list. This is acceptable here because the
                    // chain is subscribed on ioScheduler, not on the caller's thread.
                    final List<ConsentItem> savedConsents = consentsRepository.fetchConsents().toBlocking().value();
                    final boolean isAdult = config.isAdult();
                    // Carry the locally stored acceptance over to the freshly loaded consents
                    if (!savedConsents.isEmpty()) {
                        for (ConsentItem savedConsent : savedConsents) {
                            // indexOf matches by ConsentItem.equals, so a saved item is found only
                            // when equals treats it as the same consent as a loaded one. For
                            // example, with saved [A accepted] and loaded [A not accepted, B not
                            // accepted], A at index 0 becomes accepted and B stays as loaded.
                            int consentIndex = consentItems.indexOf(savedConsent);
                            if (consentIndex >= 0) {
                                ConsentItem consent = consentItems.get(consentIndex);
                                if (consent.isAccepted() != savedConsent.isAccepted()) {
                                    consent = consent.toBuilder().setAccepted(savedConsent.isAccepted()).build();
                                    // Replaces the entry in place in the list returned by
                                    // config.getConsents(), which is then packed into a new
                                    // ConsentsConfig that keeps the loaded version, country code
                                    // and adult flag.
                                    consentItems.set(consentIndex, consent);
                                }
                            }
                        }
                        final ConsentsConfig mergedConfig = new ConsentsConfig(config.getVersion(), config.getCountryCode(), consentItems, isAdult);
                        return new Success<>(mergedConfig);
                    }
                }
                // When nothing is saved locally, the server's result is returned as is, so a first
                // visit shows the server defaults.
                return result;
            }
        }).doOnNext(consentsRepository.getResultHandler()).subscribeOn(ioScheduler);
    }

    @Override
    public Observable<State2> fetchAgreement() {
        // Single.zip waits for one value from each of the three store sources and then emits once.
        // The resulting AcknowledgedConsents snapshot is what gets sent to confirmTermOfUse.
        return Single.zip(consentsRepository.observeStatus(), consentsRepository.observeErrorMessage(), consentsRepository.fetchConsents(), new Func3<Integer, String, List<ConsentItem>, AcknowledgedConsents>() {
            @Override
            public AcknowledgedConsents call(Integer status, String errorMessage, List<ConsentItem> consentItems) {
                return toAcknowledged(status, errorMessage, consentItems);
            }

            public AcknowledgedConsents toAcknowledged(Integer status, String errorMessage, List<ConsentItem> consentItems) {
                return new AcknowledgedConsents(status, errorMessage, consentItems);
            }
        }).toObservable().flatMap(new Func1<AcknowledgedConsents, Observable<? extends State2>>() {
            @Override
            public Observable<? extends State2> call(final AcknowledgedConsents acknowledgement) {
                return api.confirmTermOfUse(acknowledgement).compose(new ResponseStateTransformer<ConsentsConfig>());
            }
        }).subscribeOn(ioScheduler);
    }

    @Override
    public Action1<String> getTitleSetter() {
        return new Action1<String>() {
            @Override
            public void call(final String title) {
                // Each emitted string marks the consent with that label, or all of them for
                // "agree_to_all", as accepted.
                updateConsent(title, true);
            }
        };
    }

    @Override
    public Action1<String> getSubtitleSetter() {
        return new Action1<String>() {
            @Override
            public void call(final String title) {
                // Same lookup as the title setter, but it marks the matching consents as not
                // accepted.
                updateConsent(title, false);
            }
        };
    }

    private void updateConsent(final String consentName, final boolean isTitle) {
        // Reads the stored list once, rebuilds it and pushes the result to the consents handler.
        // The Subscription returned by subscribe is not kept.
        consentsRepository.fetchConsents().flatMap(new Func1<List<ConsentItem>, Single<List<ConsentItem>>>() {
            @Override
            public Single<List<ConsentItem>> call(final List<ConsentItem> consents) {
                return Observable.from(consents).map(new Func1<ConsentItem, ConsentItem>() {
                    @Override
                    public ConsentItem call(final ConsentItem consent) {
                        ConsentItem result = consent;
                        // "agree_to_all" sets every item except "veon", including the agree_to_all
                        // item itself, to isTitle. Any other name changes only items whose label
                        // matches it, ignoring case.
                        if ("agree_to_all".equalsIgnoreCase(consentName)) {
                            if (!consent.getLabel().equalsIgnoreCase("veon")) {
                                result = consent.toBuilder().setAccepted(isTitle).build();
                            }
                        } else {
                            if (consent.getLabel().equalsIgnoreCase(consentName)) {
                                result = consent.toBuilder().setAccepted(isTitle).build();
                            }
                        }
                        return result;
                    }
                }).toList().map(new Func1<List<ConsentItem>, List<ConsentItem>>() {
                    @Override
                    public List<ConsentItem> call(final List<ConsentItem> list) {
                        return updateAgreeToAll(list);
                    }

                    // "agree_to_all" is accepted only when every consent other than "veon" is accepted
                    public List<ConsentItem> updateAgreeToAll(final List<ConsentItem> consentItems) {
                        // Example: for [veon off, a on, b off, agree_to_all on], b is off, so
                        // agree_to_all is rebuilt as off. If no item is labelled agree_to_all, the
                        // list is returned unchanged. If several are, only the last one found is
                        // updated.
                        ConsentItem agreeToAll = null;
                        int agreeToAllIndex = -1;
                        boolean isToAllAccepted = true;
                        for (int i = 0, size = consentItems.size(); i < size; i++) {
                            final ConsentItem item = consentItems.get(i);
                            String label = item.getLabel();
                            if (!label.equalsIgnoreCase("veon") && !label.equalsIgnoreCase("agree_to_all")) {
                                if (!item.isAccepted()) {
                                    isToAllAccepted = false;
                                }
                            }
                            if (label.equalsIgnoreCase("agree_to_all")) {
                                agreeToAll = item;
                                agreeToAllIndex = i;
                            }
                        }
                        if (agreeToAll != null) {
                            consentItems.set(agreeToAllIndex, agreeToAll.toBuilder().setAccepted(isToAllAccepted).build());
                        }

                        return consentItems;
                    }
                }).toSingle();
            }
        }).subscribeOn(Schedulers.computation()).subscribe(consentsRepository.getConsentsHandler());
    }
}
