/*
 * Runs a support chat screen. It keeps the draft message, loads the conversation, its assistance
 * contact and its messages from repositories on background threads, and pushes the results to an
 * attached view. attachView must come first, because the request methods read the appContext and
 * conversationId it sets; detachView drops the view and the connection listener and cancels the
 * user, conversation, users, messages and search subscriptions. Draft saves, sends, forwards and
 * the delayed connect and disconnect all run on one single-thread scheduled executor, so they run
 * one at a time in the order submitted. Message loads are wrapped in MessagesObject with list
 * positions for the changes, and a debounced search reruns the current message observable to mark
 * the matching positions.
 */
package com.solrevik.button.stories.assistance.presenters.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;

import com.solrevik.button.R;
import com.solrevik.button.ServiceHelper;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.MessageItemRepositoryRx;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.stories.assistance.AssistanceManager;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.conversation.adapters.ConversationMessageAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SupportPresenter implements SupportPresenterInterface, AssistanceManager.StateListener {

    /**
     * State value that makes setState open the keyboard; setState closes the keyboard for any
     * other value.
     */
    private static final int KEYBOARD = 0;
    /**
     * Single thread, so a save queued before a send finishes before the draft is turned into the
     * sent message, and delayed connect and disconnect tasks queue behind any pending writes.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Pending delayed disconnect; connectDelayed cancels it while it is still pending, so a
     * reconnect within its 2 second delay wins.
     */
    private ScheduledFuture<?> delayedDisconnectFuture;

    private SupportViewInterface view;
    private Context appContext;
    /**
     * Last value passed to setState, kept while no view is attached so that attachView can reapply
     * it.
     */
    private int state;

    private UserItem mainUserItem;
    /**
     * Starts at 0. While attachView keeps receiving the same id, the draft and state are kept
     * rather than reloaded.
     */
    private long conversationId;
    /**
     * Persisted message row used as the editor draft; send fills it in as the outgoing message and
     * then creates a fresh draft.
     */
    private MessageItem draftMessage;

    private Subscription messagesSubscription;
    private Subscription conversationSubscription;
    private Subscription conversationUserItems;
    private Subscription subscription;
    private Subscription mainUserSubscription;
    /**
     * Message pipeline from the last requestConversationMessages or requestUpdateScreen; each
     * search re-subscribes it, so positions are computed over freshly read messages.
     */
    private Observable<MessagesObject> messageObservable;

    /**
     * Created lazily by searchText or attachView; null means no search pipeline is running.
     */
    private PublishSubject<String> searchPublisher;
    private Subscription searchTextSubscription;
    /**
     * Latest query. The search mapping reads this field rather than the debounced value, so
     * matching always uses the newest text.
     */
    private String search;

    /**
     * Message ids waiting to be forwarded; forwardPreparedMessages consumes them once and clears
     * the field.
     */
    private ArrayList<Long> selectedMessages;

    @Override
    public void attachView(Context context, SupportViewInterface view, long conversationId) {
        // A null context keeps any appContext stored by an earlier attach.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        // The main user is loaded only until one arrives; the load runs asynchronously and its
        // result lands on the main thread.
        if(mainUserItem==null) {
            requestMainUser();
        }
        this.view = view;
        // A different id resets the state to KEYBOARD and loads that conversation's draft.
        // Example: attach with id 5 and then again with id 5 skips this block and keeps the typed
        // draft and the state.
        if(this.conversationId!=conversationId) {
            state=KEYBOARD;
            // Reads synchronously on the caller's thread; if no draft exists, createDraftMessage
            // inserts one.
            draftMessage = MessageItemRepositoryRx.getDraftMessageForConversation(appContext, conversationId);
            if(draftMessage==null) {
                createDraftMessage(conversationId);
            }
        }
        this.conversationId = conversationId;
        // detachView tears the search pipeline down but keeps the query, so an active search is
        // rebuilt for the new view.
        if(!TextUtils.isEmpty(search)) {
            subscribeForSearchText();
        }
        // Reapplies the stored state so the new view opens or closes its keyboard to match.
        setState(state);
        AssistanceManager.getAssistanceManager().initAssistanceChat(appContext);
        // setStateListener returns the current connection state, which is pushed to the view at
        // once; later changes arrive through onState.
        int connectState = AssistanceManager.getAssistanceManager().setStateListener(this);
        handleConnectState(connectState);
    }

    private void handleConnectState(int connectState) {
        // onState callbacks can arrive while no view is attached, so they are dropped then.
        if(view!=null) {
            view.setConnectState(connectState);
        }
    }

    /**
     * Debounce collapses a burst of keystrokes into one search that runs 500 ms after the last
     * one; each result triggers a fresh scan of the message list.
     */
    private void subscribeForSearchText() {
        searchPublisher = PublishSubject.create();
        searchTextSubscription = searchPublisher.debounce(500L, TimeUnit.MILLISECONDS)
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        ButtonLogger.exception(e);
                    }

                    @Override
                    public void onNext(String newText) {
                        // Without a message observable the query is stored but nothing is searched
                        // until a later keystroke.
                        if(messageObservable!=null) {
                            messageObservable.map(new Func1<MessagesObject, MessagesObject>() {
                                @Override
                                public MessagesObject call(MessagesObject messagesObject) {
                                    // An empty query clears the positions, so the view gets null
                                    // rather than an empty array.
                                    if (messagesObject.messageItems != null && !TextUtils.isEmpty(search)) {
                                        int size = messagesObject.messageItems.size();
                                        messagesObject.searchTextPositions = null;
                                        // Matching is a case-insensitive substring test on
                                        // lower-cased text and query.
                                        String newSearchText = search.toLowerCase();
                                        ArrayList<Integer> list = new ArrayList<>();
                                        for (int i = 0; i < size; ++i) {
                                            MessageItem messageItem = messagesObject.messageItems.get(i);
                                            // Only messages of type null or 0 are searched; send
                                            // creates its messages with type 0. Example: query
                                            // "Hi" over type-0 texts "hello", "oh hi", "HI!" gives
                                            // positions 1 and 2.
                                            if (messageItem.getType()==null || messageItem.getType() == 0) {
                                                String messageText = messageItem.getText();
                                                if (!TextUtils.isEmpty(messageText)) {
                                                    if (messageText.toLowerCase().contains(newSearchText)) {
                                                        list.add(i);
                                                    }
                                                }
                                            }
                                        }
                                        // Positions are indexes into messageItems of the same
                                        // MessagesObject, in ascending order.
                                        messagesObject.searchTextPositions = new Integer[list.size()];
                                        list.toArray(messagesObject.searchTextPositions);
                                    } else {
                                        messagesObject.searchTextPositions = null;
                                    }
                                    return messagesObject;
                                }
                            }).subscribeOn(Schedulers.computation()).subscribe(new SimpleObserver<MessagesObject>() {
                                @Override
                                public void onError(Throwable e) {
                                    ButtonLogger.exception(e);
                                }

                                @Override
                                public void onNext(MessagesObject messagesObject) {
                                    if(view!=null) {
                                        view.searchItemsUpdated(messagesObject);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void unsubscribeForSearchText() {
        // Completing the publisher and nulling it makes the next searchText build a new pipeline;
        // the query in search is left intact.
        if(searchTextSubscription!=null && !searchTextSubscription.isUnsubscribed()) {
            searchTextSubscription.unsubscribe();
        }
        searchTextSubscription=null;
        if(searchPublisher!=null) {
            searchPublisher.onCompleted();
            searchPublisher=null;
        }
    }

    @Override
    public void initState() {
        setState(state);
    }

    @Override
    public void requestMainUser() {
        if(mainUserSubscription!=null && !mainUserSubscription.isUnsubscribed()) {
            mainUserSubscription.unsubscribe();
        }
        Observable<UserItem> observable = Observable.create(new Observable.OnSubscribe<UserItem>() {
            @Override
            public void call(Subscriber<? super UserItem> subscriber) {
                // Skips the database read when the subscriber has already been unsubscribed.
                if(!subscriber.isUnsubscribed()) {
                    if(appContext==null) {
                        subscriber.onError(new Throwable("no context"));
                    } else {
                        try {
                            UserItem userItem = UserItemRepository.getMainUserItem(appContext);
                            if(userItem!=null) {
                                subscriber.onNext(userItem);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new Throwable("no main user"));
                            }
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                }
            }
        });
        mainUserSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<UserItem>() {
                    @Override
                    public void onError(Throwable e) {
                        ButtonLogger.exception(e);
                    }

                    @Override
                    public void onNext(UserItem userItem) {
                        mainUserItem=userItem;
                    }
                });
    }

    @Override
    public void requestConversationItem() {
        if(conversationSubscription!=null && !conversationSubscription.isUnsubscribed()) {
            conversationSubscription.unsubscribe();
        }
        Observable<ConversationItem> observable = getConversationItemObservable();
        conversationSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ConversationItem>() {
                    @Override
                    public void onError(Throwable e) {
                        ButtonLogger.exception(e);
                    }

                    @Override
                    public void onNext(ConversationItem item) {
                        if(view!=null) {
                            view.conversationItemUpdated(item);
                        }
                    }
                });
    }

    @NonNull
    private Observable<ConversationItem> getConversationItemObservable() {
        return Observable.create(new Observable.OnSubscribe<ConversationItem>() {
            @Override
            public void call(Subscriber<? super ConversationItem> subscriber) {
                if(!subscriber.isUnsubscribed()) {
                    if(appContext==null) {
                        subscriber.onError(new Throwable("no context"));
                    } else {
                        try {
                            ConversationItem item = ConversationRepository.getConversationItemForId(appContext, conversationId);
                            if (item != null) {
                                subscriber.onNext(item);
                                subscriber.onCompleted();
                            } else {
                                // A missing conversation is reported as an error, so the view gets
                                // no update and the error is only logged.
                                subscriber.onError(new Throwable("no conversation item"));
                            }
                        } catch (Throwable throwable) {
                            subscriber.onError(throwable);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void requestConversationUsers() {
        if(conversationUserItems!=null && !conversationUserItems.isUnsubscribed()) {
            conversationUserItems.unsubscribe();
        }
        conversationUserItems = getConversationUsersObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<CombinedContact>>() {
                    @Override
                    public void onError(Throwable e) {
                        ButtonLogger.exception(e);
                    }

                    @Override
                    public void onNext(List<CombinedContact> userItems) {
                        if(view!=null) {
                            view.conversationUsersUpdated(userItems);
                        }
                    }
                });
    }

    @NonNull
    private Observable<List<CombinedContact>> getConversationUsersObservable() {
        return Observable.create(new Observable.OnSubscribe<List<CombinedContact>>() {
            @Override
            public void call(Subscriber<? super List<CombinedContact>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if (appContext == null) {
                        subscriber.onError(new Throwable("no context"));
                    } else if (conversationId < 1) {
                        subscriber.onError(new Throwable("wrong conversation id"));
                    } else {
                        try {
                            UserItem userItem = UserItemRepository.getAssistanceUser(appContext);
                            ArrayList<CombinedContact> result = new ArrayList<>();
                            result.add(CombinedContactRepository.getCombinedContactForUserId(appContext, userItem.getId()));
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            // Any exception thrown while reading the user or the contact ends up
                            // here and is only logged by the caller.
                            subscriber.onError(e);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void requestConversationMessages(ConversationMessageAdapter adapter, long[] inserted, long[] updated, long[] deletedTyping, long[] deleted) {
        // The observable is rebuilt on every call with this call's adapter and id arrays, and is
        // kept for search until the next call or requestUpdateScreen replaces it.
        messageObservable = generateMessageObservable(adapter, inserted, updated, deletedTyping, deleted);
        // The previous load is cancelled after the new observable replaces the field, so only the
        // newest result reaches the view.
        if(messagesSubscription!=null && !messagesSubscription.isUnsubscribed()) {
            messagesSubscription.unsubscribe();
        }

        // No observeOn here, unlike requestUpdateScreen, so conversationMessagesUpdated is called
        // on the background thread.
        messagesSubscription = messageObservable
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleObserver<MessagesObject>() {
                    @Override
                    public void onError(Throwable e) {
                        ButtonLogger.exception(e);
                    }

                    @Override
                    public void onNext(MessagesObject messagesObject) {
                        if(view!=null) {
                            view.conversationMessagesUpdated(messagesObject);
                        }
                    }
                });
    }

    @NonNull
    private Observable<MessagesObject> generateMessageObservable(final ConversationMessageAdapter adapter, final long[] inserted, final long[] updated, final long[] deletedTyping, final long[] deleted) {
        return MessageItemRepositoryRx.getAllMessagesForConversationsLazyListUnCached(appContext, conversationId).subscribeOn(Schedulers.io())
                .map(new Func1<List<MessageItem>, MessagesObject>() {
                    @Override
                    public MessagesObject call(List<MessageItem> allMessageItems) {
                        final MessagesObject messagesObject = new MessagesObject();
                        messagesObject.messageItems = allMessageItems;
                        // An empty or null list yields no inserted or updated positions, even when
                        // ids were passed.
                        if(allMessageItems!=null && allMessageItems.size()>0) {
                            // Example: inserted holds id 42 and the new list has 10 items ending
                            // in id 42, so inserted becomes [9].
                            if (inserted != null) {
                                ArrayList<Integer> insertedPositions = new ArrayList<>();
                                collectUpdated(inserted, allMessageItems, insertedPositions);
                                // An empty result leaves the field null rather than setting an
                                // empty list.
                                if (insertedPositions.size() > 0) {
                                    messagesObject.inserted = insertedPositions;
                                }
                            }
                            if (updated != null) {
                                ArrayList<Integer> updatedPositions = new ArrayList<>();
                                collectUpdated(updated, allMessageItems, updatedPositions);
                                if (updatedPositions.size() > 0) {
                                    messagesObject.updated = updatedPositions;
                                }
                            }
                        }


                        List<MessageItem> oldMessages = null;
                        // The adapter's list is read on the background thread when the observable
                        // runs, not when it was built.
                        if(adapter!=null) {
                            oldMessages = adapter.getMessages();
                        }
                        if(oldMessages!=null && oldMessages.size()>0) {
                            if (deleted != null) {
                                ArrayList<Integer> deletedPositions = new ArrayList<>();
                                collectUpdated(deleted, oldMessages, deletedPositions);
                                if (deletedPositions.size() > 0) {
                                    messagesObject.deleted = deletedPositions;
                                }
                            }
                            if (deletedTyping != null) {
                                ArrayList<Integer> deletedPositions = new ArrayList<>();
                                for (long id : deletedTyping) {
                                    int size = oldMessages.size();
                                    // Only the tail of the old list is scanned, stopping at the
                                    // first match from the end. Example: with 100 items, i runs
                                    // from 99 down to 51, which is 49 items; with 10 items it runs
                                    // from 9 down to 0, where the i != -1 test ends the loop.
                                    for (int i = size - 1; i > size - 50 && i != -1; i--) {
                                        MessageItem messageItem = oldMessages.get(i);
                                        if (messageItem.getId() == id) {
                                            deletedPositions.add(i);
                                            break;
                                        }
                                    }
                                }
                                if (deletedPositions.size() > 0) {
                                    messagesObject.deletedTyping = deletedPositions;
                                }
                            }
                        }
                        return messagesObject;
                    }
                });
    }

    @Override
    public void checkTextInDraftMessage() {
        //if draft message contains some text lets set in editor
        if(view!=null) {
            view.updateEditField(draftMessage);
        }
    }

    @Override
    public void saveDraft(final String text) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if(draftMessage!=null) {
                    draftMessage.setText(text);
                    MessageItemRepositoryRx.update(appContext, draftMessage);
                }
            }
        });
    }

    @Override
    public void send(final Editable text) {
        if(text!=null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The current draft is turned into an outgoing type-0 message in place, so
                        // its existing row id makes updateConversation update rather than insert.
                        MessageItem messageItemReady = messageInitialFilling(draftMessage, 0);
                        messageItemReady.setText(text.toString());
                        // A new draft is created only when updateConversation found the
                        // conversation and returned true.
                        if (SupportPresenter.this.updateConversation(messageItemReady)) {
                            createDraftMessage(conversationId);
                        }
                    } catch (Throwable e) {
                        ButtonLogger.exception(e);
                    }
                }
            });
        }
    }

    @Override
    public void searchText(String searchText) {
        search = searchText;
        if(searchPublisher==null) {
            subscribeForSearchText();
        }
        if(searchPublisher!=null) {
            searchPublisher.onNext(searchText);
        }
    }

    @Override
    public void requestUpdateScreen(ConversationMessageAdapter adapter) {
        // Replaces the observable that search reuses with a version that carries no change
        // positions.
        messageObservable = generateMessageObservable(adapter, null, null, null, null);
        Observable<Object> observable = Observable.concat(
                getConversationItemObservable(),
                getConversationUsersObservable(),
                messageObservable);

        if(subscription!=null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Results are routed by their runtime type; the contact list is the only
                        // List emitted, since MessagesObject is not a List.
                        if(o instanceof ConversationItem) {
                            ConversationItem conversationItem = (ConversationItem) o;
                            if(view!=null) {
                                view.conversationItemUpdated(conversationItem);
                            }
                        } else if(o instanceof List) {
                            if(view!=null) {
                                view.conversationUsersUpdated((List<CombinedContact>) o);
                            }
                        } else if(o instanceof MessagesObject) {
                            if(view!=null) {
                                view.conversationMessagesUpdated((MessagesObject) o);
                            }
                        }
                    }
                });
    }

    /**
     * For each id, scans the list from its end and records the index of the last item with that
     * id; ids that are not found are skipped. Positions follow the order of the ids. Example: ids
     * [7, 3] over items with ids [3, 5, 7] give [2, 0].
     */
    private void collectUpdated(long[] updatedIds, List<MessageItem> items, ArrayList<Integer> positions) {
        int size = items.size();
        for (long id : updatedIds) {
            for(int i = size-1; i>=0; i--) {
                MessageItem messageItem = items.get(i);
                if(messageItem.getId()==id) {
                    positions.add(i);
                    break;
                }
            }
        }
    }

    @Override
    public void setState(int state) {
        // Stored even without a view, so that attachView and initState can apply it later.
        this.state = state;
        if(view!=null) {
            switch (state) {
                case KEYBOARD:
                    view.openKeyboard();
                    break;
                default:
                    view.closeKeyboard();
                    break;
            }
        }
    }

    @Override
    public int getLastState() {
        return state;
    }

    @Override
    public void detachView(Context context) {
        view = null;
        AssistanceManager.getAssistanceManager().setStateListener(null);
        if(mainUserSubscription!=null && !mainUserSubscription.isUnsubscribed()) {
            mainUserSubscription.unsubscribe();
        }
        if(conversationSubscription!=null && !conversationSubscription.isUnsubscribed()) {
            conversationSubscription.unsubscribe();
        }
        if(messagesSubscription!=null && !messagesSubscription.isUnsubscribed()) {
            messagesSubscription.unsubscribe();
        }
        if(conversationUserItems!=null && !conversationUserItems.isUnsubscribed()) {
            conversationUserItems.unsubscribe();
        }
        unsubscribeForSearchText();
    }

    @Override
    public void onClicked(int id) {
        if(view!=null) {
            switch (id) {
                case R.id.text_keyboard:
                    setState(KEYBOARD);
                    break;
            }
        }
    }


    /**
     * Reuses this conversation's existing draft row with its text and additional info cleared, or
     * starts a new MessageItem, then inserts it. This class sets state 0 on drafts and state 1 on
     * outgoing messages. It is called from attachView on the caller's thread and from send on the
     * executor.
     */
    private void createDraftMessage( long convId) {
        draftMessage = MessageItemRepository.getDraftMessageForConversation(appContext, convId);
        if (draftMessage != null) {
            draftMessage.setAdditionalInfo(null);
            draftMessage.setText(null);
        } else {
            draftMessage = new MessageItem();
        }
        draftMessage.setConversationId(convId);
        draftMessage.setState(0);
        try {
            MessageItemRepository.insertWithEvent(appContext, draftMessage);
        } catch (Exception ex) {
            // An insert failure is only logged, and draftMessage still refers to the unsaved
            // object.
            ButtonLogger.exception(ex);
        }
    }

    /**
     * Saves the message, inserting it when it has no id yet and updating it otherwise. The
     * conversation then gets this message as its last message and date, is made visible and
     * undeleted, and the message is passed to AssistanceManager.sendText. Returns true only when
     * the conversation exists; the message itself is stored either way.
     */
    private boolean updateConversation(MessageItem messageItem) {
        boolean result = false;
        if (messageItem != null) {
            if (messageItem.getId() == null) {
                MessageItemRepository.insertWithEvent(appContext, messageItem);
            } else {
                MessageItemRepository.updateWithEvent(appContext, messageItem);
            }

            ConversationItem convItem = ConversationRepository.getConversationItemForId(appContext, conversationId);
            if (convItem != null) {
                convItem.setLastMessageDate(messageItem.getDate());
                convItem.setMessageItem(messageItem);
                convItem.setVisibleInChatList(true);
                convItem.setMarkedDeleted(false);
                ConversationRepository.update(appContext, convItem);
                AssistanceManager.getAssistanceManager().sendText(messageItem);
                result = true;
            }
        }
        return result;
    }

    /**
     * Fills in the outgoing fields, with a new random external id on every call, the current time
     * and the main user as sender.
     */
    private MessageItem messageInitialFilling(MessageItem messageItem, int type) {
        if (messageItem == null) {
            messageItem = new MessageItem();
        }
        // Falls back to a synchronous read when requestMainUser's async load has not finished or
        // has failed.
        if (mainUserItem == null) {
            mainUserItem = UserItemRepository.getMainUserItem(appContext);
        }
        messageItem.setExtMessageId(UUID.randomUUID().toString());
        messageItem.setType(type);
        messageItem.setDate(new Date());
        messageItem.setConversationId(conversationId);
        messageItem.setSenderUserId(mainUserItem.getId());
        messageItem.setState(1);
        return messageItem;
    }

    @Override
    public void connectAssistanceDelayed() {
        connectDelayed(mainUserItem);
    }

    private void connectDelayed(final UserItem userItem) {
        // Cancelling a pending disconnect lets a connect override it. Example: disconnect
        // requested at 0 s is due at 2 s; a connect at 1 s cancels it and connects at 2 s.
        if(delayedDisconnectFuture!=null && !delayedDisconnectFuture.isDone() && !delayedDisconnectFuture.isCancelled()) {
            delayedDisconnectFuture.cancel(true);
        }
        // The connect future is not stored, so each call schedules its own connect 1 second later.
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // The user is captured when the task is scheduled; a null user is read from the
                // repository on the executor thread.
                if(userItem==null) {
                    UserItem userItemLocal = UserItemRepository.getMainUserItem(appContext);
                    AssistanceManager.getAssistanceManager().connect(userItemLocal);
                } else {
                    AssistanceManager.getAssistanceManager().connect(userItem);
                }
            }
        }, 1, TimeUnit.SECONDS);
    }

    @Override
    public void disconnectAssistanceDelayed() {
        // Stored so that a later connectDelayed can cancel it while it is still within its 2
        // second delay.
        delayedDisconnectFuture = executor.schedule(new Runnable() {
            @Override
            public void run() {
                AssistanceManager.getAssistanceManager().disconnect();
            }
        }, 2, TimeUnit.SECONDS);
    }

    @Override
    public void startUserTyping() {
        AssistanceManager.getAssistanceManager().startUserTyping();
    }

    @Override
    public void stopUserTyping() {
        AssistanceManager.getAssistanceManager().stopUserTyping();
    }

    @Override
    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
        AssistanceManager.getAssistanceManager().setConversationId(conversationId);
    }

    @Override
    public void setSelectedMessages(ArrayList<Long> selectedMessages) {
        this.selectedMessages = selectedMessages;
    }

    @Override
    public void forwardPreparedMessages(final long convId) {
        if (selectedMessages != null) {
            final ArrayList<Long> selected = selectedMessages;
            selectedMessages = null;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // If the main user cannot be read, nothing is forwarded, but the forwarded
                    // snackbar is still shown.
                    UserItem userItem = UserItemRepository.getMainUserItem(appContext);
                    if (userItem != null) {
                        Date date = new Date();
                        for (Long messageId : selected) {
                            if (messageId != null) {
                                MessageItem messageItem = MessageItemRepository.getMessageItemWithId(appContext, messageId);
                                if (messageItem != null) {
                                    // The copy keeps the source's content fields but gets a new
                                    // external id, the main user as sender, state 1 and the
                                    // support flag cleared.
                                    MessageItem msgItem = new MessageItem();
                                    msgItem.setDate(date);
                                    msgItem.setConversationId(convId);
                                    msgItem.setState(1);
                                    msgItem.setSenderUserId(userItem.getId());
                                    msgItem.setExtMessageId(UUID.randomUUID().toString());
                                    msgItem.setText(messageItem.getText());
                                    msgItem.setType(messageItem.getType());
                                    msgItem.setAdditionalInfo(messageItem.getAdditionalInfo());
                                    msgItem.setAddDelUser(messageItem.getAddDelUser());
                                    msgItem.setGroupingDate(messageItem.getGroupingDate());
                                    msgItem.setHasLocation(messageItem.getHasLocation());
                                    msgItem.setMediaContentItemId(messageItem.getMediaContentItemId());
                                    msgItem.setSupportMessage(false);
                                    MessageItemRepository.insertWithEvent(appContext, msgItem);
                                    ConversationItem conv = ConversationRepository.getConversationItemForId(appContext, convId);
                                    if (conv == null) {
                                        // Ends the task, so the remaining selections and the
                                        // snackbar are skipped.
                                        return;
                                    } else {
                                        // The conversation's last date and message come from the
                                        // new copy, not from the source message.
                                        conv.setLastMessageDate(msgItem.getDate());
                                        conv.setVisibleInChatList(true);
                                        conv.setMessageItem(msgItem);
                                        conv.setMarkedDeleted(false);
                                        ConversationRepository.update(appContext, conv);
                                        // The new message's id is handed to ServiceHelper once the
                                        // conversation has been updated.
                                        ServiceHelper.newIntentSendMessage(appContext, msgItem.getId());
                                        // Advances the shared Date by 10 ms after each forwarded
                                        // message, before it is set on the next copy.
                                        date.setTime(date.getTime() + 10);
                                    }
                                }
                            }
                        }
                    }

                    // Called on the executor thread, not the main thread.
                    if(view!=null) {
                        view.showSnackBar(R.string.messages_forwarded);
                    }
                }
            });
        } else {
            if(view!=null) {
                // With no selection pending, the user is told the forward was cancelled.
                view.showSnackBar(R.string.canceled);
            }
        }
    }

    @Override
    public void onState(int state) {
        handleConnectState(state);
    }

    /**
     * Result carrier built only by this presenter. inserted and updated index into messageItems,
     * while deleted and deletedTyping index into the adapter's previous list; each is null when
     * nothing matched. searchTextPositions is set only by the search path.
     */
    public static class MessagesObject {
        private List<MessageItem> messageItems;
        private List<Integer> inserted;
        private List<Integer> updated;
        private List<Integer> deletedTyping;
        private List<Integer> deleted;
        private Integer[] searchTextPositions;

        public List<MessageItem> getMessageItems() {
            return messageItems;
        }

        public List<Integer> getInserted() {
            return inserted;
        }

        public List<Integer> getUpdated() {
            return updated;
        }

        public List<Integer> getDeletedTyping() {
            return deletedTyping;
        }

        public List<Integer> getDeleted() {
            return deleted;
        }

        public Integer[] getSearchTextPositions() {
            return searchTextPositions;
        }
    }


}
