/*
 * Drives a conversation screen: it loads the conversation row, its participants and its messages
 * from repositories on RxJava background schedulers and hands the results to a
 * ConversationViewInterface. It also keeps a draft row per conversation, writes outgoing text,
 * shared contacts and forwarded messages, and starts media conversion and mute requests as service
 * intents. attachView must come first, because it sets the application context that every
 * repository call and observable reads, and it restores the input-panel state and any pending
 * search. The conversation and participant observables read conversationId when subscribed, while
 * the message observable captures it when it is built. detachView swaps the view for
 * ConversationViewInterface.NONE and cancels several of the running subscriptions.
 */
package com.solrevik.button.stories.conversation.presenters.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextUtils;

import com.solrevik.button.BaseActivity;
import com.solrevik.button.R;
import com.solrevik.button.ServiceHelper;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.ConversationUserItemRepository;
import com.solrevik.button.db.model.repository.MediaContentItemRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.MessageItemRepositoryRx;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.location.LocationManager;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.media.services.MediaFilesConverterService;
import com.solrevik.button.network.amazon.button.S3TransferHelper;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.conversation.adapters.ConversationMessageAdapter;
import com.solrevik.button.stories.conversation.utils.MessageStatusManager;
import com.solrevik.button.utils.ButtonTextUtils;
import com.solrevik.button.utils.ConversationUtils;
import com.solrevik.button.utils.ExecutorUtils;
import com.solrevik.button.utils.MediaUploadManager;
import com.solrevik.button.utils.UserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * conversationId, state, search and selectedMessages are not cleared by detachView, so reattaching
 * to the same conversation restores the open input panel, the selection and the search.
 */
public class ConversationPresenter implements ConversationPresenterInterface
{
    /**
     * Input-panel states that setState stores and applies. KEYBOARD_CLOSED has no case of its own
     * in setState, so it and any unknown value take the default branch, which hides every panel.
     */
    public static final int KEYBOARD = 0;
    public static final int KEYBOARD_CLOSED = 1;
    public static final int EMOJI_KEYBOARD = 2;
    public static final int SELECT_MEDIA_FROM_KEYBOARD = 3;
    public static final int SELECT_CAMERA = 4;
    public static final int RECORD_AUDIO_KEYBOARD = 5;
    public static final int SHARE_CONTACT_KEYBOARD = 6;
    /**
     * Starts as NONE and detachView resets it to NONE, so callbacks that arrive with no attached
     * view go there instead of to a null reference, unless attachView itself is given null.
     */
    private ConversationViewInterface view = ConversationViewInterface.NONE;
    /**
     * Application context taken in attachView. Repository calls and Rx pipelines read this field;
     * the observables emit a "no context" error if it is still null when they run.
     */
    private Context context;
    /**
     * Unsent message row for the current conversation. send reuses this row as the outgoing
     * message, and createDraftMessage then replaces it with a fresh draft.
     */
    private MessageItem draftMessage;

    /**
     * Participant seqs from setUsers, read only by ensureConversation when conversationId is -1.
     */
    private List<String> usersSeqs;

    /**
     * Cached main user, filled asynchronously by requestMainUser or synchronously by
     * messageInitialFilling if it is still null when a message is built.
     */
    private UserItem mainUserItem;

    private S3TransferHelper transferHelper;
    /**
     * Each load keeps its own Subscription, so repeating a request first cancels the previous one
     * and a stale result cannot reach the view after a newer one.
     */
    private Subscription messagesSubscription;
    private Subscription conversationSubscription;
    private Subscription mainUserSubscription;
    private Subscription conversationUserItems;
    private Subscription subscription;
    /**
     * Last message-loading pipeline built by requestConversationMessages or requestUpdateScreen.
     * Each debounced search subscribes to it again and maps its result through processMessage.
     */
    private Observable<MessagesObject> messageObservable;
    private Subscription callSubscription;

    /**
     * Starts at 0, which is KEYBOARD. attachView switches it to KEYBOARD_CLOSED whenever the
     * incoming conversationId differs from the stored one, so a first attach with id 0 would keep
     * KEYBOARD.
     */
    private int state;
    /**
     * Created lazily by searchText or attachView, and completed and dropped by detachView, so each
     * attach cycle gets its own subject and debounce subscription.
     */
    private PublishSubject<SearchObject> searchPublisher;
    private Subscription searchTextSubscription;

    /**
     * Last search text. attachView re-subscribes for search when it is non-empty; resetSearch only
     * clears the text.
     */
    private String search;
    /**
     * -1 means no conversation row exists yet; ensureConversation creates one from usersSeqs and
     * stores its id here.
     */
    private long conversationId;
    /**
     * Read from the call_available resource once, guarded by inited, and only when an attach finds
     * the audio panel open.
     */
    private boolean callAvailable;
    private boolean inited;
    /**
     * Message ids picked for forwarding. forwardPreparedMessages takes them once and sets the
     * field back to null.
     */
    private ArrayList<Long> selectedMessages;


    /**
     * Order matters: the context field is set before requestMainUser and createDraftMessage run,
     * since both read it, and the old conversationId is compared before it is overwritten.
     */
    @Override
    public void attachView(Context context, ConversationViewInterface view, long conversationId)
    {
        this.context = context.getApplicationContext();
        // The shared S3 transfer helper is fetched and initialised once per presenter, not on
        // every attach.
        if (transferHelper == null)
        {
            transferHelper = S3TransferHelper.getInstance();
            transferHelper.init(context);
        }

        // The main user is requested only if it is not cached yet; the request finishes later on
        // the main thread.
        if (mainUserItem == null)
        {
            requestMainUser();
        }

        this.view = view;
        // Switching conversations drops the message selection and closes all panels. For example,
        // a presenter last attached to 5 and now attached to 7 starts with KEYBOARD_CLOSED, while
        // reattaching to 5 keeps the saved state.
        if (this.conversationId != conversationId)
        {
            selectedMessages = null;
            state = KEYBOARD_CLOSED;
        }


        // With -1 no draft is loaded here; ensureConversation creates the conversation and its
        // draft once a message is sent.
        if (conversationId != -1)
        {
            // An existing draft row is reused; otherwise createDraftMessage builds and inserts one
            // for the given id, which does not depend on the field assigned below.
            draftMessage = MessageItemRepositoryRx.getDraftMessageForConversation(context, conversationId);
            if (draftMessage == null)
            {
                createDraftMessage(conversationId);
            }
        }
        this.conversationId = conversationId;

        // A search survived the last detach, which tore down the debounce subscription, so it is
        // rebuilt here for later searchText calls.
        if (!TextUtils.isEmpty(search))
        {
            subscribeForSearchText();
        }

        // The audio panel is not restored while CallManager reports any state other than 0 and
        // calls are enabled; the text keyboard opens instead.
        if (state == RECORD_AUDIO_KEYBOARD)
        {
            if (!inited)
            {
                inited = true;
                callAvailable = this.context.getResources().getBoolean(R.bool.call_available);
            }
            if (callAvailable)
            {
                if (CallManager.getInstance(this.context).getState() != 0)
                {
                    state = KEYBOARD;
                }
            }
        }
        // Reapplies the stored or adjusted state to the newly attached view.
        setState(state);

    }

    /**
     * The 500 ms debounce lets only the last query of a burst through: typing "a", "ab", "abc" 100
     * ms apart produces one pass with "abc". Each pass resubscribes to messageObservable and marks
     * matches on the computation scheduler; no observeOn is applied, so searchItemsUpdated runs on
     * a background thread.
     */
    private void subscribeForSearchText()
    {
        searchPublisher = PublishSubject.create();
        searchTextSubscription = searchPublisher.debounce(500, TimeUnit.MILLISECONDS).subscribe(new SimpleObserver<SearchObject>()
        {
            @Override
            public void onNext(SearchObject newSearchObject)
            {
                // If no message load has been requested yet, the query is dropped, not queued; the
                // next searchText call has to repeat it.
                if (messageObservable != null)
                {
                    final String searchText = newSearchObject.text;
                    final long messageId = newSearchObject.messageId;
                    messageObservable.map(new Func1<MessagesObject, MessagesObject>()
                    {
                        @Override
                        public MessagesObject call(MessagesObject messagesObject)
                        {
                            return processMessage(messagesObject, searchText, messageId);
                        }
                    }).subscribeOn(Schedulers.computation()).subscribe(new SimpleObserver<MessagesObject>()
                    {
                        @Override
                        public void onNext(MessagesObject messagesObject)
                        {
                            view.searchItemsUpdated(messagesObject);
                        }
                    });
                }
            }
        });
    }

    /**
     * Mutates and returns the same object. It collects the indices of plain-text messages whose
     * lower-cased text contains the lower-cased query, and sets scrollPosition to the matching
     * index of messageId. For texts ["Hi", photo, "hello"] and query "H", positions are [0, 2],
     * and if messageId is the third item's id, scrollPosition becomes 2.
     */
    private MessagesObject processMessage(MessagesObject messagesObject, String searchText, long messageId)
    {
        // A null list or an empty query sets positions to null, meaning no search highlighting;
        // scrollPosition is left as it was.
        if (messagesObject.messageItems == null || TextUtils.isEmpty(searchText))
        {
            messagesObject.searchTextPositions = null;
        }
        else
        {
            int size = messagesObject.messageItems.size();
            messagesObject.searchTextPositions = null;
            String searchTextLower = searchText.toLowerCase();
            ArrayList<Integer> integers = new ArrayList<>();
            for (int i = 0; i < size; i++)
            {
                MessageItem messageItem = messagesObject.messageItems.get(i);
                // A null type counts as 0, so untyped messages are searched like text messages.
                int type = messageItem.getType() == null ? 0 : messageItem.getType();
                // only plain text messages are searched
                if (type == 0)
                {
                    String text = messageItem.getText();
                    if (!TextUtils.isEmpty(text) && text.toLowerCase().contains(searchTextLower))
                    {
                        integers.add(i);
                        // -1 means no target message, so scrollPosition is not touched.
                        if (messageId != -1)
                        {
                            long id = messageItem.getId();
                            if (messageId == id)
                            {
                                messagesObject.scrollPosition = i;
                            }
                        }
                    }
                }
            }

            // A non-empty query with no matches yields an empty array, not null, which keeps
            // "searched, nothing found" apart from "no search".
            messagesObject.searchTextPositions = new Integer[integers.size()];
            integers.toArray(messagesObject.searchTextPositions);
        }
        return messagesObject;
    }

    /**
     * Pushes the stored state to the view again without changing it.
     */
    @Override
    public void initState()
    {
        setState(state);
    }

    /**
     * Any earlier request is cancelled first, so only the latest lookup can assign mainUserItem.
     * On an error onNext is not called and the cached value stays as it was.
     */
    @Override
    public void requestMainUser()
    {
        if (mainUserSubscription != null && !mainUserSubscription.isUnsubscribed())
        {
            mainUserSubscription.unsubscribe();
        }

        Observable<UserItem> userItemObservable = Observable.create(new Observable.OnSubscribe<UserItem>()
        {
            @Override
            public void call(Subscriber<? super UserItem> subscriber)
            {
                // Skips the database read when the subscriber has already gone.
                if (!subscriber.isUnsubscribed())
                {
                    if (context == null)
                    {
                        subscriber.onError(new Throwable("no context"));
                    }
                    else
                    {
                        try
                        {
                            UserItem userItem = UserItemRepository.getMainUserItem(context);
                            if (userItem != null)
                            {
                                subscriber.onNext(userItem);
                                subscriber.onCompleted();
                            }
                            else
                            {
                                subscriber.onError(new Throwable("no main user"));
                            }

                        }
                        catch (Throwable throwable)
                        {
                            subscriber.onError(throwable);
                        }
                    }
                }
            }
        });


        // Reads on the computation scheduler and assigns mainUserItem on the main thread.
        mainUserSubscription = userItemObservable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<UserItem>()
        {
            @Override
            public void onNext(UserItem userItem)
            {
                mainUserItem = userItem;
            }
        });

    }

    /**
     * Loads the row for the current conversationId and passes it to the view on the main thread; a
     * missing row ends in onError, so the view is not called.
     */
    @Override
    public void requestConversationItem()
    {
        if (conversationSubscription != null && !conversationSubscription.isUnsubscribed())
        {
            conversationSubscription.unsubscribe();
        }
        Observable<ConversationItem> conversationItemObservable = getConversationItemObservable();
        conversationSubscription = conversationItemObservable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<ConversationItem>()
        {
            @Override
            public void onNext(ConversationItem conversationItem)
            {
                view.conversationItemUpdated(conversationItem);
            }
        });
    }

    /**
     * conversationId and context are read when the observable is subscribed, not when it is
     * created. For a row whose state is null or 0, the avatar's media item is looked up and handed
     * to prepareMediaContentItem before the row is emitted.
     */
    @NonNull
    private Observable<ConversationItem> getConversationItemObservable()
    {
        return Observable.create(new Observable.OnSubscribe<ConversationItem>()
        {
            @Override
            public void call(Subscriber<? super ConversationItem> subscriber)
            {
                if (!subscriber.isUnsubscribed())
                {
                    if (context == null)
                    {
                        subscriber.onError(new Throwable("no context"));
                    }
                    else
                    {
                        try
                        {
                            ConversationItem conversationItem = ConversationRepository.getConversationItemForId(context, conversationId);
                            if (conversationItem != null)
                            {
                                if (conversationItem.getState() == null || conversationItem.getState() == 0)
                                {
                                    String extAvatarId = conversationItem.getExtAvatarId();
                                    if (!TextUtils.isEmpty(extAvatarId))
                                    {
                                        MediaContentItem mediaContentItem = MediaContentItemRepository.getMediaContentItemWithExtId(context, conversationItem.getExtAvatarId());
                                        if (mediaContentItem != null)
                                        {
                                            prepareMediaContentItem(conversationItem, mediaContentItem);
                                        }
                                    }
                                }
                                subscriber.onNext(conversationItem);
                                subscriber.onCompleted();
                            }
                            else
                            {
                                subscriber.onError(new Throwable("no conversation item"));
                            }

                        }
                        catch (Throwable throwable)
                        {
                            subscriber.onError(throwable);
                        }
                    }
                }
            }
        });
    }

    /**
     * A media state of 3 starts ServiceHelper.newIntentInitSetChat at once. In every other case
     * that call is deferred to a listener that fires it when onState reports 3: state 2 only
     * attaches the listener to the existing entry, and any other state also queues the item for
     * upload, with false as the last argument.
     */
    private void prepareMediaContentItem(final ConversationItem conversationItem, MediaContentItem mediaContentItem)
    {
        if (mediaContentItem.getState() == 3)
        {
            ServiceHelper.newIntentInitSetChat(context, conversationItem.getId());
        }
        else
        {
            if (mediaContentItem.getState() != 2)
            {
                MediaUploadManager.getInstance(context).addToUploadQueue(mediaContentItem, new MediaUploadManager.MediaStateListener()
                {
                    @Override
                    public void onState(int state)
                    {
                        if (state == 3)
                        {
                            ServiceHelper.newIntentInitSetChat(context, conversationItem.getId());
                        }
                    }
                }, false);
            }
            else
            {
                MediaUploadManager.getInstance(context).addListener(mediaContentItem, new MediaUploadManager.MediaStateListener()
                {
                    @Override
                    public void onState(int state)
                    {
                        if (state == 3)
                        {
                            ServiceHelper.newIntentInitSetChat(context, conversationItem.getId());
                        }
                    }
                });
            }
        }
    }


    /**
     * Participants are read on the io scheduler and delivered to the view on the main thread.
     */
    @Override
    public void requestConversationUsers()
    {
        if (conversationUserItems != null && !conversationUserItems.isUnsubscribed())
        {
            conversationUserItems.unsubscribe();
        }
        Observable<List<CombinedContact>> listObservable = createConversationUsersObservable();
        conversationUserItems = listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<CombinedContact>>()
                {
                    @Override
                    public void onNext(List<CombinedContact> contacts)
                    {
                        view.conversationUsersUpdated(contacts);
                    }
                });
    }

    /**
     * Ids below 1, including -1 for a conversation not yet created, end in an error. A null list
     * from the repository yields an empty contact list, and entries with a null user id are
     * skipped before the contacts are fetched by user id.
     */
    @NonNull
    private Observable<List<CombinedContact>> createConversationUsersObservable()
    {
        return Observable.create(new Observable.OnSubscribe<List<CombinedContact>>()
        {
            @Override
            public void call(Subscriber<? super List<CombinedContact>> subscriber)
            {
                if (!subscriber.isUnsubscribed())
                {
                    if (context == null)
                    {
                        subscriber.onError(new Throwable("no context"));
                    }
                    else
                    {
                        if (conversationId < 1)
                        {
                            subscriber.onError(new Throwable("wrong conversation id"));
                        }
                        else
                        {
                            try
                            {
                                List<ConversationUserItem> allConversationUserItems = ConversationUserItemRepository.getAllConvUserItemsForConversation(context, conversationId);
                                if (allConversationUserItems == null)
                                {
                                    subscriber.onNext(new ArrayList<CombinedContact>());
                                    subscriber.onCompleted();
                                }
                                else
                                {
                                    List<Long> seqs = new ArrayList<>(allConversationUserItems.size());
                                    for (int i = 0, allConversationUserItemsSize = allConversationUserItems.size(); i < allConversationUserItemsSize; i++)
                                    {
                                        ConversationUserItem conversationUserItem = allConversationUserItems.get(i);
                                        if (conversationUserItem != null && conversationUserItem.getUserId() != null)
                                            seqs.add(conversationUserItem.getUserId());
                                    }
                                    List<CombinedContact> contacts = CombinedContactRepository.getAllCombinedContactsForUserIds(context, seqs);
                                    subscriber.onNext(contacts);
                                    subscriber.onCompleted();
                                }
                            }
                            catch (Throwable throwable)
                            {
                                subscriber.onError(throwable);
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void requestConversationMessages(final ConversationMessageAdapter adapter, final long[] inserted, final long[] updated, final long[] deletedTyping, final long[] deleted)
    {
        // The observable is rebuilt on every call, so it uses the current conversationId and the
        // arrays passed on this call. requestUpdateScreen replaces it with one that carries no
        // change arrays.
        messageObservable = generateMessageObservable(adapter, inserted, updated, deletedTyping, deleted);
        // Cancels the previous load so an older result cannot overwrite a newer one; the new
        // subscription has no observeOn, so conversationMessagesUpdated runs on a background
        // thread.
        if (messagesSubscription != null && !messagesSubscription.isUnsubscribed())
        {
            messagesSubscription.unsubscribe();
        }
        messagesSubscription = messageObservable.subscribeOn(Schedulers.computation()).subscribe(new SimpleObserver<MessagesObject>()
        {
            @Override
            public void onNext(MessagesObject messagesObject)
            {
                view.conversationMessagesUpdated(messagesObject);
            }
        });
    }

    /**
     * Builds a pipeline that reloads all messages and turns the id arrays into adapter positions.
     * Inserted and updated ids are found in the new list; deleted and typing ids in the adapter's
     * old list, captured now, because those rows are gone from the new one. The conversationId is
     * also fixed at build time, unlike the other observables.
     */
    @NonNull
    private Observable<MessagesObject> generateMessageObservable(ConversationMessageAdapter adapter, final long[] inserted, final long[] updated, final long[] deletedTyping, final long[] deleted)
    {
        // Without an adapter there is no old list, so no deleted or typing positions are reported.
        final List<MessageItem> oldMessages = adapter == null ? null : adapter.getMessages();
        Observable<List<MessageItem>> listObservable = MessageItemRepositoryRx.getAllMessagesForConversationsLazyListUnCached(context, conversationId);
        Observable<MessagesObject> messagesObjectObservable = listObservable.subscribeOn(Schedulers.io()).map(new Func1<List<MessageItem>, MessagesObject>()
        {
            @Override
            public MessagesObject call(List<MessageItem> allMessageItems)
            {
                MessagesObject messagesObject = new MessagesObject();
                messagesObject.messageItems = allMessageItems;
                // A list that would be empty is left null, so the view sees null when there is
                // nothing of that kind to apply.
                if (inserted != null && allMessageItems != null && allMessageItems.size() > 0)
                {
                    ArrayList<Integer> integers = new ArrayList<>();
                    collectUpdated(inserted, allMessageItems, integers);
                    if (integers.size() > 0)
                    {
                        messagesObject.inserted = integers;
                    }
                }
                if (updated != null && allMessageItems != null && allMessageItems.size() > 0)
                {
                    ArrayList<Integer> integers = new ArrayList<>();
                    collectUpdated(updated, allMessageItems, integers);
                    if (integers.size() > 0)
                    {
                        messagesObject.updated = integers;
                    }
                }
                if (deleted != null && oldMessages != null && oldMessages.size() > 0)
                {
                    ArrayList<Integer> integers = new ArrayList<>();
                    collectUpdated(deleted, oldMessages, integers);
                    if (integers.size() > 0)
                    {
                        messagesObject.deleted = integers;
                    }
                }
                if (deletedTyping != null && oldMessages != null && oldMessages.size() > 0)
                {
                    ArrayList<Integer> integers = new ArrayList<>();
                    // typing indicators are only looked for among the last 50 messages
                    for (long l : deletedTyping)
                    {
                        int size = oldMessages.size();
                        // The scan runs from the end and stops at the window's lower bound or at
                        // -1: with 100 old messages i goes 99 down to 51; with 10 it goes 9 down
                        // to 0.
                        for (int i = size - 1; i > size - 50 && i != -1; i--)
                        {
                            MessageItem messageItem = oldMessages.get(i);
                            long id = messageItem.getId();
                            if (id == l)
                            {
                                integers.add(i);
                                break;
                            }
                        }

                    }

                    if (integers.size() > 0)
                    {
                        messagesObject.deletedTyping = integers;
                    }
                }
                return messagesObject;
            }
        });
        return messagesObjectObservable;
    }

    /**
     * Passes draftMessage as it is, which is null if no draft has been loaded or created yet.
     */
    @Override
    public void checkTextInDraftMessage()
    {
        view.updateEditField(draftMessage);
    }


    /**
     * The activity must be a BaseActivity, since the mediator is reached through a cast. Types 1
     * and 2 open the linked media item; type 4 takes the first comma-separated field of
     * additionalInfo as a user seq and opens the main user's edit page when it matches, otherwise
     * that user's page. For "u1,u2" the seq is "u1". Nothing opens for type 4 until mainUserItem
     * has loaded.
     */
    @Override
    public void showMedia(final Activity activity, long messageItemId)
    {
        Observable<MessageItem> messageItemWithId = MessageItemRepositoryRx.getMessageItemWithId(activity, messageItemId);
        messageItemWithId.subscribeOn(Schedulers.io()).subscribe(new SimpleObserver<MessageItem>()
        {
            @Override
            public void onNext(MessageItem messageItem)
            {
                if (messageItem != null)
                {
                    int type = messageItem.getType() == null ? 0 : messageItem.getType();
                    if (type == 1 || type == 2)
                    {
                        MediaContentItem mediaContentItem = MediaContentItemRepository.getMediaContentItemWithId(activity, messageItem.getMediaContentItemId());
                        if (mediaContentItem != null)
                        {
                            ((BaseActivity) activity).getActivityMediator().showMedia(mediaContentItem.getId());
                        }
                    }
                    else if (type == 4)
                    {
                        String additionalInfo = messageItem.getAdditionalInfo();
                        if (!TextUtils.isEmpty(additionalInfo))
                        {
                            String[] split = additionalInfo.split(",");
                            if (split.length > 0)
                            {
                                String seq = split[0];
                                if (mainUserItem != null && !TextUtils.isEmpty(seq))
                                {
                                    if (seq.equals(mainUserItem.getSeq()))
                                    {
                                        ((BaseActivity) activity).getActivityMediator().showMainUserEditPage();
                                    }
                                    else
                                    {
                                        ((BaseActivity) activity).getActivityMediator().showUserPage(seq);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Only a draft that already has a row id is updated; a draft without an id, or no draft, makes
     * this a no-op.
     */
    @Override
    public void saveDraft(String text)
    {
        if (draftMessage != null)
        {
            if (draftMessage.getId() != null)
            {
                draftMessage.setText(text);
                MessageItemRepositoryRx.update(context, draftMessage);
            }
        }
    }

    /**
     * The work runs on the UI_FEEDBACK executor. The draft, which already has a row id, is filled
     * as a type 0 message and updated in place, turning the draft row into the sent message. A new
     * draft is created only when updateConversation found the conversation row. A null Editable
     * does nothing.
     */
    @Override
    public void send(final Editable text)
    {
        if (text != null)
            ExecutorUtils.UI_FEEDBACK.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    ensureConversation();
                    MessageItem messageItem = messageInitialFilling(draftMessage, 0);
                    messageItem.setText(text.toString());
                    boolean b = updateConversation(messageItem);
                    if (b)
                    {
                        createDraftMessage(conversationId);
                    }
                    view.messageSent(conversationId);
                }
            });
    }

    /**
     * Needs usersSeqs from setUsers when conversationId is -1. Creates the conversation, stores
     * its id and gives it a draft; for any other id it only returns the current one. It is called
     * from executor threads and writes the shared field.
     */
    @Override
    public long ensureConversation()
    {
        if (conversationId == -1)
        {
            ConversationItem conversationItem = ConversationUtils.createConversationForUsers(context, usersSeqs, true);
            conversationId = conversationItem.getId();
            createDraftMessage(conversationId);
        }
        return conversationId;
    }

    /**
     * Creates one type 4 message per user seq, with the seq as additionalInfo. Like send, this
     * calls ensureConversation first. The loop stops at the first message whose conversation row
     * is missing; messages already sent stay sent.
     */
    @Override
    public void shareContacts(final List<String> shareListUsers)
    {
        if (shareListUsers != null)
        {
            ExecutorUtils.UI_FEEDBACK.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    ensureConversation();
                    for (String userSeq : shareListUsers)
                    {
                        // Each shared contact gets a brand-new row with no id, so
                        // updateConversation inserts it.
                        MessageItem messageItem = messageInitialFilling(null, 4);
                        messageItem.setAdditionalInfo(userSeq);
                        if (!updateConversation(messageItem))
                        {
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the text is cleared; the debounce subscription stays until detachView.
     */
    @Override
    public void resetSearch()
    {
        search = null;
    }

    /**
     * Keeps the caller's list reference as it is until forwardPreparedMessages consumes it.
     */
    @Override
    public void selectedMessages(ArrayList<Long> selectedMessages)
    {
        this.selectedMessages = selectedMessages;
    }

    /**
     * The selection is taken and cleared on the calling thread before the task is queued, so a
     * second call finds null and shows the canceled message. Every forwarded message is a new row
     * with a new ext id, state 1, the main user as sender and convId as conversation, with its
     * content fields copied from the source row.
     */
    @Override
    public void forwardPreparedMessages(final long convId)
    {
        if (selectedMessages != null)
        {
            final ArrayList<Long> selected = selectedMessages;
            selectedMessages = null;
            ExecutorUtils.UI_FEEDBACK.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    // The main user is read from the repository here, not from the cached field;
                    // without one, nothing is forwarded and an error snackbar is shown.
                    UserItem userItem = UserItemRepository.getMainUserItem(context);
                    if (userItem == null)
                    {
                        view.showSnackBar(R.string.error);
                    }
                    else
                    {
                        Date date = new Date();
                        for (Long messageId : selected)
                        {
                            // Null ids and ids with no stored message are skipped; the success
                            // snackbar is still shown after the loop.
                            if (messageId != null)
                            {
                                MessageItem messageItem = MessageItemRepository.getMessageItemWithId(context, messageId);
                                if (messageItem != null)
                                {
                                    MessageItem messageItem1 = new MessageItem();

                                    messageItem1.setDate(date);
                                    messageItem1.setConversationId(convId);
                                    messageItem1.setState(1);
                                    messageItem1.setSenderUserId(userItem.getId());
                                    messageItem1.setExtMessageId(UUID.randomUUID().toString());

                                    messageItem1.setText(messageItem.getText());
                                    messageItem1.setType(messageItem.getType());
                                    messageItem1.setAdditionalInfo(messageItem.getAdditionalInfo());
                                    messageItem1.setAddDelUser(messageItem.getAddDelUser());
                                    messageItem1.setGroupingDate(messageItem.getGroupingDate());
                                    messageItem1.setHasLocation(messageItem.getHasLocation());
                                    messageItem1.setMediaContentItemId(messageItem.getMediaContentItemId());

                                    updateConversation(messageItem1);

                                    // keeps the forwarded messages in their original order
                                    date.setTime(date.getTime() + 10);
                                }
                            }
                        }
                        view.showSnackBar(R.string.messages_forwarded);
                    }
                }
            });
        }
        else
        {
            view.showSnackBar(R.string.canceled);
        }
    }

    /**
     * Loads the contacts linked to the user on the io scheduler and builds the call data on the
     * main thread. The display name comes from the first contact, while each non-null contact
     * replaces labelAndNumbers, so the phones of the last non-null contact reach the view. A null
     * or empty list does not call the view.
     */
    @Override
    public void selectCall(final UserItem userItem)
    {
        if (callSubscription != null && !callSubscription.isUnsubscribed())
        {
            callSubscription.unsubscribe();
        }
        Observable<List<CombinedContact>> listObservable = Observable.create(new Observable.OnSubscribe<List<CombinedContact>>()
        {
            @Override
            public void call(Subscriber<? super List<CombinedContact>> subscriber)
            {
                // Returns without emitting when the subscriber is missing or has already
                // unsubscribed.
                if (subscriber == null || subscriber.isUnsubscribed())
                {
                    return;
                }

                try
                {
                    // userItem must not be null, because its id is read here.
                    List<CombinedContact> combinedContacts = CombinedContactRepository.getAllCombinedContactsForUserId(context, userItem.getId());
                    subscriber.onNext(combinedContacts);
                    subscriber.onCompleted();
                }
                catch (Throwable e)
                {
                    subscriber.onError(e);
                }
            }
        });
        callSubscription = listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<CombinedContact>>()
                {
                    @Override
                    public void onNext(List<CombinedContact> combinedContacts)
                    {
                        List<Pair<String, String>> labelAndNumbers = null;
                        if (combinedContacts != null && !combinedContacts.isEmpty())
                        {
                            for (CombinedContact contact : combinedContacts)
                            {
                                if (contact != null)
                                {
                                    labelAndNumbers = collectPhones(contact);
                                }
                            }
                            view.call(ButtonTextUtils.composeName(null, combinedContacts.get(0), ""), labelAndNumbers, userItem);
                        }
                    }
                });

    }

    /**
     * Returns null for a null contact, otherwise a list, possibly empty, of (label, number) pairs
     * that UserUtils reports for the contact's internal contact. The final alias list exists
     * because the anonymous processor can only capture a final local, and labelsAndNumbers is
     * assigned twice.
     */
    private List<Pair<String, String>> collectPhones(CombinedContact combinedContact)
    {
        List<Pair<String, String>> labelsAndNumbers = null;
        if (combinedContact == null)
        {
            return null;
        }

        labelsAndNumbers = new ArrayList<>();
        final List<Pair<String, String>> list = labelsAndNumbers;
        UserUtils.collectUniquePhoneNumbers(context, combinedContact.getInternalContact(), new UserUtils.PhoneNumberProcessor()
        {
            @Override
            public void process(String label, String number)
            {
                list.add(new Pair<>(label, number));
            }
        });
        return labelsAndNumbers;
    }

    /**
     * Must be called before any send path when conversationId is -1, since ensureConversation
     * builds the conversation from these seqs.
     */
    @Override
    public void setUsers(List<String> usersSeqs)
    {
        this.usersSeqs = usersSeqs;
    }

    /**
     * The text is stored so attachView can restore the search, the subject is created if needed,
     * and the query goes through the 500 ms debounce before processMessage runs.
     */
    @Override
    public void searchText(String search, long messageId)
    {
        this.search = search;
        if (searchPublisher == null)
        {
            subscribeForSearchText();
        }
        searchPublisher.onNext(new SearchObject(search, messageId));
    }

    /**
     * Rebuilds messageObservable from the adapter's current list with no change arrays, so later
     * searches reuse this full reload.
     */
    @Override
    public void requestUpdateScreen(ConversationMessageAdapter messagesAdapter)
    {
        messageObservable = generateMessageObservable(messagesAdapter, null, null, null, null);
        // concat subscribes to the three sources one after another, so the view gets the
        // conversation row, then the participants, then the messages. An error ends the chain:
        // with conversationId -1 the participant step at the latest fails and no MessagesObject is
        // delivered.
        Observable<Object> observable = Observable
                .concat(getConversationItemObservable(), createConversationUsersObservable(), messageObservable);
        observable = observable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
        if (subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
        }
        subscription = observable.subscribe(new SimpleObserver<Object>()
        {
            @Override
            public void onNext(Object o)
            {
                // concat merges into an Object stream, so results are routed by type; only the
                // participant observable emits a List, which makes the unchecked cast hold.
                if (o instanceof ConversationItem)
                {
                    ConversationItem conversationItem = (ConversationItem) o;
                    // For a state of null or 0 the set-chat intent is started here as well, in
                    // addition to any started by the avatar check inside
                    // getConversationItemObservable.
                    if (conversationItem.getState() == null || conversationItem.getState() == 0)
                    {
                        ServiceHelper.newIntentInitSetChat(context, conversationItem.getId());
                    }
                    view.conversationItemUpdated(conversationItem);
                }
                else if (o instanceof List)
                {
                    view.conversationUsersUpdated((List<CombinedContact>) o);
                }
                else if (o instanceof MessagesObject)
                {
                    view.conversationMessagesUpdated((MessagesObject) o);
                }
            }
        });
    }

    /**
     * The item is only checked for null; the mute applies to the current conversationId, not to
     * the item's own id.
     */
    @Override
    public void mute(boolean check, int exp, ConversationItem conversationItem)
    {
        if (conversationItem != null)
        {
            muteConversation(check, exp);
        }
    }

    /**
     * ensureConversation runs first, so the intent carries a real conversation id even for a new
     * chat; the converter service receives the uri as data plus the caption and id, and the view
     * is told the message was sent right after the service is started.
     */
    @Override
    public void startVideoConversation(final Uri uri, final String caption)
    {
        ExecutorUtils.UI_FEEDBACK.execute(new Runnable()
        {
            @Override
            public void run()
            {
                ensureConversation();
                Intent intent = new Intent(context, MediaFilesConverterService.class);
                intent.setAction("REQUEST_VIDEO_CONVERT_FROM_URI").setData(uri).putExtra("MEDIA_CAPTION", caption)
                        .putExtra("CONVERSATION_ID", conversationId);
                context.startService(intent);
                view.messageSent(conversationId);
            }
        });
    }

    /**
     * Same flow as startVideoConversation, with the image conversion action.
     */
    @Override
    public void startImageConversation(final Uri uri, final String caption)
    {
        ExecutorUtils.UI_FEEDBACK.execute(new Runnable()
        {
            @Override
            public void run()
            {
                ensureConversation();
                Intent intent = new Intent(context, MediaFilesConverterService.class);
                intent.setAction("REQUEST_CONVERT_FROM_URI").setData(uri).putExtra("CONVERSATION_ID", conversationId).putExtra("MEDIA_CAPTION", caption);
                context.startService(intent);
                view.messageSent(conversationId);
            }
        });
    }

    /**
     * Ids of 0 or below, including -1 for an unsaved conversation, are ignored without feedback.
     */
    private void muteConversation(boolean check, int exp)
    {
        if (conversationId > 0)
        {
            newIntentMute(conversationId, check, exp);
        }
    }

    /**
     * The resultReceiver is sent along so NetworkService can report back through onReceiveResult
     * with code 33 or 32.
     */
    private void newIntentMute(long chatId, boolean check, int time)
    {
        Intent intent = new Intent(context, NetworkService.class).putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("CONVERSATION_MUTE", check).putExtra("CONVERSATION_MUTE_EXP", time)
                .putExtra("CONVERSATION_ID", chatId).setAction("MUTE_CONVERSATION");
        context.startService(intent);
    }

    /**
     * For each id the list is scanned from the end and the first hit's index is added; unknown ids
     * add nothing and repeated ids add repeated indices. For list ids [10, 11, 12] and ids [12,
     * 99, 10], the output is [2, 0].
     */
    private void collectUpdated(long[] updated, List<MessageItem> allMessageItems, ArrayList<Integer> integers)
    {
        for (long l : updated)
        {
            int size = allMessageItems.size();
            for (int i = size - 1; i >= 0; i--)
            {
                MessageItem messageItem = allMessageItems.get(i);
                long id = messageItem.getId();
                if (id == l)
                {
                    integers.add(i);
                    break;
                }
            }

        }
    }

    /**
     * The value is stored before the view is told, so getLastState and onClicked see the new
     * state; every state except KEYBOARD closes the soft keyboard before opening its panel.
     */
    @Override
    public void setState(int state)
    {
        this.state = state;
        switch (state)
        {
            case KEYBOARD:
                view.openKeyboard();
                break;
            case EMOJI_KEYBOARD:
                view.closeKeyboard();
                view.openEmojiKeyboard();
                break;
            case SELECT_MEDIA_FROM_KEYBOARD:
                view.closeKeyboard();
                view.showMediaKeyboard();
                break;
            case SELECT_CAMERA:
                view.closeKeyboard();
                view.showCameraSelector();
                break;
            case RECORD_AUDIO_KEYBOARD:
                view.closeKeyboard();
                view.showAudioKeyboard();
                break;
            case SHARE_CONTACT_KEYBOARD:
                view.closeKeyboard();
                view.showShareContactKeyboard();
                break;
            default:
                view.closeKeyboard();
                view.hideAllKeyboard();
                break;
        }

    }

    @Override
    public int getLastState()
    {
        return state;
    }

    /**
     * Location updates and the status manager use the given context, not the stored application
     * context. unsubscribeForSearchText also cancels the main-user, conversation and participant
     * loads; subscription and callSubscription are not touched here.
     */
    @Override
    public void detachView(Context context)
    {
        this.view = ConversationViewInterface.NONE;
        LocationManager.getInstance(context).stopLocationUpdates(context);
        if (messagesSubscription != null && !messagesSubscription.isUnsubscribed())
        {
            messagesSubscription.unsubscribe();
        }
        messagesSubscription = null;

        unsubscribeForSearchText();

        // MessageStatusManager is reset only when the activity is finishing, not on a detach where
        // the activity stays alive.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            MessageStatusManager.getInstance(context.getApplicationContext()).reset();
    }

    /**
     * The subject is completed and set to null so the next searchText or attachView builds a new
     * one.
     */
    private void unsubscribeForSearchText()
    {
        if (searchTextSubscription != null && !searchTextSubscription.isUnsubscribed())
        {
            searchTextSubscription.unsubscribe();
        }
        searchTextSubscription = null;
        if (searchPublisher != null)
        {
            searchPublisher.onCompleted();
            searchPublisher = null;
        }

        if (mainUserSubscription != null && !mainUserSubscription.isUnsubscribed())
        {
            mainUserSubscription.unsubscribe();
        }
        mainUserSubscription = null;

        if (conversationSubscription != null && !conversationSubscription.isUnsubscribed())
        {
            conversationSubscription.unsubscribe();
        }
        conversationSubscription = null;

        if (conversationUserItems != null && !conversationUserItems.isUnsubscribed())
        {
            conversationUserItems.unsubscribe();
        }
        conversationUserItems = null;
    }

    /**
     * Each button toggles its own panel: with the emoji panel open, tapping emoji gives
     * KEYBOARD_CLOSED, and tapping text gives KEYBOARD. Unknown view ids are ignored.
     */
    @Override
    public void onClicked(int viewId)
    {
        switch (viewId)
        {
            case R.id.text_keyboard:
                setState(state == KEYBOARD ? KEYBOARD_CLOSED : KEYBOARD);
                break;
            case R.id.emoji_keyboard:
                setState(state == EMOJI_KEYBOARD ? KEYBOARD_CLOSED : EMOJI_KEYBOARD);
                break;
            case R.id.camera_keyboard:
                setState(state == SELECT_CAMERA ? KEYBOARD_CLOSED : SELECT_CAMERA);
                break;
            case R.id.media_keyboard:
                setState(state == SELECT_MEDIA_FROM_KEYBOARD ? KEYBOARD_CLOSED : SELECT_MEDIA_FROM_KEYBOARD);
                break;
            case R.id.audio_button:
                setState(state == RECORD_AUDIO_KEYBOARD ? KEYBOARD_CLOSED : RECORD_AUDIO_KEYBOARD);
                break;
            case R.id.share_contact:
                setState(state == SHARE_CONTACT_KEYBOARD ? KEYBOARD_CLOSED : SHARE_CONTACT_KEYBOARD);
                break;
        }
    }

    /**
     * Reuses the stored draft row for convId with its text and additional info cleared, or starts
     * a new MessageItem; either way it gets convId and state 0 before insertWithEvent. An insert
     * failure is logged and swallowed, and draftMessage still points at the object.
     */
    private void createDraftMessage(long convId)
    {
        draftMessage = MessageItemRepository.getDraftMessageForConversation(context, convId);
        if (draftMessage != null)
        {
            draftMessage.setAdditionalInfo(null);
            draftMessage.setText(null);
        }
        else
        {
            draftMessage = new MessageItem();
        }
        draftMessage.setConversationId(convId);
        draftMessage.setState(0);

        try
        {
            MessageItemRepository.insertWithEvent(context, draftMessage);
        }
        catch (Exception ex)
        {
            ButtonLogger.exception(ex);
        }
    }

    /**
     * Rows without an id are inserted, others updated. When the conversation row exists, its last
     * message date, visibility, last message and deleted flag are refreshed before the send intent
     * is started for the message id; only then does it return true. Otherwise the message row is
     * still written but not sent, and false is returned.
     */
    private boolean updateConversation(MessageItem messageItem)
    {
        boolean createDraft = false;
        if (messageItem != null)
        {
            if (messageItem.getId() == null)
            {
                MessageItemRepository.insertWithEvent(context, messageItem);
            }
            else
            {
                MessageItemRepository.updateWithEvent(context, messageItem);
            }
            ConversationItem conversationItem = ConversationRepository.getConversationItemForId(context, messageItem.getConversationId());
            if (conversationItem != null)
            {
                conversationItem.setLastMessageDate(messageItem.getDate());
                conversationItem.setVisibleInChatList(true);
                conversationItem.setMessageItem(messageItem);
                conversationItem.setMarkedDeleted(false);
                ConversationRepository.update(context, conversationItem);

                ServiceHelper.newIntentSendMessage(context, messageItem.getId());

                createDraft = true;
            }
        }
        return createDraft;
    }

    /**
     * Fills a new ext id, the given type, the current time, the current conversationId, the main
     * user as sender and state 1. If the async main-user request has not finished, the user is
     * loaded here; a main user must exist, or getId throws a NullPointerException.
     */
    private MessageItem messageInitialFilling(MessageItem messageItem, int type)
    {
        if (messageItem == null)
        {
            messageItem = new MessageItem();
        }
        if (mainUserItem == null)
        {
            mainUserItem = UserItemRepository.getMainUserItem(context);
        }

        messageItem.setExtMessageId(UUID.randomUUID().toString());
        messageItem.setType(type);
        messageItem.setDate(new Date());
        messageItem.setConversationId(conversationId);
        messageItem.setSenderUserId(mainUserItem.getId());
        messageItem.setState(1);
        return messageItem;
    }

    /**
     * Pairs a query with the message to scroll to, so one debounced event carries both.
     */
    private static class SearchObject
    {
        String text;
        long messageId;

        SearchObject(String text, long messageId)
        {
            this.text = text;
            this.messageId = messageId;
        }
    }

    /**
     * Inserted and updated hold positions in messageItems; deleted and deletedTyping hold
     * positions in the adapter's previous list. A null list means no change of that kind.
     * searchTextPositions is null when no search applies and empty when nothing matched;
     * scrollPosition stays -1 without a target.
     */
    public static class MessagesObject
    {
        private List<MessageItem> messageItems;
        private List<Integer> inserted;
        private List<Integer> updated;
        private List<Integer> deletedTyping;
        private List<Integer> deleted;
        private Integer[] searchTextPositions;
        private int scrollPosition = -1;

        public List<MessageItem> getMessageItems()
        {
            return messageItems;
        }

        public List<Integer> getInserted()
        {
            return inserted;
        }

        public List<Integer> getUpdated()
        {
            return updated;
        }

        public List<Integer> getDeletedTyping()
        {
            return deletedTyping;
        }

        public List<Integer> getDeleted()
        {
            return deleted;
        }

        public Integer[] getSearchTextPositions()
        {
            return searchTextPositions;
        }

        public int getScrollPosition()
        {
            return scrollPosition;
        }
    }

    /**
     * Delay in milliseconds before a mute result is shown to the view.
     */
    private static final int POST_DELAY = 500;
    /**
     * Bound to the main looper, so receiver callbacks and the delayed runnables run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Results for a conversation other than the current one are ignored; a missing id reads as 0,
     * which does not match a created conversation.
     */
    private ResultReceiver resultReceiver = new ResultReceiver(handler)
    {
        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData)
        {
            if (resultData != null)
            {
                final long conversationId = resultData.getLong("CONVERSATION_ID");
                final boolean muted = resultData.getBoolean("CONVERSATION_MUTE", false);

                switch (resultCode)
                {
                    // mute state changed
                    case 33:
                        // Compared with the presenter's conversationId when the result arrives, so
                        // a result for a conversation the user has left is dropped.
                        if (ConversationPresenter.this.conversationId == conversationId)
                        {
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // A successful change also refreshes the screen before the
                                    // muted or unmuted snackbar is shown.
                                    view.updateScreen();
                                    view.showSnackBar(muted ? R.string.muted : R.string.unmuted);
                                }
                            }, POST_DELAY);
                        }
                        break;
                    // mute request failed
                    case 32:
                        if (ConversationPresenter.this.conversationId == conversationId)
                        {
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    view.showSnackBar(R.string.error_mute_chat);
                                }
                            }, POST_DELAY);
                        }
                        break;
                }
            }
        }
    };

}
