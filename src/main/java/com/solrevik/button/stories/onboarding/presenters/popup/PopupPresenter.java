/*
 * Decides which onboarding popups to show by combining Boolean signals from a PopupSignals view
 * with the stored identity, preference flags and a fetched VeonOut model. bind builds the streams
 * and hands the email, link-account and VeonOut streams to the view's action functions. The shared
 * reset stream is connected last. The first reset, and each onResume, re-reads the VeonOut flag,
 * which gates the link-account check. The first link-account value also triggers a data fetch that
 * unlocks the SMS and call popups.
 */
package com.solrevik.button.stories.onboarding.presenters.popup;

import android.content.Context;

import com.solrevik.button.stories.feature.FeatureFactory;
import com.solrevik.button.stories.feature.model.FeatureInfo;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.filters.NotNullFilter;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.opco.NonAssociableOpco;
import com.jaldatro.veon.sdk.opco.NonLinkableOpco;
import com.jaldatro.veon.sdk.opco.OpcoBranding;
import com.jaldatro.veon.sdk.opco.OpcoConfigFactory;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataFetcher;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class PopupPresenter {

    /**
     * As a PublishSubject it drops resumes that arrive when no bind is subscribed.
     */
    private final PublishSubject<Boolean> resumeSignal = PublishSubject.create();

    private final Context context;
    private final IdentityRepository identityRepository;

    private final VeonOutDataFetcher fetchVeonOutModelUseCase;
    private final PreferenceStore dataPersistence;
    private final OpcoConfigFactory opcoPartnerFactory;
    private final FeatureFactory welcomeFeatureFactory;

    public PopupPresenter(Context context, VeonOutDataFetcher fetchVeonOutModelUseCase, IdentityRepository identityRepository,
                          PreferenceStore dataPersistence, OpcoConfigFactory opcoPartnerFactory, FeatureFactory welcomeFeatureFactory) {
        this.context = Preconditions.checkNotNull(context, "context");
        this.identityRepository = Preconditions.checkNotNull(identityRepository, "identityRepository");
        this.fetchVeonOutModelUseCase = Preconditions.checkNotNull(fetchVeonOutModelUseCase, "fetchVeonOutModelUseCase");
        this.dataPersistence = Preconditions.checkNotNull(dataPersistence, "dataPersistence");
        this.opcoPartnerFactory = Preconditions.checkNotNull(opcoPartnerFactory, "opcoPartnerFactory");
        this.welcomeFeatureFactory = Preconditions.checkNotNull(welcomeFeatureFactory, "welcomeFeatureFactory");
    }

    /**
     * Each call builds a fresh set of streams for the given view; unsubscribing the returned
     * composite stops all of them.
     */
    public Subscription bind(PopupSignals view) {
        Logger.log("bind");
        Preconditions.checkNotNull(view, "view");
        CompositeSubscription subscriptions = new CompositeSubscription();

        // Read once per bind and may be null; a later identity is only seen on the next bind.
        Identity identity = identityRepository.getIdentity();
        // Several streams below subscribe to each view signal, so share lets them use one upstream
        // subscription while any of them is active.
        Observable<Boolean> showLinkAccountRequest = view.linkAccountPopupShown().share();
        Observable<Boolean> tooltipShown = view.tooltipShown().share();
        Observable<Boolean> showEmailRequest = view.emailPopupShown().share();
        Observable<Boolean> showVeonOutRequest = view.veonOutPopupShown().share();
        // Evaluated on subscription: true when an identity exists and has a non-blank email.
        Observable<Boolean> hasEmailVerificationTs = Observable.fromCallable((Callable<Boolean>) () -> {
            return identity != null && !StringUtils.isBlank(identity.getEmail());
        }).share();

        // Fires true when the link, tooltip or email-check input emits, or when the email input
        // emits true. The email check always yields a value, so this fires at least once after
        // connect.
        ConnectableObservable<Boolean> popupsReset = Observable.merge(
                showLinkAccountRequest.filter(new NotNullFilter<>()).map(__ -> true),
                tooltipShown.filter(new NotNullFilter<>()).map(__ -> true),
                showEmailRequest.filter(Boolean.TRUE::equals),
                hasEmailVerificationTs.filter(new NotNullFilter<>()).map(__ -> true)
        ).publish();
        // Emits only after all four inputs have a value: link and tooltip true, an identity email
        // present and any email-popup value. After that, each new input value re-emits.
        Observable<Void> showEmailPopups = Observable.combineLatest(
                showLinkAccountRequest.filter(Boolean.TRUE::equals).doOnNext((Action1<Boolean>) isTrue -> Logger.log("showEmailPopup 1")),
                tooltipShown.filter(Boolean.TRUE::equals).doOnNext((Action1<Boolean>) isTrue -> Logger.log("showEmailPopup 2")),
                hasEmailVerificationTs.filter(Boolean.TRUE::equals).doOnNext((Action1<Boolean>) isTrue -> Logger.log("showEmailPopup 3")),
                showEmailRequest.filter(new NotNullFilter<>()).doOnNext((Action1<Boolean>) isTrue -> Logger.log("showEmailPopup 4")),
                (first, second, third, fourth) -> null
        );

        // link account popup
        Observable<Boolean> isLinkAccountRequirementsMet = Observable.merge(
                popupsReset.take(1),
                resumeSignal.asObservable()
                )
                .doOnNext((Action1<Boolean>) (aBoolean) -> Logger.log("isLinkAccountRequirementsMetWhenEmailNotShown"))
                .flatMap(aBoolean -> showVeonOutRequest)
                .distinctUntilChanged();
        // isLinkAccountRequirementsMet above re-reads the VeonOut signal on the first reset and on
        // each resume and drops repeats. Only its true values reach this check, which passes when
        // an identity exists, its branding is neither non-linkable nor non-associable, and its
        // default association status is ASSOCIATION_IS_POSSIBLE.
        Observable<Boolean> willShowLinkAccountPopup = isLinkAccountRequirementsMet
                .filter(Boolean.TRUE::equals)
                .doOnNext((Action1<Boolean>) show -> Logger.log("willShowLinkAccountPopup"))
                .map(show -> {
                    // With no identity forOpco is skipped; a null branding fails both instanceof
                    // tests, so only the identity check decides.
                    OpcoBranding opcoParameter = identity == null ? null : opcoPartnerFactory.forOpco(identity.getOpco());
                    return  identity != null &&
                            !(opcoParameter instanceof NonLinkableOpco) &&
                            !(opcoParameter instanceof NonAssociableOpco) &&
                            AssociationStatus.ASSOCIATION_IS_POSSIBLE.toValue().equals(identity.getDefaultAssociationStatus());
                }
                ).doOnNext((Action1<Boolean>) show -> Logger.log("willShowLinkAccountPopup: %b", show)).distinctUntilChanged();

        // distinctUntilChanged above stops a repeated true from re-triggering the popup; for
        // example, a resume that gives true again leaves the popup alone.
        Observable<Void> showLinkAccountPopup = willShowLinkAccountPopup
                .filter(Boolean.TRUE::equals)
                .doOnNext((Action1<Boolean>) __ -> Logger.log("showLinkAccountPopup"))
                .map(__ -> null);
        Observable<Boolean> shouldShowLinkAccountBadge = Observable.merge(
                isLinkAccountRequirementsMet.filter(new NotNullFilter<>()),
                willShowLinkAccountPopup.filter(new NotNullFilter<>())
        )
        .share();

        // verify email tooltip
        Observable<Boolean> shouldShowVerifyEmailTooltipPopup =
                Observable.fromCallable((Callable<Boolean>) () -> {
                    // Passes only for a positive stored VERIFY_EMAIL_TS when isItalyApp holds and
                    // neither navigation flag is stored.
                    long emailVerificationTs = dataPersistence.getLong("VERIFY_EMAIL_TS");
                    return
                            emailVerificationTs > 0 &&
                            BuildProvider.isItalyApp(context) &&
                            !dataPersistence.contains("mainAppScreenTabNavigated") &&
                            !dataPersistence.contains("isSelfcareNavigationTooltipShown");
                    }
                )
                .filter(Boolean.TRUE::equals)
                .map(aBoolean -> {
                    // Writing this flag makes the contains check above fail on later binds, so the
                    // check passes at most once.
                    dataPersistence.putBoolean("isSelfcareNavigationTooltipShown", true);
                    return null;
                });

        // selfcare marker
        Observable<Boolean> shouldShowSelfcareTooltip = shouldShowLinkAccountBadge
                .flatMap(shown -> {
                    boolean tooltipNotShown = !dataPersistence.getBooleanOrDefault("isSelfcareTooltipShown", true);
                    return Observable.just(BuildProvider.isItalyApp(context) && tooltipNotShown
                            && AssociationStatus.ASSOCIATION_DONE.toValue().equals(identity.getDefaultAssociationStatus()));
                })
                .filter(Boolean.TRUE::equals)
                .map(aBoolean -> {
                    dataPersistence.putBoolean("isSelfcareTooltipShown", true);
                    return null;
                });

        // association marker
        Observable<Boolean> shouldShowAssociationNavigationTooltip =
                Observable.fromCallable((Callable<Boolean>) () -> {
                    dataPersistence.getLong("VERIFY_EMAIL_TS");
                    return false;
                        }
                )
                .filter(Boolean.TRUE::equals)
                .map(aBoolean -> {
                    dataPersistence.putBoolean("isAssociationNavigationTooltipShown", true);
                    return null;
                });

        // Runs the tooltip check after the first reset; the subscriber has no handlers, so the
        // flag write is its only effect.
        subscriptions.add(popupsReset.take(1).flatMap(reset -> shouldShowVerifyEmailTooltipPopup).subscribe());

        // Takes the first value from either link-account stream, fetches the VeonOut model and
        // emits true once the first Success arrives; results that are not Success are skipped.
        Observable<Boolean> isVeonOutPopupReady = Observable.merge(
                isLinkAccountRequirementsMet.filter(new NotNullFilter<>()),
                willShowLinkAccountPopup.filter(new NotNullFilter<>())
        )
                .doOnNext((Action1<Boolean>) __ -> Logger.log("show popups"))
                .take(1)
                .concatMap(__ -> fetchVeonOutModelUseCase
                        .fetch()
                                .ofType(Success.class)
                                .take(1)
                                .doOnNext((Action1<Success>) (callRate) ->
                                        Logger.log("Veon out info updated")
                                )
                )
                .map(__ -> true)
                .distinctUntilChanged();

        // Maps true SMS and call signals to their features. toList emits only when the merged
        // stream completes, and an empty list is dropped. For example, SMS true and call false
        // yields a one-item list holding the SMS feature.
        Observable<List<FeatureInfo<?>>> veonOutPopups = Observable.<FeatureInfo<?>>merge(
                isVeonOutPopupReady.flatMap(__ -> view.smsPopupShown())
                        .filter(Boolean.TRUE::equals)
                        .doOnNext((Action1<Boolean>) (__) -> Logger.log("show sms out available popup"))
                        .map((vo) -> welcomeFeatureFactory.createSmsFeature()),
                isVeonOutPopupReady.flatMap(__ -> view.callPopupShown())
                        .filter(Boolean.TRUE::equals)
                        .doOnNext((Action1<Boolean>) (__) -> Logger.log("show veon out call available popup"))
                        .map((vo) -> welcomeFeatureFactory.createCallFeature())
        ).toList()
        .filter(list -> !list.isEmpty());


        // Each view action function takes its stream and returns the Subscription kept in the
        // composite.
        subscriptions.add(RxTransformers.applyTransform(showEmailPopups, view.onEmailPopupAction()));
        subscriptions.add(RxTransformers.applyTransform(showLinkAccountPopup, view.onLinkAccountAction()));
        subscriptions.add(RxTransformers.applyTransform(veonOutPopups, view.onVeonOutAction()));
        // isLinkAccountRequirementsMet is not shared, so each of its subscribers takes the first
        // reset separately. Connecting only now lets all of them be listening before that first
        // value fires.
        subscriptions.add(popupsReset.connect());
        return subscriptions;
    }

    /**
     * Makes every active bind re-read the VeonOut popup signal.
     */
    public void onResume() {
        resumeSignal.onNext(true);
    }
}
