/*
 * Asks NetworkService for user details and msisdns, batching and deduplicating the requests on the
 * DbThread handler. collectUserSeq narrows incoming contacts or users to those found in UserStore
 * whose verified flag is false or null. requestUsers waits 500 ms, checks each user again inside a
 * transaction, skips any already requested and sends the rest with GET_USERS_ACTION. Replies
 * arrive on DbThread, clear the requested mark and notify any listener registered for that user.
 * Queued users and msisdns are delayed by removing and reposting a task, then sent in chunks of at
 * most 100. init has to come first to supply the context and register with EventBus.
 */
package com.solrevik.button.stories.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.contacts.ContactSyncManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.chat.Interval2;
import com.solrevik.button.events.chat.StringList;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.utils.EventBusHelper;
import com.solvarel.common.Nullables;
import com.jaldatro.common.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.LazyList;

public class FriendsSyncManager
{
    private static final FriendsSyncManager INSTANCE = new FriendsSyncManager();

    /**
     * Set by init; every store lookup and service start reads it.
     */
    private Context context;
    /**
     * Keyed by user sequence with one listener per user; a later addListener for the same user
     * replaces the earlier one.
     */
    private final HashMap<String, WeakReference<UserListener>> listeners = new HashMap<>();
    /**
     * Users with a GET_USERS_ACTION request in flight; requestUsers adds them, and they are
     * removed when a reply lists them.
     */
    private final HashSet<String> requestedUsers = new HashSet<>();
    /**
     * Accessed under synchronized because onNewFriendAdded adds on the main thread while
     * fetchMsisdnsTask drains it on DbThread.
     */
    private final Set<String> pendingMsisdns = new HashSet<>();
    private final Set<String> pendingUsers = new HashSet<>();

    private final ResultReceiver resultReceiver = new ResultReceiver(DbThread.handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData)
        {
            String[] userSeqArray = (resultData == null) ? null : resultData.getStringArray("USERS_SEQS");
            if (userSeqArray != null) {
                for (String userSeq : userSeqArray) {
                    // The mark is cleared for every listed user whatever the result code; only
                    // codes 20 and 21 reach the listener.
                    requestedUsers.remove(userSeq);
                    final WeakReference<UserListener> listenerWeakReference = listeners.get(userSeq);
                    if (listenerWeakReference != null) {
                        UserListener listener = listenerWeakReference.get();
                        if (listener != null) {
                            if (resultCode == 20) {
                                listener.onUserAdded(userSeq);
                            } else if (resultCode == 21) {
                                listener.onUserRemoved(userSeq);
                            }
                        }
                    }
                }
            }
        }
    };

    // Sends at most 100 pending msisdns per request
    private final Runnable fetchMsisdnsTask = new Runnable()
    {
        @Override
        public void run()
        {
            final String[] msisdns;
            synchronized (pendingMsisdns) {
                final int size = pendingMsisdns.size();
                Logger.debug("getMsisdnsRunnable: %d", size);
                if (size <= 100) {
                    msisdns = pendingMsisdns.toArray(new String[size]);
                    pendingMsisdns.clear();
                } else {
                    // With 250 pending, 100 are sent now and the task reposts itself at once,
                    // sending another 100 and then the last 50; which 100 go first follows the
                    // set's iteration order.
                    msisdns = Arrays.copyOf(pendingMsisdns.toArray(new String[size]), 100);
                    pendingMsisdns.removeAll(Arrays.asList(msisdns));
                    DbThread.handler.post(this);
                }
            }

            // No RESULT_RECEIVER is attached, so no reply to this request comes back here.
            final Intent intent = new Intent(context, NetworkService.class)
                    .putExtra("USERS_SEQS", msisdns)
                    .setAction("REQUEST_GET_MSISDNS");
            context.startService(intent);
        }
    };

    // Requests at most 100 pending users per run
    private final Runnable fetchUsersTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Only the first 100 are taken per run; any rest stays in pendingUsers for a later run
            // of this task.
            final int size = pendingUsers.size();
            Logger.debug("getUsersRunnable: %d", size);
            final List<String> names;
            if (size <= 100) {
                names = new ArrayList<>(pendingUsers);
                pendingUsers.clear();
            } else {
                names = Arrays.asList(Arrays.copyOf(pendingUsers.toArray(new String[size]), 100));
                pendingUsers.removeAll(names);
            }
            // requestUsers adds its own 500 ms delay and the in-flight and verified filtering.
            requestUsers(names);
        }
    };

    private FriendsSyncManager()
    {
    }

    public static FriendsSyncManager getInstance()
    {
        return INSTANCE;
    }

    public void init(Context context)
    {
        this.context = context;
        EventBusHelper.register(this);
    }

    public void addListener(String userSeq, UserListener listener)
    {
        listeners.put(userSeq, new WeakReference<>(listener));
    }

    public void removeListener(String userSeq, UserListener listener)
    {
        // Removes the entry for userSeq whichever listener is stored there; the listener argument
        // is only checked for null.
        if (!TextUtils.isEmpty(userSeq) && (listener != null)) {
            listeners.remove(userSeq);
        }
    }

    private void collectUserSeq(List<String> users, UserItem contact)
    {
        if (contact != null && !TextUtils.isEmpty(contact.getDisplayName())) {
            UserItem user = UserStore.findByRemoteId(context, contact.getDisplayName());
            // Adds the name only when the stored user's verified flag is false or null and the
            // name is non-empty; a user with verified set to true is skipped.
            if (user != null && Nullables.isFalseOrNull(user.getVerified()) && !TextUtils.isEmpty(user.getDisplayName())) {
                users.add(user.getDisplayName());
            }
        }
    }

    public void onContactsChanged(final List<CombinedContact> contacts)
    {
        DbThread.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (contacts == null) {
                    return;
                }
                // A closed greenDAO LazyList can no longer load its entities, so the run stops
                // before iterating it.
                if (contacts instanceof LazyList && ((LazyList) contacts).isClosed()) {
                    Logger.debug("checkCombinedUsersInitialized: list closed");
                    return;
                }
                final List<String> users = new ArrayList<>();
                // An exception stops the loop, but the users collected before it are still
                // requested.
                try {
                    for (CombinedContact row : contacts) {
                        if (row == null) {
                            Logger.error("checkContactsInitialized: null contact");

                            continue;
                        }

                        final UserItem contact = row.getContact();
                        collectUserSeq(users, contact);
                    }
                } catch (Exception ex) {
                    Logger.exception(ex);
                }
                if (!users.isEmpty()) {
                    requestUsers(users);
                }
            }
        });
    }

    public void fetchUser(final String userSeq)
    {
        // The single user still goes through the lookup and verified filter in requestUsers.
        DbThread.handler.post(() -> requestUsers(Collections.singletonList(userSeq)));
    }

    public void onUsersChanged(final List<UserItem> contacts)
    {
        DbThread.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (contacts != null) {
                    final List<String> users = new ArrayList<>();
                    for (UserItem contact : contacts) {
                        collectUserSeq(users, contact);
                    }
                    if (users.size() > 0) {
                        requestUsers(users);
                    }
                }
            }
        });
    }

    private void requestUsers(final List<String> userSeqs)
    {
        Logger.debug("newIntentGet: %d", userSeqs.size());
        // After the 500 ms delay the filter runs against current data; contact.refresh() reloads
        // the entity before collectUserSeq reads its verified flag.
        DbThread.handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                final List<String> users = new ArrayList<>();
                DbThread.runInTransaction(context, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for (String userSeq : userSeqs) {
                            // Users already in flight are skipped, so repeated calls for the same
                            // user send one request until its reply arrives.
                            if (!requestedUsers.contains(userSeq)) {
                                final UserItem contact = UserStore.findByRemoteId(context, userSeq);
                                if (contact != null) {
                                    contact.refresh();
                                    collectUserSeq(users, contact);
                                }
                            }
                        }
                        // Users are marked before the service starts, so a request that overlaps
                        // this one skips them.
                        requestedUsers.addAll(users);
                        if (users.size() > 0) {
                            final String[] userSeqs = new String[users.size()];
                            users.toArray(userSeqs);
                            final Intent intent = new Intent(context, NetworkService.class)
                                    .putExtra("RESULT_RECEIVER", resultReceiver)
                                    .putExtra("USERS_SEQS", userSeqs)
                                    .setAction("GET_USERS_ACTION");
                            context.startService(intent);
                        }
                    }
                });
            }
        }, 500);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFriendAdded(StringList msisdns)
    {
        Logger.debug("BENewFriendAdded: %s", msisdns.getValues());
        synchronized (pendingMsisdns) {
            pendingMsisdns.addAll(msisdns.getValues());
        }

        // Removing before reposting restarts the 2000 ms wait on every event, so a burst of events
        // leads to one run after the burst ends.
        DbThread.handler.removeCallbacks(fetchMsisdnsTask);
        DbThread.handler.postDelayed(fetchMsisdnsTask, 2000);
    }

    public void queueUsersForGet(final List<String> users)
    {
        Logger.debug("addUsersForGet: %s", users);
        pendingUsers.addAll(users);

        // Same restart as for msisdns, with a 1000 ms wait.
        DbThread.handler.removeCallbacks(fetchUsersTask);
        DbThread.handler.postDelayed(fetchUsersTask, 1000);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNewLinkedContact(Interval2 interval)
    {
        // Runs on an EventBus background thread because of ThreadMode.ASYNC, so the phonebook
        // refresh does not block the thread that posted the event.
        final long phoneContactSeq = interval.getMillis();
        Logger.debug("BENewLinkedContact: %d", phoneContactSeq);
        ContactSyncManager.getInstance(context).refreshPhonebookContact(phoneContactSeq);
    }

    public interface UserListener
    {
        void onUserAdded(String user);

        void onUserRemoved(String user);
    }
}
