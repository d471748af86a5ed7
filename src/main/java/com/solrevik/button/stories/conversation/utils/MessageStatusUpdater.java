/*
 * Keeps message read and delivered statuses in step, both locally and on the server. A read update
 * hops to the main thread, marks messages read and recomputes the conversation's unread count on
 * an executor from Threads, then asks NetworkService to sync. Delivered updates come from
 * updateDelivered or MessageItemReceived events. Two sets, touched only on the main thread, keep
 * one request in flight per conversation or message; statusResultReceiver removes entries as
 * results return and refreshes the current conversation's unread count after each delivery result.
 * The first getInstance call must pass a context: it stores the application context and
 * preferences and registers with the EventBus.
 */
package com.solrevik.button.stories.conversation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.MessageItemReceived;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.websocket.InitializationException;
import com.jaldatro.common.log.Logger;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageStatusUpdater
{
    private static final MessageStatusUpdater instance = new MessageStatusUpdater();

    /**
     * Set on the first getInstance call so setup and EventBus registration happen only once.
     */
    private boolean initialized;
    /**
     * Conversation whose unread count is refreshed after each delivery result; a value below 1
     * turns that refresh off.
     */
    private long currentConversationId;

    private SharedPreferences preferences;
    /**
     * Both sets are changed only inside Runnables posted to the main handler, so all adds, removes
     * and clears happen on one thread.
     */
    private final HashSet<Long> readUpdatingConversations = new HashSet<>();
    private final HashSet<Long> deliveringMessageIds = new HashSet<>();

    private final ExecutorService executor = Threads.createNamedExecutor("MessageStatus");
    /**
     * Database work for both read paths runs on this scheduler, built from the executor above.
     */
    private final Scheduler scheduler = Schedulers.from(executor);
    private Context appContext;

    private MessageStatusUpdater()
    {
    }

    public void setCurrentConversationId(long currentConversationId)
    {
        this.currentConversationId = currentConversationId;
    }

    /**
     * Updates the message statuses of the given conversation locally and refreshes its unread count
     *
     * @param conversationId Conversation id
     */
    private void refreshUnreadCount(final long conversationId)
    {
        // Unlike syncReadStatus, this uses markMessagesAsReadUpTo and sends nothing to the server;
        // errors, including a missing current user, are absorbed by EmptyObserver.
        Observable.create(new Observable.OnSubscribe<Object>()
        {
            @Override
            public void call(Subscriber<? super Object> subscriber)
            {
                // Skips the work if the subscriber has already unsubscribed before the scheduler
                // ran this.
                if (subscriber == null || subscriber.isUnsubscribed()) return;

                final UserItem currentUser = UserStore.getCurrentUser();
                if (currentUser == null || currentUser.getId() == null)
                {
                    subscriber.onError(new InitializationException("No main user"));
                    return;
                }

                long id = currentUser.getId();

                try
                {
                    MessageItemStore.markMessagesAsReadUpTo(appContext, conversationId, id);
                    ConversationItem conversationItem = ConversationStore.getConversationById(appContext, conversationId);
                    if(conversationItem != null)
                    {
                        int unreadCount = MessageItemStore.countUnreadMessages(appContext, id, conversationId);

                        conversationItem.setUnreadCount(unreadCount);
                        ConversationStore.updateAndNotify(appContext, conversationItem);
                    }
                    subscriber.onCompleted();
                }
                catch (Throwable e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmptyObserver.INSTANCE);
    }

    /**
     * appContext and preferences are set only inside this block, so the first call must pass a
     * non-null context; later calls return the instance unchanged.
     */
    public static MessageStatusUpdater getInstance(Context context)
    {
        if (!instance.initialized)
        {
            if(instance.appContext == null && context != null)
            {
                instance.appContext = context.getApplicationContext();
            }
            instance.initialized = true;
            instance.preferences = PrefUtils.getPreferences(context);
            EventBusHelper.register(instance);
        }
        return instance;
    }

    public void updateReadStatusForMessage(Context context, ConversationItem conversationItem)
    {
        Logger.verbose("updateReadStatus: %s", conversationItem);

        if (conversationItem == null || context == null) return;

        updateReadStatus(context, conversationItem.getId());
    }

    /**
     * Loads preferences if none are set yet, then posts to the main thread before running
     * syncReadStatus.
     */
    public void updateReadStatus(final Context context, final long conversationId)
    {
        Logger.verbose("updateReadStatus: %d", conversationId);

        if (preferences == null)
        {
            preferences = PrefUtils.getPreferences(context);
        }

        Threads.mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                syncReadStatus(context, conversationId);
            }
        });
    }

    /**
     * Ignores a message id that is already awaiting a delivered result; e.g. two calls for message
     * 12 send one request until a result code 46 or 47 with id 12 clears it.
     */
    public void updateDelivered(final Context context, final long messageId)
    {
        Threads.mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (MessageStatusUpdater.this.deliveringMessageIds.contains(messageId))
                {
                    Logger.debug("updateDelivered: already updating: %d", messageId);
                    return;
                }
                MessageStatusUpdater.this.deliveringMessageIds.add(messageId);
                MessageStatusUpdater.this.sendDeliveredStatusRequest(context, messageId);
            }
        });
    }

    /**
     * Marks every message read and recomputes the unread count off the main thread. The server
     * read request is sent whether that local step completes or fails, so a database error or a
     * missing user still triggers the sync.
     */
    private void syncReadStatus(final Context context, final long conversationId)
    {
        final Context applicationContext = context.getApplicationContext();
        Observable.create(new Observable.OnSubscribe<Object>()
        {
            @Override
            public void call(Subscriber<? super Object> subscriber)
            {
                if (subscriber == null || subscriber.isUnsubscribed()) return;

                final UserItem currentUser = UserStore.getCurrentUser();
                if (currentUser == null || currentUser.getId() == null)
                {
                    subscriber.onError(new InitializationException("No main user"));
                    return;
                }

                long userId = currentUser.getId();

                try
                {
                    MessageItemStore.markMessagesAsRead(applicationContext, conversationId, userId);

                    ConversationItem conversationItem = ConversationStore.getConversationById(applicationContext, conversationId);
                    if(conversationItem != null)
                    {
                        int unreadCount = MessageItemStore.countUnreadMessages(applicationContext, userId, conversationId);

                        conversationItem.setUnreadCount(unreadCount);
                        ConversationStore.updateAndNotify(applicationContext, conversationItem);
                    }
                    subscriber.onCompleted();
                }
                catch (Throwable e)
                {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>()
                {
                    @Override
                    public void onCompleted()
                    {
                        sendReadStatusRequest(applicationContext, conversationId);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Logger.error(e);

                        sendReadStatusRequest(applicationContext, conversationId);
                    }

                    @Override
                    public void onNext(Object o)
                    {
                        //no-op
                    }
                });
    }

    /**
     * Skipped while a read request for the same conversation is pending; the entry is removed by a
     * result code 44 or 45 carrying that id, or by clearPendingReads.
     */
    private void sendReadStatusRequest(final Context context, final long conversationId)
    {
        Threads.mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (MessageStatusUpdater.this.readUpdatingConversations.contains(conversationId))
                {
                    return;
                }
                MessageStatusUpdater.this.readUpdatingConversations.add(conversationId);

                Intent intent = new Intent(context, NetworkService.class);
                intent.setAction("UPDATE_READ_MESSAGES_STATUS_ACTION");
                intent.putExtra("RESULT_RECEIVER", statusResultReceiver);
                intent.putExtra("CONVERSATION_ID", conversationId);

                context.startService(intent);
            }
        });
    }

    private void sendDeliveredStatusRequest(final Context context, final long messageId)
    {
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction("UPDATE_DELIVERED_MESSAGES_STATUS_ACTION");
        intent.putExtra("RESULT_RECEIVER", statusResultReceiver);
        intent.putExtra("MESSAGE_ID", messageId);

        context.startService(intent);
    }

    /**
     * EventBus calls this on a background thread; updateDelivered itself moves the set check and
     * the request to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(MessageItemReceived event)
    {
        Logger.debug("BEMessageItemReceived: %s", event);

        updateDelivered(appContext, event.getReceivedAt());
    }

    /**
     * Drops every pending read marker, so the next read update for any conversation sends a new
     * request even if earlier results never came back.
     */
    public void clearPendingReads()
    {
        Threads.mainHandler.post(ClearSetRunnable.create(readUpdatingConversations));
    }

    /**
     * Built on the main handler so results arrive on the main thread; a null bundle is ignored.
     */
    private final ResultReceiver statusResultReceiver = new ResultReceiver(Threads.mainHandler)
    {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData)
        {
            if (resultData == null)
            {
                return;
            }

            // Codes 44 and 45 end a read request and 46 and 47 end a delivered request, success or
            // not alike; ids below 1 and other codes change nothing.
            switch (resultCode)
            {
                case 44:
                case 45:
                    final long conversationId = resultData.getLong("CONVERSATION_ID");
                    if(conversationId < 1) return;
                    Threads.mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            readUpdatingConversations.remove(conversationId);
                        }
                    });
                    break;

                case 46:
                case 47:
                    final long messageId = resultData.getLong("MESSAGE_ID");

                    if (messageId < 1) return;

                    Threads.mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            deliveringMessageIds.remove(messageId);
                            // After every delivered result, the open conversation's unread count
                            // is recomputed locally, without a server request.
                            if(currentConversationId > 0)
                            {
                                refreshUnreadCount(currentConversationId);
                            }
                        }
                    });


                    break;

            }
        }
    };
}
