/*
 * Drives the support chat screen. It loads the main user, the conversation, its single assistance
 * contact and its messages from the repositories on Rx io threads and passes them to the attached
 * view, turning id arrays of changed messages into list positions. attachView must run first,
 * because it stores the application context, the view and the conversation id that later queries
 * read; detachView drops the view and the state listener. Draft saving, sending, forwarding and
 * assistance connect or disconnect run one at a time on a single background executor. Search text
 * is debounced and matched against the last built message query, and connection state from
 * AssistanceManager is forwarded to the view.
 */
package com.solrevik.button.stories.assistance.presenters;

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
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SupportPresenter implements SupportPresenterInterface, AssistanceManager.StateListener {

    private Context appContext;
    private UserItem mainUserItem;

    /**
     * Starts as the NONE view and is set to null by detachView. Every callback checks for null
     * before using it, so results that arrive after detach are dropped.
     */
    private SupportViewInterface view = SupportViewInterface.NONE;

    private Subscription subscription;
    private Subscription mainUserSubscription;
    private Subscription conversationSubscription;
    private Subscription conversationUserItems;
    private Subscription messagesSubscription;

    /**
     * The last message query built by requestConversationMessages or requestUpdateScreen. The
     * search pipeline subscribes to it again, so each search reruns that query with the diff
     * arrays it was built with.
     */
    private Observable<MessagesObject> messageObservable;
    private Subscription searchTextSubscription;

    /**
     * Set by attachView; -1 means no conversation, and the users query rejects any id below 1.
     */
    private long conversationId;
    /**
     * The conversation's draft row. send turns this same object into the outgoing message and then
     * creates a fresh draft.
     */
    private MessageItem draftMessage;
    private PublishSubject<String> searchPublisher;
    /**
     * Kept across detach, so attachView rebuilds the search pipeline when this text is non-empty.
     */
    private String search;

    /**
     * Message ids chosen for forwarding; forwardPreparedMessages takes them and clears this field.
     */
    private ArrayList<Long> selectedMessages;

    private AssistanceManager assistanceManager;

    /**
     * One worker thread, so draft saves, sends, forwards and connect or disconnect calls run in
     * submission order and never touch draftMessage at the same time.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    public void attachView(Context context, SupportViewInterface v, long convId) {

        // Only the application context is stored, so the presenter keeps no reference to the
        // screen's context. A null context keeps the previous one, and if none was ever set the
        // queries fail with a no context error.
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }

        // Loaded asynchronously here; messageInitialFilling fetches it synchronously if it has not
        // arrived by send time.
        if (mainUserItem == null) {
            requestMainUser();
        }

        this.view = v;

        // The Rx repository is checked for a draft first, and a new draft is made only when none
        // is found. createDraftMessage receives convId as an argument, which is why it can run
        // before the field below is updated.
        if (convId != -1) {
            draftMessage = MessageItemRepositoryRx.getDraftMessageForConversation(appContext, convId);

            if (draftMessage == null) {
                createDraftMessage(convId);
            }
        }

        conversationId = convId;

        if (!TextUtils.isEmpty(search)) {
            subscribeForSearchText();
        }

        // Registering returns the current state, so the view shows it at once instead of waiting
        // for the next onState callback.
        int connectState = getAssistanceManager().setStateListener(this);
        handleConnectState(connectState);
    }

    /**
     * Pushes the state to the view and asks it to redraw; a detached view is skipped.
     */
    private void handleConnectState(int connectState) {
        if (view != null) {
            view.setConnectState(connectState);
            view.updateScreen();
        }
    }

    /**
     * Each text is held for 500 ms and dropped if newer text arrives within that time, so typing a
     * and then ab quickly gives one search for ab. The mapper reads the search field rather than
     * the emitted text.
     */
    private void subscribeForSearchText() {
        searchPublisher = PublishSubject.create();

        searchTextSubscription = searchPublisher
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onNext(String newText) {
                        // If no message query has been built yet, this search is dropped, but the
                        // text stays in search for the next call.
                        if (messageObservable != null) {
                            messageObservable.map(new Func1<MessagesObject, MessagesObject>() {
                                @Override
                                public MessagesObject call(MessagesObject messagesObject) {
                                    // Only messages whose type is null or 0 are matched, as a
                                    // case-insensitive substring. For items Hello, hi and a type 1
                                    // Hello, searching HEL gives positions [0]. An empty search
                                    // clears the positions instead.
                                    if (messagesObject.messageItems != null && !TextUtils.isEmpty(search)) {
                                        int size = messagesObject.messageItems.size();
                                        messagesObject.searchTextPositions = null;
                                        String newSearchText = search.toLowerCase();
                                        ArrayList<Integer> searchTextPositionsList = new ArrayList<>();
                                        MessageItem messageItem;
                                        for (int i = 0; i < size; i++) {
                                            messageItem = messagesObject.messageItems.get(i);
                                            if (messageItem.getType() == null || messageItem.getType() == 0) {
                                                String messageText = messageItem.getText();
                                                if (!TextUtils.isEmpty(messageText) && messageText.toLowerCase().contains(newSearchText)) {
                                                    searchTextPositionsList.add(i);
                                                }
                                            }
                                        }
                                        // Positions are indexes into messageItems, in ascending
                                        // order.
                                        messagesObject.searchTextPositions = new Integer[searchTextPositionsList.size()];
                                        searchTextPositionsList.toArray(messagesObject.searchTextPositions);
                                    } else {
                                        messagesObject.searchTextPositions = null;
                                    }

                                    return messagesObject;
                                }
                            }).subscribeOn(Schedulers.io()).subscribe(new SimpleObserver<MessagesObject>() {
                                @Override
                                public void onNext(MessagesObject messagesObject) {
                                    if (view != null) {
                                        view.searchItemsUpdated(messagesObject);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Completing the subject ends the debounce pipeline; a later searchText call builds a new one.
     */
    private void unsubscribeForSearchText() {
        if (searchTextSubscription != null && !searchTextSubscription.isUnsubscribed()) {
            searchTextSubscription.unsubscribe();
        }

        searchTextSubscription = null;

        if (searchPublisher != null) {
            searchPublisher.onCompleted();
            searchPublisher = null;
        }
    }

    @Override
    public void requestMainUser() {
        // Cancels a load that is still running, so only the latest result sets mainUserItem.
        if (mainUserSubscription != null && !mainUserSubscription.isUnsubscribed()) {
            mainUserSubscription.unsubscribe();
        }

        // Emits the main user once, or signals an error when there is no context, no main user, or
        // the repository throws.
        Observable<UserItem> observable = Observable.create(new Observable.OnSubscribe<UserItem>() {
            @Override
            public void call(Subscriber<? super UserItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if (appContext == null) {
                        subscriber.onError(new Throwable("no context"));
                    } else {
                        try {
                            UserItem userItem = UserItemRepository.getMainUserItem(appContext);
                            if (userItem != null) {
                                subscriber.onNext(userItem);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new Throwable("no main user"));
                            }
                        } catch (Throwable th) {
                            subscriber.onError(th);
                        }
                    }
                }
            }
        });

        // The read runs on io and the field is assigned on the main thread.
        mainUserSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<UserItem>() {
                    @Override
                    public void onNext(UserItem userItem) {
                        mainUserItem = userItem;
                    }
                });
    }

    @Override
    public void requestConversationItem() {
        // Cancels a previous request that is still running, so an older result cannot reach the
        // view after a newer one.
        if (conversationSubscription != null && !conversationSubscription.isUnsubscribed()) {
            conversationSubscription.unsubscribe();
        }

        conversationSubscription = getConversationItemObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ConversationItem>() {
                    @Override
                    public void onNext(ConversationItem conversationItem) {
                        if (view != null) {
                            view.conversationItemUpdated(conversationItem);
                        }
                    }
                });
    }

    @NonNull
    private Observable<ConversationItem> getConversationItemObservable() {
        // Reads conversationId when subscribed, not when built. A missing conversation ends in an
        // error, not an empty result.
        return Observable.create(new Observable.OnSubscribe<ConversationItem>() {
            @Override
            public void call(Subscriber<? super ConversationItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if (appContext == null) {
                        subscriber.onError(new Throwable("no context"));
                    } else {
                        try {
                            ConversationItem conversationItem = ConversationRepository.getConversationItemForId(appContext, conversationId);
                            if (conversationItem != null) {
                                subscriber.onNext(conversationItem);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new Throwable("no conversation item"));
                            }
                        } catch (Throwable th) {
                            subscriber.onError(th);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void requestConversationUsers() {
        if (conversationUserItems != null && !conversationUserItems.isUnsubscribed()) {
            conversationUserItems.unsubscribe();
        }

        // Same cancel-then-load pattern as the conversation request, with the list delivered on
        // the main thread.
        conversationUserItems = getConversationUsersObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<CombinedContact>>() {
                    @Override
                    public void onNext(List<CombinedContact> combinedContacts) {
                        if (view != null) {
                            view.conversationUsersUpdated(combinedContacts);
                        }
                    }
                });
    }

    @NonNull
    private Observable<List<CombinedContact>> getConversationUsersObservable() {
        // On success emits a list with exactly one item, the assistance user's combined contact.
        // If there is no assistance user, getId throws, and that is caught and reported as an
        // error.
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
                            UserItem assistanceUser = UserItemRepository.getAssistanceUser(appContext);
                            ArrayList<CombinedContact> contacts = new ArrayList<>();
                            CombinedContact contact = CombinedContactRepository.getCombinedContactForUserId(appContext, assistanceUser.getId());
                            contacts.add(contact);

                            subscriber.onNext(contacts);
                            subscriber.onCompleted();
                        } catch (Throwable th) {
                            subscriber.onError(th);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void requestConversationMessages(final ConversationMessageAdapter adapter, long[] inserted, long[] updated, long[] deletedTyping, long[] deleted) {

        // Rebuilt on every call, so the diff arrays and conversation id of this call are used.
        messageObservable = generateMessageObservable(adapter, inserted, updated, deletedTyping, deleted);

        // Cancels the previous message load so that only the newest diff reaches the view.
        if (messagesSubscription != null && !messagesSubscription.isUnsubscribed()) {
            messagesSubscription.unsubscribe();
        }

        // No observeOn is applied, so conversationMessagesUpdated runs on an io thread, unlike the
        // conversation and users requests.
        messagesSubscription = messageObservable
                .subscribeOn(Schedulers.io())
                .subscribe(new SimpleObserver<MessagesObject>() {
                    @Override
                    public void onNext(MessagesObject messagesObject) {

                        if (view != null) {
                            view.conversationMessagesUpdated(messagesObject);
                        }
                    }
                });
    }

    /**
     * Loads the conversation's messages and turns the id arrays into positions. Inserted and
     * updated ids are looked up in the freshly loaded list. Deleted and deletedTyping ids are
     * looked up in the adapter's current list, which still holds the removed rows. For loaded ids
     * [5, 7, 9] and inserted [9], inserted becomes [2]. A list that would be empty stays null, and
     * an empty load skips inserted and updated entirely.
     */
    @NonNull
    private Observable<MessagesObject> generateMessageObservable(final ConversationMessageAdapter adapter, final long[] inserted, final long[] updated, final long[] deletedTyping, final long[] deleted) {
        return MessageItemRepositoryRx.getAllMessagesForConversationsLazyListUnCached(appContext, conversationId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<MessageItem>, MessagesObject>() {
                    @Override
                    public MessagesObject call(List<MessageItem> messageItems) {
                        MessagesObject messagesObject = new MessagesObject();
                        messagesObject.messageItems = messageItems;
                        if (messageItems != null && messageItems.size() > 0) {
                            ArrayList<Integer> insertedList;
                            ArrayList<Integer> updatedList;
                            if (inserted != null) {
                                insertedList = new ArrayList<>();
                                collectUpdated(inserted, messageItems, insertedList);

                                if (insertedList.size() > 0) {
                                    messagesObject.inserted = insertedList;
                                }

                            }

                            if (updated != null) {
                                updatedList = new ArrayList<>();
                                collectUpdated(updated, messageItems, updatedList);

                                if (updatedList.size() > 0) {
                                    messagesObject.updated = updatedList;
                                }
                            }

                        }

                        // A null adapter or an empty adapter list leaves deleted and deletedTyping
                        // null.
                        List<MessageItem> adapterItems = null;
                        if (adapter != null) {
                            adapterItems = adapter.getMessages();
                        }

                        if (adapterItems != null && adapterItems.size() > 0) {
                            ArrayList<Integer> deletedList;
                            if (deleted != null) {
                                deletedList = new ArrayList<>();

                                collectUpdated(deleted, adapterItems, deletedList);

                                if (deletedList.size() > 0) {
                                    messagesObject.deleted = deletedList;
                                }

                            }
                            // Each typing id is searched only near the end of the list, because
                            // the loop stops at index size - 49. With 100 items it checks indexes
                            // 99 down to 51; with 10 items it checks all of 9 down to 0. Ids not
                            // found add nothing.
                            if (deletedTyping != null) {
                                ArrayList<Integer> deletedTypingList = new ArrayList<>();

                                MessageItem item;
                                int adapterIndex;
                                int size = adapterItems.size();

                                for (long delTypingId : deletedTyping) {
                                    adapterIndex = size - 1;
                                    while (adapterIndex > size - 50 && adapterIndex != -1) {

                                        item = adapterItems.get(adapterIndex);
                                        if (item.getId() == delTypingId) {
                                            deletedTypingList.add(adapterIndex);
                                            break;
                                        } else {
                                            adapterIndex--;
                                        }
                                    }
                                }

                                if (deletedTypingList.size() > 0) {
                                    messagesObject.deletedTyping = deletedTypingList;
                                }
                            }
                        }

                        return messagesObject;
                    }
                });
    }

    /**
     * Hands the current draft to the view to fill the input field. The draft stays null if
     * attachView was given -1.
     */
    @Override
    public void checkTextInDraftMessage() {
        if (view != null) {
            view.updateEditField(draftMessage);
        }
    }

    /**
     * draftMessage is read when the task runs, so a save queued after a send edits the draft that
     * send created, if it created one. With no draft, nothing is saved.
     */
    @Override
    public void saveDraft(final String text) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (draftMessage != null) {
                    draftMessage.setText(text);
                    MessageItemRepositoryRx.update(appContext, draftMessage);
                }
            }
        });
    }

    /**
     * A null Editable does nothing. The draft row itself becomes the outgoing message, so it keeps
     * its id and is updated rather than inserted. A new draft is made only after the conversation
     * is found and updated. Any exception, including one from a missing main user, is logged and
     * ends the task.
     */
    @Override
    public void send(final Editable text) {
        if (text != null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        MessageItem messageItemReady = messageInitialFilling(draftMessage, 0);
                        messageItemReady.setText(text.toString());
                        if (updateConversation(messageItemReady)) {

                            createDraftMessage(conversationId);
                        }
                    } catch (Throwable e) {
                        ButtonLogger.exception(e);
                    }
                }
            });
        }
    }

    /**
     * Stores the text for the mapper, builds the pipeline on first use and pushes the text into
     * the debounce. An empty text that reaches the mapper clears the positions.
     */
    @Override
    public void searchText(String text) {
        search = text;

        if (searchPublisher == null) {
            subscribeForSearchText();
        }

        if (searchPublisher != null) {
            searchPublisher.onNext(text);
        }

    }

    @Override
    public void requestUpdateScreen(ConversationMessageAdapter adapter) {
        // Replaces the cached message observable with one that carries no diff arrays. Later
        // requestConversationMessages calls replace it.
        messageObservable = generateMessageObservable(adapter, null, null, null, null);

        // concat subscribes to the three queries one after another, so the view gets the
        // conversation, then the users, then the messages. An error in one, such as a missing
        // conversation or an id below 1, ends the sequence, and the later parts are not emitted.
        Observable<?> observables =
                Observable.concat(getConversationItemObservable(),
                        getConversationUsersObservable(),
                        messageObservable);

        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        subscription = observables
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>() {

                    // Dispatches by runtime type. The users arrive as a raw List, and
                    // MessagesObject is not a List, so the branches cannot overlap.
                    @Override
                    public void onNext(Object o) {

                        if (o instanceof ConversationItem) {

                            ConversationItem conversationItem = (ConversationItem) o;

                            if (view != null) {
                                view.conversationItemUpdated(conversationItem);
                            }

                        } else if (o instanceof List) {

                            if (view != null) {
                                view.conversationUsersUpdated((List) o);
                            }

                        } else if (o instanceof MessagesObject) {

                            if (view != null) {
                                view.conversationMessagesUpdated((MessagesObject) o);
                            }

                        }
                    }

                });

    }

    /**
     * For each id, scans items from the last index down and records the first match, so the
     * highest index wins for duplicate ids. Ids not found add nothing. Positions follow the order
     * of values: ids [9, 5] over items with ids [5, 7, 9] give [2, 0].
     */
    private void collectUpdated(long[] values, List<MessageItem> items, ArrayList<Integer> collection) {
        int size = items.size();
        MessageItem item;
        int layoutPosition;
        for (long val : values) {
            layoutPosition = size - 1;
            while (layoutPosition >= 0) {
                item = items.get(layoutPosition);
                if (item.getId() == val) {
                    collection.add(layoutPosition);
                    break;
                } else {
                    layoutPosition--;
                }
            }
        }
    }

    /**
     * With view set to null, callbacks still in flight skip the view. The search text is kept for
     * the next attach.
     */
    @Override
    public void detachView(Context context) {
        view = null;
        getAssistanceManager().setStateListener(null);

        if (mainUserSubscription != null && !mainUserSubscription.isUnsubscribed()) {
            mainUserSubscription.unsubscribe();
        }

        if (conversationSubscription != null && !conversationSubscription.isUnsubscribed()) {
            conversationSubscription.unsubscribe();
        }

        if (messagesSubscription != null && !messagesSubscription.isUnsubscribed()) {
            messagesSubscription.unsubscribe();
        }

        if (conversationUserItems != null && !conversationUserItems.isUnsubscribed()) {
            conversationUserItems.unsubscribe();
        }

        unsubscribeForSearchText();

    }

    /**
     * Reuses an existing draft row for the conversation, clearing its text and additional info, or
     * makes a new one. The draft is stored with state 0, while messageInitialFilling gives
     * outgoing messages state 1. An insert failure is only logged, so draftMessage stays set even
     * if it was not saved.
     */
    private void createDraftMessage(long conversationId) {
        draftMessage = MessageItemRepository.getDraftMessageForConversation(appContext, conversationId);
        if (draftMessage != null) {
            draftMessage.setAdditionalInfo(null);
            draftMessage.setText(null);
        } else {
            draftMessage = new MessageItem();
        }

        draftMessage.setConversationId(conversationId);
        draftMessage.setState(0);

        try {
            MessageItemRepository.insertWithEvent(appContext, draftMessage);
        } catch (Exception ex) {
            ButtonLogger.exception(ex);
        }
    }

    /**
     * Saves the message, inserting it when it has no id and updating it otherwise. It then makes
     * the message the conversation's last message and shows the conversation again in the chat
     * list before handing it to the assistance manager. Returns false and sends nothing when the
     * message is null or the conversation is not found; in the second case the message is still
     * saved.
     */
    private boolean updateConversation(MessageItem updateMessage) {

        if (updateMessage != null) {
            // update

            if (updateMessage.getId() == null) {
                MessageItemRepository.insertWithEvent(appContext, updateMessage);
            } else {
                MessageItemRepository.updateWithEvent(appContext, updateMessage);
            }

            ConversationItem conversationItem = ConversationRepository.getConversationItemForId(appContext, conversationId);
            if (conversationItem != null) {

                conversationItem.setLastMessageDate(updateMessage.getDate());
                conversationItem.setMessageItem(updateMessage);
                conversationItem.setVisibleInChatList(true);
                conversationItem.setMarkedDeleted(false);
                ConversationRepository.update(appContext, conversationItem);

                sendMessage(updateMessage);
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the sending fields on the given item, or on a new one if it is null: a new random
     * external id, the type, the current date, the current conversation, the main user as sender
     * and state 1. Throws if no main user can be found.
     */
    private MessageItem messageInitialFilling(MessageItem messageItem, int messageType) {
        if (messageItem == null) {
            messageItem = new MessageItem();
        }

        if (mainUserItem == null) {
            mainUserItem = UserItemRepository.getMainUserItem(appContext);
        }

        messageItem.setExtMessageId(UUID.randomUUID().toString());
        messageItem.setType(messageType);
        messageItem.setDate(new Date());
        messageItem.setConversationId(conversationId);
        messageItem.setSenderUserId(mainUserItem.getId());
        messageItem.setState(1);

        return messageItem;
    }

    /**
     * Connect and disconnect go through the executor, so they run off the calling thread and after
     * any sends already queued.
     */
    @Override
    public void connectAssistance() {

        executor.submit(new Runnable() {
            @Override
            public void run() {
                getAssistanceManager().connectToChat();
            }
        });

    }

    @Override
    public void disconnectAssistance() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                getAssistanceManager().disconnect();
            }
        });
    }

    /**
     * Typing start and stop are called directly on the caller's thread, not through the executor.
     */
    @Override
    public void startUserTyping() {
        getAssistanceManager().startUserTyping();
    }

    @Override
    public void stopUserTyping() {
        getAssistanceManager().stopUserTyping();
    }

    @Override
    public void setSelectedMessages(ArrayList<Long> selectedMessages) {
        this.selectedMessages = selectedMessages;
    }

    /**
     * The selection is taken and cleared before the task runs, so a repeated call without a new
     * selection shows the canceled message.
     */
    @Override
    public void forwardPreparedMessages(final long conversationId) {
        if (selectedMessages != null) {
            final ArrayList<Long> selected = selectedMessages;
            selectedMessages = null;

            executor.submit(new Runnable() {
                @Override
                public void run() {
                    UserItem mainUser = UserItemRepository.getMainUserItem(appContext);

                    if (mainUser != null) {
                        // One Date object serves the whole batch and is advanced after each copy
                        // is recorded.
                        Date date = new Date();
                        for (Long selectedId : selected) {
                            if (selectedId != null) {
                                MessageItem selectedMessage = MessageItemRepository.getMessageItemWithId(appContext, selectedId);

                                if (selectedMessage != null) {
                                    // A fresh message with a new external id and the main user as
                                    // sender. Text, type, media and the other content fields come
                                    // from the original, and the support flag is cleared.
                                    MessageItem item = new MessageItem();

                                    item.setDate(date);
                                    item.setConversationId(conversationId);
                                    item.setState(1);
                                    item.setSenderUserId(mainUser.getId());
                                    item.setExtMessageId(UUID.randomUUID().toString());

                                    item.setText(selectedMessage.getText());
                                    item.setType(selectedMessage.getType());
                                    item.setAdditionalInfo(selectedMessage.getAdditionalInfo());
                                    item.setAddDelUser(selectedMessage.getAddDelUser());
                                    item.setGroupingDate(selectedMessage.getGroupingDate());
                                    item.setHasLocation(selectedMessage.getHasLocation());
                                    item.setMediaContentItemId(selectedMessage.getMediaContentItemId());
                                    item.setSupportMessage(false);

                                    MessageItemRepository.insertWithEvent(appContext, item);

                                    ConversationItem conversationItem = ConversationRepository.getConversationItemForId(appContext, conversationId);
                                    if (conversationItem != null) {

                                        conversationItem.setLastMessageDate(item.getDate());
                                        conversationItem.setVisibleInChatList(true);
                                        // The conversation preview and last date come from the
                                        // new copy.
                                        conversationItem.setMessageItem(item);
                                        conversationItem.setMarkedDeleted(false);
                                        ConversationRepository.update(appContext, conversationItem);

                                        // Passes the copy's id, read after the insert, to the send
                                        // service.
                                        ServiceHelper.newIntentSendMessage(appContext, item.getId());

                                        date.setTime(date.getTime() + 10); // для сохранения оригинальной сортировки.
                                    } else {
                                        // A missing target conversation ends the whole task at
                                        // once: later selected messages are skipped and no snack
                                        // bar is shown.
                                        return;
                                    }
                                }
                            }
                        }

                    }
                    // Also reached when there is no main user, in which case nothing was
                    // forwarded.
                    if (view != null) {
                        view.showSnackBar(R.string.messages_forwarded);
                    }
                }
            });
        } else {
            if (view != null) {
                view.showSnackBar(R.string.canceled);
            }
        }
    }

    @Override
    public void sendMessage(final MessageItem messageItemReady) {
        getAssistanceManager().sendText(messageItemReady);
    }

    /**
     * Called by AssistanceManager when the connection state changes; the state is shown the same
     * way as at attach.
     */
    @Override
    public void onState(int state) {
        handleConnectState(state);
    }

    /**
     * Fetched on first use with whatever appContext holds at that moment, then cached for later
     * calls.
     */
    private AssistanceManager getAssistanceManager() {
        if (assistanceManager == null) {
            assistanceManager = AssistanceManager.getInstance(appContext);
        }

        return assistanceManager;
    }

    /**
     * The result handed to the view: the loaded messages plus position lists. Each list is null
     * when it would be empty or was not requested, and searchTextPositions is filled only by the
     * search pipeline.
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
