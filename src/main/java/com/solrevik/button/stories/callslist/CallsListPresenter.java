/*
 * Drives the call history screen as an MVI view model: UI intents arrive through bind, and screen
 * states leave through the stream returned by states. Subscribing to that stream registers for
 * event bus and contact-sync callbacks and sets up two throttled pipelines, and disposing it tears
 * them down. Refresh requests from UI intents and bus events are debounced into one database load
 * on an io thread, and its result is published with loading off. Every published state goes
 * through publishState, which replaces the shared state field and emits it on the main thread, so
 * later partial updates copy the latest calls and user data.
 */
package com.solrevik.button.stories.callslist;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.LongSparseArray;

import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.query.CallHistoryHelper;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.events.chat.EmptyPayload;
import com.solrevik.button.events.chat.UserPayload;
import com.solrevik.button.events.chat.SequenceNumber;
import com.solrevik.button.events.counters.Counter;
import com.solrevik.button.events.counters.Sequence;
import com.solrevik.button.events.Indicator;
import com.solrevik.button.events.Toggle;
import com.solrevik.button.network.services.contacts.ScanContactsService;
import com.solrevik.button.requests.KeyRequest;
import com.solrevik.button.StringCallback;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.SyncState;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.websocket.ReadinessTracker;
import com.solvarel.common.mvi.MviViewModel;
import com.solvarel.home.call.CallSummaryState;
import com.solvarel.home.call.CallSummaryUiState;
import com.solvarel.home.call.CallSummaryViewModel;
import com.solvarel.home.call.UserState;
import com.jaldatro.common.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.Observable;
import rx.subjects.PublishSubject;

public class CallsListPresenter implements ContactSyncManager.PresenceListener, MviViewModel<CallSummaryUiState, CallSummaryState> {

    private final Context context;
    private final StringCallback dataSource;
    /**
     * Refresh requests: a null Void is pushed for each one and debounced in subscribeRefresh.
     */
    private final PublishSubject<Void> refreshSubject = PublishSubject.create();
    /**
     * Messages from the UI, batched per second in subscribeMessages before being marked read.
     */
    private final PublishSubject<MessageItem> messageSubject = PublishSubject.create();

    /**
     * Outgoing states for the view; as a PublishSubject it replays nothing, so a new subscriber
     * only gets states emitted after it subscribes.
     */
    private final io.reactivex.subjects.PublishSubject<CallSummaryState> stateSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Last published state; volatile because it is read from event bus async threads and the io
     * scheduler, while only the main-thread runnable in publishState writes it.
     */
    private volatile CallSummaryState state;

    /**
     * Holds the refresh, message and load subscriptions; stop clears it, and a cleared composite
     * can still take new subscriptions for a later start.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    CallsListPresenter(Context context, StringCallback viewCallback) {
        this.context = context;
        this.dataSource = viewCallback;

        final boolean readiness = ReadinessTracker.getInstance(context).isReady();
        final boolean usersReady = ReadinessTracker.getInstance(context).isReadyOrUsersReady();
        // Loading starts true only when the tracker reports both ready and ready-or-users-ready;
        // calls and user data stay null until the first load.
        final boolean loading = readiness && usersReady;

        this.state = new CallSummaryState(loading, null, null);
    }

    private void subscribeRefresh() {
        // debounce emits only after a full second with no new request, so three requests 300 ms
        // apart produce a single loadCalls one second after the last one.
        final Subscription refreshSub = refreshSubject
                .debounce(1L, TimeUnit.SECONDS)
                .subscribe(new DefaultObserver<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        reloadCalls(aVoid);
                    }

                    private void reloadCalls(Void aVoid) {
                        loadCalls();
                    }
                });
        subscriptions.add(refreshSub);
    }

    private void subscribeMessages() {
        // buffer emits a list every second, including empty lists for quiet seconds, and
        // markCallsRead skips those without touching the store.
        final Subscription messageSub = messageSubject
                .buffer(1L, TimeUnit.SECONDS)
                .subscribe(new DefaultObserver<List<MessageItem>>() {
                    @Override
                    public void onNext(List<MessageItem> messageItems) {
                        markCallsRead(messageItems);
                    }

                    private void markCallsRead(List<MessageItem> messages) {
                        if (messages == null || messages.isEmpty()) {
                            return;
                        }

                        MessageItemStore.markCallMessagesRead(context, messages);
                    }
                });
        subscriptions.add(messageSub);
    }

    /**
     * Called from the states stream's subscribe hook; each bus and listener registration made here
     * is undone in stop.
     */
    private void start() {
        EventBusHelper.register(this);
        trackScreenView();

        subscribeRefresh();
        ContactSyncManager.getInstance(context).addListener(this);

        subscribeMessages();
    }

    private void stop() {
        EventBusHelper.unregister(this);
        ContactSyncManager.getInstance(context).removeListener(this);
        // clear unsubscribes the pending refresh, message and load pipelines, so their results
        // stop being delivered after stop.
        subscriptions.clear();
    }

    /**
     * Public entry point for refreshes; each call only feeds the debounce, so the load runs later
     * and off the caller's thread.
     */
    public void requestRefresh() {
        refreshSubject.onNext(null);
    }

    private void loadCalls() {
        // Database work runs on the io scheduler and the result is observed on the main thread; an
        // error is only logged by DefaultObserver, and the previous state stays in place.
        final Subscription sub = createCallsSingle()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CallsListData>() {
                    @Override
                    public void onNext(CallsListData data) {
                        onCallsLoaded(data);
                    }

                    private void onCallsLoaded(CallsListData data) {
                        Logger.info("Calls: RequestData: %d", data.getCalls().size());

                        final SyncState emptyLayoutData = data.getEmptyLayoutData();
                        // The sync flags from the loaded SyncState become the user data of the new
                        // state, and loading is set false because data has arrived.
                        final UserState userData = new UserState(emptyLayoutData.hasAssistance, emptyLayoutData.needsContactSync);
                        publishState(new CallSummaryState(false, data, userData));
                    }
                });
        subscriptions.add(sub);
    }

    /**
     * Holds the UI database lock while reading, and releases it on both branches before building
     * the result, and on an error. Calls with no resolvable contact are removed, so index i in
     * calls matches index i in contacts.
     */
    private Observable<CallsListData> createCallsSingle() {
        // fromCallable defers the whole read until subscription, so each loadCalls runs a fresh
        // query.
        return Observable.fromCallable((Callable<CallsListData>) () -> {
            DbThread.setLockedByUi(true);
            try {
                final SyncState emptyLayoutData = SyncState.load(context);

                final List<CallHistoryItem> calls = CallHistoryHelper.getRecentCalls(context);
                final CallsListData result;
                if (calls == null || calls.isEmpty()) {
                    DbThread.setLockedByUi(false);
                    result = new CallsListData(Collections.emptyList(), Collections.emptyList(), emptyLayoutData);
                } else {
                    final List<CombinedContact> contacts = new ArrayList<>(calls.size());
                    final LongSparseArray<CombinedContact> contactsCache = new LongSparseArray<>();

                    // An explicit iterator lets unresolved calls be removed from the list in place
                    // while walking it.
                    final Iterator<CallHistoryItem> iterator = calls.iterator();
                    while (iterator.hasNext()) {
                        final CallHistoryItem call = iterator.next();
                        final CombinedContact contact = resolveCall(call, contactsCache);
                        if (contact != null) {
                            contacts.add(contact);
                            call.getMessage();
                        } else {
                            Logger.debug("Skipped call: %s", call);
                            iterator.remove();
                        }
                    }

                    DbThread.setLockedByUi(false);
                    result = new CallsListData(calls, contacts, emptyLayoutData);
                }
                return result;
            } finally {
                // The finally block unlocks even when a query throws, so a failed load never
                // leaves the database locked by the UI.
                DbThread.setLockedByUi(false);
            }
        });
    }

    /**
     * Caches contacts by contact id, so several calls with the same id cost one query; a null
     * result is not cached and is looked up again for the next call with that id. A status of 20
     * selects a lookup by contact id, and any other status the first contact for that user id.
     */
    private CombinedContact resolveCall(CallHistoryItem call, LongSparseArray<CombinedContact> contactsCache) {
        final long profileId = call.getContactId();
        CombinedContact contact = contactsCache.get(profileId);
        if (contact == null) {
            if (call.getStatus().intValue() == 20) {
                contact = CombinedContacts.getContactById(context, profileId);
            } else {
                contact = CombinedContacts.getFirstContactForUser(context, profileId);
            }
            if (contact != null) {
                contactsCache.put(profileId, contact);
            }
        }
        return contact;
    }

    /**
     * Feeds the per-second batch in subscribeMessages instead of writing to the store directly.
     */
    private void postMessage(MessageItem message) {
        messageSubject.onNext(message);
    }

    /**
     * Contact-sync presence callback: keeps calls and user data and only swaps the loading flag.
     */
    @Override
    public void onStateChanged(boolean isLoading) {
        publishState(state.copy(isLoading, state.getCalls(), state.getUserData()));
    }

    /**
     * Shows loading only when contacts permission is granted, startScanContactsIfNeeded returns
     * false and no contact sync is running; because the && chain stops early, the scan is only
     * attempted once permission is granted.
     */
    public void checkContactsPermission() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && !ScanContactsService.startScanContactsIfNeeded(context, true)
                && !ContactSyncManager.getInstance(context).isRunning()) {
            publishState(state.copy(true, state.getCalls(), state.getUserData()));
        }
    }

    /**
     * Deletes one call row in a single database transaction, together with its message when the
     * call has one; a null item does nothing.
     */
    private void deleteCall(final CallHistoryItem item) {
        Logger.error("deleteCall: %s", item);

        if (item != null) {
            DbThread.runInTransaction(context, () -> {
                if (item.getMessageId() != null) {
                    final MessageItem message = item.getMessage();
                    final Long messageId = message.getId();
                    final Long conversationId = message.getChatId();
                    MessageItemStore.deleteMessageItemWithId(context, messageId);
                    deleteLinkedContact(context, item.getContactId(), conversationId);
                }

                CallHistoryHelper.delete(context, item);
            });

            // Re-emits the current state unchanged instead of reloading, on the thread that
            // delivered the intent.
            stateSubject.onNext(state);
        }
    }

    /**
     * Refreshes the conversation a deleted call message belonged to, but only when that
     * conversation's user id equals the call's contact id; a null contact id or a missing
     * conversation skips it.
     */
    private static void deleteLinkedContact(Context context, Long contactId, Long conversationId) {
        if (contactId != null) {
            final ConversationItem conversation = ConversationStore.getConversationById(context, conversationId);
            if (conversation != null && contactId.equals(conversation.getUserId())) {
                ConversationStore.refreshConversation(context, conversation);
            }
        }
    }

    /**
     * Logs the click, then posts a UserPayload carrying the row's contact id on the event bus.
     */
    private static void openContactInfo(CallSummaryViewModel viewModel) {
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_582, AnalyticsContract.ContentType.HISTORY_CONTACT_INFO);
        EventBusHelper.post(new UserPayload(viewModel.getContactId()));
    }

    private static void trackScreenView() {
        AnalyticsEvents.trackScreen(
                AnalyticsContract.ID.SCREEN_584,
                AnalyticsContract.Category.PROFILE,
                AnalyticsContract.ContentType.CALL_HISTORY
        );
    }

    ////// EventBus

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(Toggle indicator) {
        // ASYNC mode runs these handlers on a bus background thread; Toggle and Indicator copy
        // their enabled flag into loading before asking for a refresh.
        publishState(state.copy(indicator.isEnabled(), state.getCalls(), state.getUserData()));

        requestRefresh();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(Indicator payload) {
        publishState(state.copy(payload.isEnabled(), state.getCalls(), state.getUserData()));

        requestRefresh();
    }

    /**
     * The remaining bus events only trigger a debounced reload, so a burst of them produces one
     * query.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(KeyRequest payload) {
        requestRefresh();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(SequenceNumber payload) {
        requestRefresh();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(Sequence payload) {
        requestRefresh();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(Counter payload) {
        requestRefresh();
    }

    /**
     * Routes each UI intent by its subtype on the io scheduler; subtypes not matched below are
     * ignored.
     */
    @Override
    public io.reactivex.disposables.Disposable bind(io.reactivex.Observable<? extends CallSummaryUiState> stateEvents) {
        return stateEvents
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(state -> {
                    // An empty view asks for a load and at once gets the last known state, since
                    // stateSubject would not replay it.
                    if (state instanceof CallSummaryUiState.EmptyState) {
                        requestRefresh();
                        stateSubject.onNext(this.state);
                    } else if (state instanceof CallSummaryUiState.LoadingState) {
                        checkContactsPermission();
                    } else if (state instanceof CallSummaryUiState.CallItemState) {
                        deleteCall(((CallSummaryUiState.CallItemState) state).getCallItem());
                    } else if (state instanceof CallSummaryUiState.CallInfoState) {
                        openContactInfo(((CallSummaryUiState.CallInfoState) state).getInfo());
                    } else if (state instanceof CallSummaryUiState.MessageState) {
                        postMessage(((CallSummaryUiState.MessageState) state).getMessageItem());
                    } else if (state instanceof CallSummaryUiState.ErrorState) {
                        // An error intent is forwarded as an EmptyPayload on the event bus.
                        EventBusHelper.post(new EmptyPayload());
                    } else if (state instanceof CallSummaryUiState.CallDetailState) {
                        openCallDetails(((CallSummaryUiState.CallDetailState) state).getCall());
                    }
                });
    }

    /**
     * Hands the seq of the row's user item to the callback given at construction.
     */
    private void openCallDetails(CallSummaryViewModel call) {
        dataSource.onResult(call.getUserItem().getSeq());
    }

    /**
     * Subscribing to the returned stream calls start and disposing it calls stop, so the view's
     * subscription lifetime drives all registrations.
     */
    @Override
    public io.reactivex.Observable<CallSummaryState> states() {
        return stateSubject
                .doOnSubscribe(disposable -> {
                    start();
                })
                .doOnDispose(() -> {
                    stop();
                });
    }

    /**
     * Both the assignment and the emission run inside the posted runnable, so states are applied
     * in posting order on the main thread and subscribers see the value just stored.
     */
    private void publishState(CallSummaryState data) {
        Threads.mainHandler.post(() -> {
            state = data;
            stateSubject.onNext(state);
        });
    }
}
