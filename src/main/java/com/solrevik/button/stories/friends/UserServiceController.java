/*
 * Makes sure users whose local record is not yet initialized get fetched from the network, and
 * batches phone-number requests for newly added friends. The check methods gather such seqs on
 * DatabaseOperationHelper.HANDLER, then newIntentGet waits briefly, filters again and starts
 * NetworkService with the remaining seqs. usersInProgress stops overlapping fetches until the
 * ResultReceiver clears each seq and notifies the listener registered for it. init must be called
 * first, because the EventBus handlers and the phone-number runnable use appContext.
 */
package com.solrevik.button.stories.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.contacts.internal.ContactsHelper;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.users.BENewFriendAdded;
import com.solrevik.button.eventbus.users.BENewLinkedContact;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;

import de.greenrobot.dao.query.LazyList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserServiceController {

    private static final UserServiceController instance = new UserServiceController();

    /**
     * At most one listener per seq, held weakly; attaching again for the same seq replaces the
     * earlier one.
     */
    private final HashMap<String, WeakReference<UserServiceControllerListener>> listeners = new HashMap<>();

    // prevents loading the same user twice concurrently
    private final HashSet<String> usersInProgress = new HashSet<>();

    private Context appContext;
    /**
     * Milliseconds newIntentGet waits before re-checking and sending its request.
     */
    private static final int PREPARE_USER_GET_TIMEOUT = 1000;
    /**
     * Milliseconds of quiet after the last new-friend event before the phone-number request is
     * sent.
     */
    private static final int GET_MSISDN_DELAY = 2000;

    /**
     * Seqs waiting for the next phone-number request; getMsisdnsRunnable drains them.
     */
    private final Set<String> seqsForMsisdn = new HashSet<>();

    /**
     * Runs on the database handler. Every seq in the result leaves usersInProgress, so later
     * checks may request it again, whatever the result code. Code 20 calls loaded and code 21
     * calls error; other codes only clear the seq. Listeners stay registered afterwards.
     */
    private final ResultReceiver resultReceiver = new ResultReceiver(DatabaseOperationHelper.HANDLER) {

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            final String[] seqs = resultData == null ? null : resultData.getStringArray("USERS_SEQS");
            if (seqs != null) {
                for (String seq : seqs) {
                    usersInProgress.remove(seq);

                    final WeakReference<UserServiceControllerListener> listenerRef = listeners.get(seq);
                    if (listenerRef != null) {
                        final UserServiceControllerListener listener = listenerRef.get();
                        if (listener != null) {
                            if (resultCode == 20) {
                                listener.loaded(seq);
                            } else if (resultCode == 21) {
                                listener.error(seq);
                            }
                        }
                    }
                }
            }
        }
    };

    private final Runnable getMsisdnsRunnable = new Runnable() {
        @Override
        public void run() {
            // The set is copied and then cleared, so seqs added later go into the next batch. No
            // receiver is attached, so results of this request are not reported here.
            final String[] seqs = seqsForMsisdn.toArray(new String[seqsForMsisdn.size()]);
            seqsForMsisdn.clear();

            Intent intent = new Intent(appContext, NetworkService.class)
                    .putExtra("USERS_SEQS", seqs)
                    .setAction("REQUEST_GET_MSISDNS");

            appContext.startService(intent);
        }
    };

    private UserServiceController() {
    }

    public static UserServiceController getInstance() {
        return instance;
    }

    public void init(Context appContext) {
        this.appContext = appContext;
        EventBus.getDefault().register(this);
    }

    public void attachListener(String seq, UserServiceControllerListener listener) {
        listeners.put(seq, new WeakReference<>(listener));
    }

    /**
     * Removes whatever listener is stored for the seq; the listener argument is only checked for
     * null, not compared with the stored one.
     */
    public void detachListener(String seq, UserServiceControllerListener listener) {
        if (!TextUtils.isEmpty(seq) && listener != null) {
            listeners.remove(seq);
        }
    }

    /**
     * Reads the user again from the repository by seq instead of trusting the passed object, and
     * adds the seq only when Values.notTrue reports its initialized flag as not true.
     */
    private void checkActualUserItemInitialized(List<String> notInitializedSeqs, UserItem userItem, Context appContext) {
        if (userItem != null && !TextUtils.isEmpty(userItem.getSeq())) {
            final UserItem actualUserItem = UserItemRepository.getUserItemForSeq(appContext, userItem.getSeq());

            if (actualUserItem != null && Values.notTrue(actualUserItem.getInformationInitialized())
                    && !TextUtils.isEmpty(actualUserItem.getSeq())) {

                //adding user to process
                notInitializedSeqs.add(actualUserItem.getSeq());
            }
        }
    }

    /**
     * Runs on the database handler. A LazyList that is already closed is skipped. An exception
     * while iterating is logged, and the seqs gathered before it are still requested; null
     * contacts are logged and skipped.
     */
    public void checkContactsInitialized(final Context context, final List<CombinedContact> contacts) {
        final Context appContext = context.getApplicationContext();

        DatabaseOperationHelper.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (contacts != null) {
                    if (contacts instanceof LazyList && ((LazyList) contacts).isClosed()) {
                        ButtonLogger.debug("checkCombinedUsersInitialized: list closed");
                        return;
                    }

                    List<String> notInitializedSeqs = new ArrayList<>();

                    try {
                        for (CombinedContact combinedContact : contacts) {
                            if (combinedContact == null) {
                                ButtonLogger.error("checkContactsInitialized: null contact");
                                continue;
                            }

                            final UserItem userItem = combinedContact.getUserItem();
                            checkActualUserItemInitialized(notInitializedSeqs, userItem, appContext);
                        }
                    } catch (Exception ex) {
                        ButtonLogger.exception(ex);
                    }

                    if (!notInitializedSeqs.isEmpty()) {
                        newIntentGet(appContext, notInitializedSeqs);
                    }
                }
            }
        });
    }

    /**
     * Same flow as checkContactsInitialized, but without the closed-list check or exception guard.
     */
    public void checkUsersInitialized(final Context context, final List<UserItem> userItems) {
        final Context appContext = context.getApplicationContext();

        DatabaseOperationHelper.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (userItems != null) {

                    List<String> notInitializedSeqs = new ArrayList<>();

                    for (UserItem item : userItems) {
                        checkActualUserItemInitialized(notInitializedSeqs, item, appContext);
                    }

                    if (notInitializedSeqs.size() > 0) {
                        newIntentGet(appContext, notInitializedSeqs);
                    }
                }
            }
        });
    }

    /**
     * After PREPARE_USER_GET_TIMEOUT, every seq is checked again. Seqs already in progress are
     * skipped, each remaining user is reloaded and refreshed, and only users still uninitialized
     * are kept. For example, given a, b and c, where b is in progress and c has become
     * initialized, only a is sent.
     */
    private void newIntentGet(final Context context, final List<String> seqs) {

        final Context appContext = context.getApplicationContext();

        DatabaseOperationHelper.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                final List<String> readySeqs = new ArrayList<>();
                for (String seq : seqs) {
                    if (!usersInProgress.contains(seq)) {
                        // prepare seq
                        UserItem userItem = UserItemRepository.getUserItemForSeq(context, seq);
                        if (userItem != null) {
                            userItem.refresh();
                            checkActualUserItemInitialized(readySeqs, userItem, context);
                        }
                    }
                }

                // Marks the seqs before starting the service, so overlapping calls skip them until
                // the receiver clears them.
                usersInProgress.addAll(readySeqs);
                if (readySeqs.size() > 0) {
                    String[] seqsArray = new String[readySeqs.size()];
                    readySeqs.toArray(seqsArray);

                    final Intent intent = new Intent(appContext, NetworkService.class)
                            .putExtra("RESULT_RECEIVER", resultReceiver)
                            .putExtra("USERS_SEQS", seqsArray)
                            .setAction("GET_USERS_ACTION");

                    appContext.startService(intent);
                }
            }
        }, PREPARE_USER_GET_TIMEOUT);
    }

    /**
     * Debounces: each event adds its seqs and restarts the timer. For example, events at 0 ms and
     * 1500 ms lead to one request at 3500 ms carrying the seqs from both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFriendAdded(BENewFriendAdded newFriendAdded) {
        ButtonLogger.debug("BENewFriendAdded: " + newFriendAdded.getSeqs());

        seqsForMsisdn.addAll(newFriendAdded.getSeqs());
        DatabaseOperationHelper.HANDLER.removeCallbacks(getMsisdnsRunnable);

        DatabaseOperationHelper.HANDLER.postDelayed(getMsisdnsRunnable, GET_MSISDN_DELAY);
    }

    /**
     * Runs on an EventBus background thread, so the phonebook update for this internal id stays
     * off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNewLinkedContact(BENewLinkedContact newLinkedContact) {
        long internalId = newLinkedContact.getInternalId();
        ButtonLogger.debug("BENewLinkedContact: " + internalId);

        ContactsHelper.getInstance(appContext).updatePhonebookContacts(internalId);
    }

    public interface UserServiceControllerListener {

        void loaded(String seq);

        void error(String seq);
    }
}
