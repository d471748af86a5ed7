/*
 * Drives the legal-consent step of onboarding. It fetches privacy flags from the rewards service
 * and shows them as checkboxes on the attached view. It then posts the user's choice back, either
 * as privacy settings or as an event. Credentials are read from preferences on the first attach
 * and passed to every service call, so attach must run before requestPrivacy or applySettings. On
 * a successful post, the onboarding controller moves to its next state and the view is told the
 * post is done.
 */
package com.solrevik.button.stories.onboarding.presenters.legalchecks;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.onboarding.OnboardingController;
import com.solrevik.button.utils.OpcoHelper;
import com.jaldatro.ep.identitymanager.network.IdmException;
import com.jaldatro.ep.offers.rewards.model.Event;
import com.jaldatro.ep.offers.rewards.model.EventResponse;
import com.jaldatro.ep.offers.rewards.model.PrivacyResponse;
import com.jaldatro.ep.offers.rewards.network.service.RewardsServiceInstance;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LegalCheckPresenter implements LegalCheckPresenterInterface {

    protected Context context;
    protected LegalCheckViewInterface view = LegalCheckViewInterface.NONE;

    /**
     * Guards the preference read so it happens once per presenter, however many times attach is
     * called.
     */
    private boolean inited;

    private String secret;
    private String devId;

    /**
     * Set only by a successful fetch; while it is null, applySettings reports an error instead of
     * posting.
     */
    private PrivacyResponse eventResponse;
    /**
     * Handle of the privacy request in flight, checked to avoid starting a second one and, on
     * attach, to restore the progress indicator.
     */
    private Subscription subscriptionPrivacy;

    @Override
    public void attach(LegalCheckViewInterface view) {
        // Only the first non-null context is kept, and a later view cannot replace it; if no view
        // has given one yet, null is what reaches PreferencesHelper below.
        if (context == null && view.getContext() != null) {
            context = view.getContext().getApplicationContext();
        }

        if (!inited) {
            inited = true;
            SharedPreferences preferences = PreferencesHelper.getPreferences(context);
            secret = preferences.getString("T1", null);
            devId = preferences.getString("DEV_ID", null);
        }

        this.view = view;

        // A fetch started under an earlier view may still be running; the new view shows progress
        // to match, and the fetch's callbacks hide it again through the view field set just above.
        if (subscriptionPrivacy != null && !subscriptionPrivacy.isUnsubscribed()) {
            view.showProgress();
        }
        this.view.init();
    }


    @Override
    public void detach() {
        view = LegalCheckViewInterface.NONE;
    }


    @Override
    public void requestPrivacy() {
        // A cached response with at least one flag is reused without a network call; a null or
        // empty flag list leads to a fresh request.
        if (eventResponse != null && eventResponse.getFlags() != null && !eventResponse.getFlags().isEmpty()) {

            view.fillCheckboxes(eventResponse);

            ButtonLogger.debug("requestPrivacy: already done");
            return;
        }

        // Progress is shown before the in-flight check, so a repeated call while a request runs
        // still shows progress, which that request hides when it ends.
        view.showProgress();

        if (subscriptionPrivacy == null || subscriptionPrivacy.isUnsubscribed()) {

            ButtonLogger.debug("requestPrivacy: started");

            // getInstance can throw IdmException; it is logged and progress is hidden, and no request is started.
            try {
                subscriptionPrivacy = RewardsServiceInstance.getInstance(context, secret, devId).getRewardsService().getPrivacy()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleObserver<PrivacyResponse>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                // Nothing is cached on failure, so the next requestPrivacy tries
                                // again.
                                view.hideProgress();
                            }

                            @Override
                            public void onNext(PrivacyResponse eventResponse) {
                                ButtonLogger.debug("requestPrivacy: Done");

                                // The parameter shadows the field, hence the qualified assignment;
                                // storing the response is what lets applySettings post and lets
                                // later requestPrivacy calls skip the network.
                                LegalCheckPresenter.this.eventResponse = eventResponse;
                                view.fillCheckboxes(eventResponse);

                                view.hideProgress();
                            }
                        });
            } catch (IdmException e) {
                ButtonLogger.exception(e);
                view.hideProgress();
            }
        } else {
            ButtonLogger.debug("requestPrivacy: already in progress");
        }
    }

    protected void applySettingsSuccess() {
        // The next onboarding state depends on the isOpco flag: 12 when it is set, 14 otherwise;
        // the view is notified only after the state is stored.
        OnboardingController.getInstance(context).setState(OpcoHelper.getOpcoData(context).isOpco ? 12 : 14);

        view.postEventDone();
    }

    @Override
    public void applySettings(String eventType, boolean isSettings) {

        // always false in this build
        if ("integr".equals("wind") && (eventResponse == null || eventResponse.getFlags() == null)) {
            applySettingsSuccess();

        } else if (eventResponse == null) {
            // No privacy response has been fetched yet, so there is nothing to send back.
            view.postEventError();

        } else {
            try {
                // Progress is shown before getInstance, which may throw; the catch below hides it
                // again.
                view.showProgress();

                // The Event carries the caller's type together with the flags of the cached
                // response.
                Event event = new Event(eventType, eventResponse.getFlags());
                // isSettings picks the endpoint: postPrivacy, whose only result is completion, or
                // postEvent, whose response carries its own success flag.
                if (isSettings) {
                    RewardsServiceInstance.getInstance(context, secret, devId).getRewardsService().postPrivacy(event)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SimpleObserver<Void>() {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    view.postEventError();
                                }

                                @Override
                                public void onNext(Void v) {
                                    // Any item emitted by postPrivacy counts as success.
                                    view.hideProgress();
                                    applySettingsSuccess();
                                }
                            });
                } else {
                    RewardsServiceInstance.getInstance(context, secret, devId).getRewardsService().postEvent(event)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SimpleObserver<EventResponse>() {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    view.postEventError();
                                }

                                @Override
                                public void onNext(EventResponse eventResponse) {
                                    view.hideProgress();
                                    // A response that reaches onNext can still report failure
                                    // through isSuccess, and that case takes the same error path
                                    // as a transport error.
                                    if (eventResponse.isSuccess()) {
                                        applySettingsSuccess();
                                    } else {
                                        view.postEventError();
                                    }
                                }
                            });
                }
            } catch (IdmException e) {
                // If getInstance fails, no request was sent, so progress is hidden and the error
                // is shown at once.
                ButtonLogger.exception(e);
                view.hideProgress();
                view.postEventError();
            }
        }

    }


}
