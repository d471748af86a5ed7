/*
 * Reads the current user from UserStore and the LOCATION_ENABLED preference, then fills a
 * PrivacyView switch by switch. A toggle that differs from the stored value becomes a save.
 * Location goes to LocationTracker, and every other switch starts NetworkService or
 * OnboardingUserDataService, chosen by the USER_READY preference. A counter of unanswered saves
 * drives the isSaving flag, which keeps the progress state up and stops refills until the last
 * answer arrives. Setters other than setLocationEnabled need a cached user, which exists only
 * after load has delivered one, so attach must come first.
 */
package com.solrevik.button.stories.settings.presenters.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.location.LocationTracker;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.onboarding.services.OnboardingUserDataService;
import com.solrevik.button.utils.ContactUtils;
import com.solvarel.common.Nullables;
import com.jaldatro.common.logging.Logger;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.model.Identity;

import rx.Subscription;

/**
 * Presenter for the privacy settings screen. It caches the current user, reflects the user's flags
 * in the view, and sends each real change to a background service. Every outcome ends in one
 * shared result receiver.
 */
public class PrivacyPresenterImpl implements PrivacyPresenter {

    private Context context;
    /**
     * Holds the LOCATION_ENABLED and USER_READY flags that load, setLocationEnabled and sendPref
     * read.
     */
    private SharedPreferences prefs;
    /**
     * Starts as EMPTY and goes back to EMPTY on detach, so answers arriving with no screen call a
     * no-op view instead of null.
     */
    private PrivacyView view = PrivacyView.EMPTY;
    /**
     * Last non-null user from the stream; null until the first emission. Each setter except
     * setLocationEnabled does nothing while it is null, and sendPref reads its display name.
     */
    private UserItem user;
    /**
     * Subscription to the current-user stream; each load replaces it, and detach cancels it.
     */
    private Subscription subscription;
    /**
     * Value sent to the tracker and waiting for its answer; null when none is pending.
     */
    private Boolean pendingLocationEnabled;

    /**
     * True while unanswered is above zero; attach reads it to restore the progress indicator, and
     * load skips filling while it is set.
     */
    public boolean isSaving;
    /** Saves sent and not answered yet: isSaving holds until the last of them is answered. */
    private int unanswered;

    /**
     * Every answer ends in this receiver (location answers pass through locationReceiver first), and
     * the Handler delivers results on the looper of the thread that builds the presenter. Code 1 is
     * success; any other code is an error.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            view.hideProgress();
            // Example: two saves sent make unanswered 2; the first answer leaves 1, so isSaving
            // stays true; the second leaves 0, clears isSaving and allows the reload below.
            isSaving = --unanswered > 0;
            switch (resultCode) {
                case 1:
                    view.showSuccess();
                    break;
                default:
                    view.showError();
                    break;
            }
            // The last answer loads again, so the view shows the stored state.
            if (!isSaving && view != PrivacyView.EMPTY) load();
        }
    };

    /** Receives the tracker's answer only, then passes it on to the shared receiver. */
    private final ResultReceiver locationReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The preference and identity change only on success; on failure LOCATION_ENABLED
            // keeps its old value, and the reload triggered by the shared receiver shows it again.
            if (resultCode == 1) updateLocationSetting(pendingLocationEnabled);
            pendingLocationEnabled = null;
            // Forwarding makes the location answer count down, hide progress and show success or
            // error exactly like the other saves.
            resultReceiver.send(resultCode, resultData);
        }
    };

    public PrivacyPresenterImpl(Context context) {
        // Keeps the application context, which starts the services and the tracker, so no screen
        // context is held by this long-lived presenter.
        this.context = context.getApplicationContext();
        this.prefs = PrefUtils.getPreferences(this.context);
    }

    @Override
    public void attach(PrivacyView view) {
        this.view = view;
        // The user arrives asynchronously on the main thread, so the switches fill after this
        // method returns, while the progress state is set right away.
        load();
        if (isSaving) {
            view.showProgress();
        } else {
            view.hideProgress();
        }
    }

    @Override
    public void load() {
        // Drops the previous subscription so only one observer fills the view and sets user.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The query runs on the io scheduler and results come back on the main thread, where the
        // view may be touched.
        subscription = UserStore.observeCurrentUser()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        showFillData((UserItem) o);
                    }

                    public void showFillData(UserItem user) {
                        Logger.debug("fillData: %s", user);
                        // A null emission is ignored, keeping the last cached user.
                        if (user == null) return;
                        // The user is cached before the isSaving check, so setters compare against
                        // the newest data even while the view is not refilled.
                        PrivacyPresenterImpl.this.user = user;
                        // While a save is in flight the user does not have the change yet: filling
                        // the view from it would turn the switch back and send the old value again.
                        // The last answer loads again.
                        if (isSaving) return;

                        if (PrivacyPresenterImpl.this.prefs != null) {
                            boolean enabled = prefs.getBoolean("LOCATION_ENABLED", false);
                            view.setLocationEnabled(enabled);
                        }

                        // The last-seen and show-me switches come from the same fields that
                        // setShowLastSeen (premium) and setShowMe (subscribed) compare against.
                        view.setLastSeen(Nullables.isTrueOrNull(user.getPremium()));
                        view.setRelationship(ContactUtils.hasCompanySet(user));
                        view.setBirthday(ContactUtils.hasJobTitleSet(user));
                        view.setGender(ContactUtils.hasProfileNameSet(user));
                        view.setLiveIn(ContactUtils.hasAddressSet(user));

                        boolean show = Nullables.isTrueOrNull(user.getSubscribed());
                        view.setShowMe(show);
                        // The same value sets both the checked and the enabled state of the
                        // show-me switch.
                        view.setShowMeEnabled(show);
                    }
                });
    }

    @Override
    public void detach() {
        // Unsubscribing here and setting view to EMPTY means answers still in flight reach only
        // the no-op view and skip the reload.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        view = PrivacyView.EMPTY;
    }

    @Override
    public void setLocationEnabled(boolean value) {
        // A value equal to the stored preference starts nothing and leaves the counter unchanged.
        boolean prevVal = prefs.getBoolean("LOCATION_ENABLED", false);
        if (prevVal != value) {
            // Kept so locationReceiver can store it once the tracker reports success.
            pendingLocationEnabled = value;
            view.showProgress();
            isSaving = true;
            // Counted like any other save; the answer decrements it through locationReceiver and
            // then resultReceiver.
            unanswered++;
            LocationTracker tracker = LocationTracker.getInstance(context);
            tracker.updateLocationService(value, locationReceiver);
        }
    }

    @Override
    public void setShowMe(boolean value) {
        // Without a cached user nothing is sent and no view call is made.
        if(user != null && Nullables.notEqualOrNull(user.getSubscribed(), value)) {
            sendPref("USER_SHOW_ME", value);
        }
    }

    @Override
    public void setShowLastSeen(boolean value) {
        if(user != null && Nullables.notEqualOrNull(user.getPremium(), value)) {
            sendPref("USER_LAST_SEEN", value);
        }
    }

    @Override
    public void setGender(boolean value, boolean showFillDialog) {
        if (user == null) {
            Logger.debug("switchGender: no user");
        } else {
            // A save is sent when the value differs. If the language field is empty and the value
            // is on, the branch is also entered when the value already matches and the dialog is
            // allowed. Example: favorite already true, language empty, value true, showFillDialog
            // true leads to showMissingField(3) and no save.
            boolean needFill = TextUtils.isEmpty(user.getLanguage());
            if (Nullables.notEqualOrNull(user.getFavorite(), value) ||
                    (needFill && value && showFillDialog)) {
                if (value && needFill) {
                    if (showFillDialog) {
                        // Returns without saving; with showFillDialog false the switch is turned
                        // back off instead of asking.
                        view.showMissingField(3);
                    } else {
                        view.setGender(false);
                    }
                    return;
                }
                sendPref("PREF_GENDER", value);
            }
        }
    }

    @Override
    public void setRelationship(boolean value, boolean showFillDialog) {
        if (user == null) {
            Logger.debug("switchRelationship: no user");
        } else {
            // Same pattern as setGender, with the timezone field deciding whether input is
            // missing.
            boolean needFill = TextUtils.isEmpty(user.getTimezone());
            if (Nullables.notEqualOrNull(user.getDeleted(), value) ||
                    (value && needFill && showFillDialog)) {
                if (value && needFill) {
                    if (showFillDialog) {
                        view.showMissingField(2);
                    } else {
                        view.setRelationship(false);
                    }
                    return;
                }
                sendPref("PREF_RELATIONSHIP", value);
            }
        }
    }

    @Override
    public void setBirthday(boolean value, boolean showFillDialog) {
        // Unlike gender and relationship, only a changed value gets past this check, so an
        // unchanged value with an empty company field shows no dialog.
        if (user != null && Nullables.notEqualOrNull(user.getBlocked(), value)) {
            if (value && TextUtils.isEmpty(user.getCompany())) {
                if (showFillDialog) {
                    view.showMissingField(4);
                } else {
                    view.setBirthday(false);
                }
                return;
            }
            sendPref("PREF_BIRTHDAY", value);
        }
    }

    @Override
    public void setLiveIn(boolean value, boolean showFillDialog) {
        if (user != null && Nullables.notEqualOrNull(user.getArchived(), value)) {
            // Same pattern as setBirthday, using the nickname field and missing-field code 1.
            if (value && TextUtils.isEmpty(user.getNickname())) {
                if (showFillDialog) {
                    view.showMissingField(1);
                } else {
                    view.setLiveIn(false);
                }
                return;
            }
            sendPref("PREF_LIVEIN", value);
        }
    }

    /**
     * Callers have already checked that user is non-null, since its display name goes into the
     * intent.
     */
    private void sendPref(String key, boolean value) {
        Logger.debug("sendPref: %s, %b", key, value);
        view.showProgress();
        // The flag and counter are set before the service starts, so a user emission arriving
        // meanwhile does not refill the switches with the old value.
        isSaving = true;
        unanswered++;
        Intent intent;
        // USER_READY chooses the target. When set, the intent goes to NetworkService with
        // UPDATE_USER_INFO_ACTION and USER_SEQ. Otherwise it goes to OnboardingUserDataService
        // with SIGN_IN_USER_SET and SEQ. Both carry the receiver and the switch key with its
        // boolean.
        if (prefs.getBoolean("USER_READY", false)) {
            intent = new Intent(context, NetworkService.class).setAction("UPDATE_USER_INFO_ACTION")
                    .putExtra("RESULT_RECEIVER", resultReceiver)
                    .putExtra("USER_SEQ", user.getDisplayName())
                    .putExtra(key, value);
        } else {
            intent = new Intent(context, OnboardingUserDataService.class).setAction("SIGN_IN_USER_SET")
                    .putExtra("SEQ", user.getDisplayName())
                    .putExtra("RESULT_RECEIVER", resultReceiver)
                    .putExtra(key, value);
        }
        // The counter drops only when resultReceiver gets a result, so isSaving stays set until
        // one arrives for each started intent.
        context.startService(intent);
    }

    private void updateLocationSetting(final Boolean value) {
        // Guards the unboxing below when no location value is pending.
        if (value == null) {
            Logger.info("updateLocationSetting aborted: setting is null");
            return;
        }

        // Written to preferences first; apply() saves in the background while the in-memory value
        // is visible at once.
        prefs.edit().putBoolean("LOCATION_ENABLED", value).apply();
        final IdentityService identityService = IdentityService.getInstance();
        // The identity is fetched on io, rebuilt with the new sharing flag and written back; the
        // update's outcome is ignored through EmptyObserver.
        identityService.fetchIdentity()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        sendLocationUpdate((Identity) o);
                    }

                    public void sendLocationUpdate(Identity identity) {
                        Logger.debug("updateLocationSetting: %s", identity);
                        Identity updated = identity.toBuilder().setLocationSharingEnabled(value).build();
                        identityService.updateIdentity(updated).subscribe(EmptyObserver.INSTANCE);
                    }
                });

        // connect to the location tracker when enabled, disconnect when disabled
        LocationTracker tracker = LocationTracker.getInstance(context);
        // Runs immediately, without waiting for the identity update above.
        if (value) {
            tracker.connect();
        } else {
            tracker.disconnect();
        }
    }
}
