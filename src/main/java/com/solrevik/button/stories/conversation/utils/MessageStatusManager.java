/*
 * Keeps message read and delivered states in step between the local database and the server.
 * Update calls and delivery events each start a NetworkService request. Sets of pending
 * conversation and message ids allow one outstanding request per id, and the shared ResultReceiver
 * clears those ids. Database work runs in order on one single-thread executor through RxJava,
 * while the pending sets are touched only inside runnables posted to the main looper. The first
 * getInstance call needs a non-null context, because only that call stores the context used by the
 * EventBus callback.
 */
package com.solrevik.button.stories.conversation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.common.BEMessageItemReceived;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.utils.ExecutorUtils;
import com.solrevik.button.websocket.InitializationException;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageStatusManager {

    private Context appContext;

    /**
     * Conversation whose messages are marked read locally after each delivered reply. A value of 0
     * or below disables that step.
     */
    private long currentConversationId;

    /**
     * Conversation ids that have a read-status request in flight. This set is changed only on the
     * main looper.
     */
    private final HashSet<Long> conversations = new HashSet<>();
    /**
     * Message ids that have a delivered-status request in flight. This set is changed only on the
     * main looper.
     */
    private final HashSet<Long> messages = new HashSet<>();

    private boolean registered;

    private SharedPreferences preferences;

    private static final MessageStatusManager INSTANCE = new MessageStatusManager();

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The executor has a single worker, so read updates from updateToReadAll and
     * newIntentUpdateMessagesReadStatus run one at a time in submission order.
     */
    private final ExecutorService executorService = ExecutorUtils.newSingleThreadExecutor("MessageStatus");
    private final Scheduler schedulerForUpdate = Schedulers.from(executorService);

    private MessageStatusManager() {
    }

    public void setCurrentConversationId(long currentConversationId) {
        this.currentConversationId = currentConversationId;
    }

    /**
     * Marks the conversation's messages read for the main user in the database, then stores the
     * recounted unread total through updateWithEvent. It runs on the update scheduler and hands
     * its outcome to EmptyObserver.INSTANCE, so callers get no result back.
     */
    private void updateToReadAll(final long conversationId) {
        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // The work is skipped entirely if the subscriber unsubscribed before the worker
                // thread reached it.
                if ((subscriber != null) && !subscriber.isUnsubscribed()) {

                    UserItem mainUserItem = UserItemRepository.getMainUserItem(appContext);
                    if ((mainUserItem != null) && (mainUserItem.getId() != null)) {
                        long userId = mainUserItem.getId();
                        try {

                            MessageItemRepository.updateToRead(appContext, conversationId, userId);
                            //Update conversation instance
                            ConversationItem conversationItem = ConversationRepository.getConversationItemForId(appContext, conversationId);
                            if (conversationItem != null) {
                                int unreadCount = MessageItemRepository.countAllUnreadMessagesForConversationId(appContext, userId, conversationId);
                                conversationItem.setUnreadMessages(unreadCount);
                                ConversationRepository.updateWithEvent(appContext, conversationItem);
                            }

                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    } else {
                        // Without a main user that has an id, there is no user to count unread
                        // messages for, so the stream fails instead.
                        subscriber.onError(new InitializationException("No main user"));
                    }
                }
            }
        })
                .subscribeOn(schedulerForUpdate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmptyObserver.INSTANCE);
    }

    /**
     * Registration happens only once. The registered flag stops later calls from replacing the
     * context or preferences and from registering with EventBus again.
     */
    public static MessageStatusManager getInstance(Context context) {
        if (!INSTANCE.registered) {
            if ((INSTANCE.appContext == null) && (context != null)) {
                INSTANCE.appContext = context.getApplicationContext();
            }
            INSTANCE.registered = true;
            INSTANCE.preferences = PreferencesHelper.getPreferences(context);

            EventBus.getDefault().register(INSTANCE);
        }
        return INSTANCE;
    }

    /**
     * Posts to the main looper so the database step and the server request start from there. A
     * null context or conversation does nothing.
     */
    public void update(final Context context, final ConversationItem conversationItem) {
        if ((conversationItem != null) && (context != null)) {
            if (preferences == null) {
                preferences = PreferencesHelper.getPreferences(context);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    newIntentUpdateMessagesReadStatus(context, conversationItem.getId());
                }
            });
        }
    }

    /**
     * Deduplicates per message id. If id 7 arrives twice before a reply, the first call adds 7 and
     * starts the service, and the second finds 7 in messages and returns. Once the reply with
     * MESSAGE_ID 7 removes it, a new call sends again.
     */
    public void updateDelivered(final Context context, final long id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!messages.contains(id)) {
                    messages.add(id);
                    newIntentUpdateMessagesDeliveredStatus(context, id);
                }
            }
        });
    }

    /**
     * Marks the conversation's messages as marked-as-read in the database and stores the recounted
     * unread total. After that, on the main thread, it asks the server to update the read status.
     */
    private void newIntentUpdateMessagesReadStatus(final Context context, final long conversationId) {
        final Context appContext = context.getApplicationContext();

        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if ((subscriber != null) && !subscriber.isUnsubscribed()) {

                    UserItem mainUserItem = UserItemRepository.getMainUserItem(appContext);
                    if ((mainUserItem != null) && (mainUserItem.getId() != null)) {
                        long userId = mainUserItem.getId();
                        try {

                            MessageItemRepository.updateToMarkedAsRead(appContext, conversationId, userId);
                            //Update conversation instance
                            ConversationItem conversationItem = ConversationRepository.getConversationItemForId(appContext, conversationId);
                            if (conversationItem != null) {
                                int unreadCount = MessageItemRepository.countAllUnreadMessagesForConversationId(appContext, userId, conversationId);
                                conversationItem.setUnreadMessages(unreadCount);
                                ConversationRepository.updateWithEvent(appContext, conversationItem);
                            }

                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    } else {
                        subscriber.onError(new InitializationException("No main user"));
                    }
                }
            }
        })
                .subscribeOn(schedulerForUpdate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onCompleted() {
                        startUpdateReadMessages(appContext, conversationId);
                    }

                    // A failed database step is logged but still followed by the server request,
                    // so the server update does not depend on the local one.
                    @Override
                    public void onError(Throwable e) {
                        ButtonLogger.exception(e);
                        startUpdateReadMessages(appContext, conversationId);
                    }

                    @Override
                    public void onNext(Object object) {
                    }
                });
    }

    /**
     * The work is posted even when this is called on the main thread, so the pending-set check and
     * add always run together as one main-looper task.
     */
    private void startUpdateReadMessages(final Context applicationContext, final long conversationId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!conversations.contains(conversationId)) {
                    conversations.add(conversationId);

                    Intent intent1 = new Intent(applicationContext, NetworkService.class);
                    intent1.setAction("UPDATE_READ_MESSAGES_STATUS_ACTION");
                    intent1.putExtra("RESULT_RECEIVER", resultReceiver);
                    intent1.putExtra("CONVERSATION_ID", conversationId);
                    applicationContext.startService(intent1);
                }
            }
        });
    }


    private void newIntentUpdateMessagesDeliveredStatus(Context context, long messageId) {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction("UPDATE_DELIVERED_MESSAGES_STATUS_ACTION");
        intent.putExtra("RESULT_RECEIVER", resultReceiver);
        intent.putExtra("MESSAGE_ID", messageId);
        context.startService(intent);
    }

    /**
     * The receiver is created on the main handler, so onReceiveResult runs on the main looper. The
     * set changes are then posted again as separate tasks.
     */
    private ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            if (resultData != null) {
                long conversationId, messageId;
                switch (resultCode) {
                    // read status update finished (correctly or with error)
                    case 44:
                    case 45:
                        conversationId = resultData.getLong("CONVERSATION_ID");
                        // Bundle.getLong returns 0 for a missing key, so ids below 1 are ignored
                        // and the matching pending entry stays.
                        if (conversationId >= 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    conversations.remove(conversationId);
                                }
                            });
                        }
                        break;
                    // delivered status update finished (correctly or with error)
                    case 46:
                    case 47:
                        messageId = resultData.getLong("MESSAGE_ID");
                        if (messageId >= 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    messages.remove(messageId);

                                    // Each delivered reply, whether success or error, also
                                    // triggers a local mark-read of the current conversation if
                                    // one is set.
                                    if (currentConversationId > 0) {
                                        updateToReadAll(currentConversationId);
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * EventBus calls this on a background thread. updateDelivered posts to the main looper, so the
     * messages set is still only touched there. The context used is the one stored by getInstance.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void delivered(BEMessageItemReceived messageItemReceived) {
        updateDelivered(appContext, messageItemReceived.getMessageId());
    }

    /**
     * Clears only the pending conversation ids, so read-status requests can be sent again for any
     * conversation. Pending message ids are kept.
     */
    public void reset() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                conversations.clear();
            }
        });

    }
}
