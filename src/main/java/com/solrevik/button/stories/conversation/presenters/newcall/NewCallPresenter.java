/*
 * Runs a new-call screen. attach stores the application context and the view and creates a fresh
 * CompositeSubscription. detach unsubscribes everything and swaps in the no-op view. Any other
 * call before attach reaches a null subscription container. loadContacts pushes registered
 * contacts that match the stored msisdn. selectUser collects the chosen contact's phone numbers
 * off the main thread and shows them, then chains loadVeonOutInfo. That method takes the first
 * subscription line, loads VeonOut usage through the loader's transformer, wraps each Success in a
 * VeonOutSnapshot, and lets stateHandler decide whether to show the call target, the SMS info or
 * an error.
 */
package com.solrevik.button.stories.conversation.presenters.newcall;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.InternalContactRaw;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.db.model.query.InternalContactRawHelper;
import com.solrevik.button.network.services.contacts.ScanContactsService;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.VeonOutManager;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solvarel.common.Nullables;
import com.solvarel.veon.common.lines.LinesRepository;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutDataLoader;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements NewCallView, the presenter-facing interface, and also
 * ContactSyncManager.PresenceListener, so sync state changes arrive through onStateChanged.
 */
public class NewCallPresenter implements ContactSyncManager.PresenceListener, NewCallView {

    private final VeonOutDataLoader veonOutInteractor;
    private final LinesRepository linesInteractor;
    private final VeonOutManager veonOutState;
    /**
     * Set in attach. Until then it is null, and loadContacts checks it for that reason.
     */
    private Context context;
    /**
     * Starts as the no-op view and is reset to it in detach, so callbacks arriving with no screen
     * attached go nowhere.
     */
    private NewCallViewState view = NewCallViewState.EMPTY;
    /**
     * Null until attach. It holds the three subscriptions below, which are each removed and
     * replaced when the same request is made again.
     */
    private CompositeSubscription compositeSubscription;
    private Subscription veonOutSubscription;
    private Subscription selectedUserSubscription;
    private Subscription contactsSubscription;
    /**
     * Search text for loadContacts. It stays null until setMsisdn is called.
     */
    private String msisdn;

    public NewCallPresenter(VeonOutDataLoader veonOutInteractor,
                            LinesRepository linesInteractor,
                            VeonOutManager veonOutManager) {
        this.veonOutInteractor = veonOutInteractor;
        this.linesInteractor = linesInteractor;
        this.veonOutState = veonOutManager;
    }

    @Override
    public void attach(final Context context, final NewCallViewState view) {
        // Keeping only the application context means the presenter does not hold on to the
        // Activity passed in after it is detached.
        this.context = context.getApplicationContext();
        this.view = view;
        // A new container is needed on each attach, because an RxJava 1 CompositeSubscription that
        // has been unsubscribed also unsubscribes anything added to it later.
        this.compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void detach() {
        // Cancels the contacts, selected-user and VeonOut work in one step. This throws if attach
        // was never called.
        compositeSubscription.unsubscribe();
        this.view = NewCallViewState.EMPTY;
    }

    private void loadVeonOutInfo(final CombinedContact contact) {
        // Removing the subscription from the container also unsubscribes it, so a new selection
        // cancels the VeonOut load started for the previous contact.
        compositeSubscription.remove(veonOutSubscription);
        final Observable<String> lines = linesInteractor.observeLines()
                .filter(subscriptionLines -> !subscriptionLines.isEmpty())
                .map(new Func1<List<SubscriptionLine>, String>() {
                    @Override
                    public String call(List<SubscriptionLine> subscriptionLines) {
                        Logger.debug("NewCallPresenter. Lines received : %d", subscriptionLines.size());
                        // Only the first subscription line is used. An empty list (cleared lines)
                        // is skipped above.
                        final String lineId = subscriptionLines.get(0).getId();
                        Logger.debug("NewCallPresenter. first line: %s", lineId);
                        return lineId;
                    }
                });

        // subscribeOn moves the lines query and the dashboard load onto the io scheduler. The
        // loader's transformer turns each line id into emissions that are cast to State and
        // handled as Loading, Success or Failure.
        veonOutSubscription = lines
                .subscribeOn(Schedulers.io())
                .compose(veonOutInteractor.loadDashboardTransformer())
                .cast(State.class)
                .map(new Func1<State, State>() {
                    @Override
                    public State call(State state) {
                        Logger.debug("loadVeonOutInfo: %s", state);

                        // Only Success is rewritten. Its usage model, the contact's referral code
                        // and the first stored raw profile are bundled into a
                        // Success<VeonOutSnapshot>. The database lookup therefore runs on the io
                        // thread. If no raw rows match the profile id, the profile is null.
                        // Loading and Failure pass through unchanged.
                        if (state instanceof Success) {
                            final VeonOutUsageModel usage = ((Success<VeonOutUsageModel>) state).getValue();
                            final String msisdn = contact.getContact().getReferralCode();
                            final long cid = contact.getProfileId();
                            final List<InternalContactRaw> raws =
                                    InternalContactRawHelper.findByInternalIdAndStates(context, cid, null);
                            final InternalContactRaw profile = raws.isEmpty() ? null : raws.get(0);
                            final VeonOutSnapshot snapshot = new VeonOutSnapshot(usage, msisdn, profile);
                            return new Success<VeonOutSnapshot>(snapshot);
                        }
                        return state;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stateHandler(contact), errorHandler());

        compositeSubscription.add(veonOutSubscription);
    }

    /**
     * Handles errors from the stream itself, as opposed to Failure states. The subscription ends
     * after this, so no further VeonOut states reach the view until loadVeonOutInfo runs again.
     */
    private Action1<Throwable> errorHandler() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.info("onReceiveVeonOutInteractionError");
                Logger.debug(throwable);
                view.hideProgress();
                view.showError();
            }
        };
    }

    /**
     * Assumes every Success reaching it carries a VeonOutSnapshot, which holds only because the
     * map step above rewrites each Success before delivery.
     */
    private Action1<State> stateHandler(final CombinedContact contact) {
        return new Action1<State>() {
            @Override
            public void call(State applicationInfoState) {
                Logger.debug("received state: %s", applicationInfoState);
                if (applicationInfoState instanceof Loading) {
                    // While loading, VeonOut is marked unavailable, and the view gets showLoading
                    // and showError together.
                    veonOutState.setAvailable(false);
                    view.showLoading();
                    view.showError();
                } else if (applicationInfoState instanceof Success) {
                    view.hideProgress();

                    final VeonOutSnapshot snapshot =
                            ((Success<VeonOutSnapshot>) applicationInfoState).getValue();

                    final VeonOutUsageModel info = snapshot.info;

                    // show voice info
                    if (info != null) {
                        veonOutState.updateFromStatus(info);
                        final String msisdn = snapshot.msisdn;
                        final boolean isActive =
                                Nullables.isBoolEqualTo(info.getMinutesPresent(), true);
                        final boolean isNumberAllowed = VeonOutManager.isVeonCallAvailable(context, msisdn);
                        // Calls need three things: minutes present equal to true, a number allowed
                        // by VeonOutManager, and a non-zero minute leftover. For example, if
                        // minutes are present but the leftover is 0, the view gets showError
                        // instead of showSelectedUser.
                        if (isActive && isNumberAllowed && !Nullables.isZero(info.getMinutesLeftover())) {
                            Logger.debug("Fetching completed. Seconds left: " + info.getMinutesLeftover());

                            final String photo = contact.getFirstName();
                            final long userId = contact.getContactId();
                            // The pair's first element is an empty string and its second is the
                            // referral-code msisdn. The contact's first name is passed in the
                            // photoUri slot.
                            view.showSelectedUser(Pair.create("", msisdn), photo, userId);
                        } else {
                            view.showError();
                        }

                        // show sms info
                        final boolean isSmsActive =
                                Nullables.isBoolEqualTo(info.getSmsPresent(), true);
                        if (isSmsActive && !Nullables.isZero(info.getSmsLeftover())) {
                            Logger.debug("Fetching completed. Sms left: " + info.getSmsLeftover());
                            view.showVeonOutInfo(info, snapshot.account);
                        } else {
                            view.showSmsUnavailable();
                        }
                    }
                } else if (applicationInfoState instanceof Failure) {
                    // On Failure, VeonOut is marked unavailable, and the error is logged, hidden
                    // from progress and reported as showError.
                    veonOutState.setAvailable(false);

                    final Throwable error = ((Failure) applicationInfoState).getError();
                    Logger.debug(error.getMessage());
                    Logger.error(error);
                    view.hideProgress();
                    view.showError();
                }
            }
        };
    }

    /**
     * Immutable bundle built on the io thread and read in stateHandler on the main thread. It
     * carries the usage model, the contact's referral code and its first raw profile, which may be
     * null.
     */
    private static final class VeonOutSnapshot {
        private final VeonOutUsageModel info;
        private final String msisdn;
        private final InternalContactRaw account;

        private VeonOutSnapshot(final VeonOutUsageModel info,
                final String msisdn, final InternalContactRaw account) {
            this.info       = info;
            this.msisdn     = msisdn;
            this.account    = account;
        }
    }

    /**
     * A null selection is ignored. A non-null one replaces any number lookup still running for an
     * earlier contact.
     */
    @Override
    public void selectUser(final CombinedContact selectedUser) {
        Logger.debug("selectedUser: %s", selectedUser);

        if (selectedUser != null) {
            // unsubscribe previous selected user
            compositeSubscription.remove(selectedUserSubscription);

            // fromCallable runs the lookup once on the io scheduler and emits the resulting list
            // of (number, verified) pairs.
            selectedUserSubscription = Observable
                    .fromCallable(new Callable<List<Pair<String, String>>>() {
                        @Override
                        public List<Pair<String, String>> call() {
                            final List<Pair<String, String>> items = new ArrayList<>();
                            final InternalContact profile = selectedUser.getProfile();
                            final UserItem user = selectedUser.getContact();

                            // With a profile, every phone number that forEachPhoneNumber reports
                            // is collected. Without one, at most the single verified pair for the
                            // user is added, and the list stays empty when that pair is null.
                            if (profile != null) {
                                ContactUtils.forEachPhoneNumber(context, profile, new ContactUtils.ContactPhoneConsumer() {
                                    @Override
                                    public void onPhoneNumber(String phoneNumber, String verified) {
                                        items.add(new Pair<String, String>(phoneNumber, verified));
                                    }
                                });

                            } else {
                                final Pair<String, String> p = PhoneNumberUtils2.getVerifiedNumberPair(context, user);
                                if (p != null) {
                                    items.add(p);
                                }
                            }

                            return items;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<List<Pair<String, String>>>() {
                        @Override
                        public void onNext(List<Pair<String, String>> pairs) {
                            handleLines(pairs);
                        }

                        // The display name is passed as the name only when the user's state equals
                        // 1; otherwise it is null. The first name goes in the photoUri slot.
                        public void handleLines(List<Pair<String, String>> lines) {
                            final UserItem user = selectedUser.getContact();
                            String cnumber = null;

                            if (user != null && Nullables.isIntEqualTo(user.getUserState(), 1)) {
                                cnumber = user.getDisplayName();
                            }

                            // show user lines list for new call
                            view.showLines(lines, selectedUser.getId(), cnumber, selectedUser.getFirstName());

                            // The VeonOut load starts only after the numbers have been shown. It
                            // is tied to this selection, so picking another contact cancels it
                            // through the removal step in loadVeonOutInfo.
                            loadVeonOutInfo(selectedUser);
                        }
                    });

            compositeSubscription.add(selectedUserSubscription);

        }
    }

    @Override
    public void loadContacts() {
        // Before attach there is no context, and the call does nothing. Each call after that
        // replaces the earlier search subscription.
        if (context != null) {
            compositeSubscription.remove(contactsSubscription);
            // The search uses whatever msisdn was last set, including null. debounce delivers a
            // result only after 500 ms pass without a newer one, so a burst of emissions reaches
            // showContacts as just the last list.
            contactsSubscription = ContactQueries
                    .searchRegisteredContacts(context, msisdn)
                    .subscribeOn(Schedulers.computation())
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<List<CombinedContact>>() {
                        @Override
                        public void onNext(List<CombinedContact> combinedContacts) {
                            handleContacts(combinedContacts);
                        }

                        public void handleContacts(List<CombinedContact> contacts) {
                            view.showContacts(contacts);
                        }
                    });

            compositeSubscription.add(contactsSubscription);
        }
    }

    @Override
    public void checkContactsPermission() {
        final int permissionCheck = android.support.v4.app.ActivityCompat.checkSelfPermission(
                context, android.Manifest.permission.READ_CONTACTS);

        // Nothing happens unless READ_CONTACTS is granted. Even then, showPermissionRequest is
        // called only when startScanContactsIfNeeded returns false and the sync manager is not
        // running.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (!ScanContactsService.startScanContactsIfNeeded(context, true)) {
                if (!ContactSyncManager.getInstance(context).isRunning()) {
                    view.showPermissionRequest();
                }
            }
        }
    }

    @Override
    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * Called through PresenceListener. An active state shows the permission request, and an
     * inactive one shows the denial.
     */
    @Override
    public void onStateChanged(boolean isActive) {
        if (isActive) {
            view.showPermissionRequest();
        } else {
            view.showPermissionDenied();
        }
    }
}
