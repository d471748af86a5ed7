/*
 * Presents one conversation screen. It loads the conversation, its members and its live message
 * list on background schedulers and passes the results to the attached ConversationRouter on the
 * main thread, and it turns user input into stored messages. attach must run first, because it
 * sets appContext, the TransferManager client, the EventBus registration and the conversation id.
 * initialize detaches by swapping in ConversationRouter.EMPTY and cancelling subscriptions. Send
 * paths run on Threads.workerPool: getSelectedCount ensures a conversation exists, prepareMessage
 * stamps the draft or a new MessageItem, persistMessage writes it and updates the conversation,
 * and createDraft stores a fresh draft. An integer mode decides which panel applyMode shows, and
 * search runs through a debounced subject over the message stream.
 */
package com.solrevik.button.stories.conversation.presenters.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;

import com.solrevik.button.MainActivity;
import com.solrevik.button.NetworkServiceController;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.MediaItemHelper;
import com.solrevik.button.db.model.query.MessageItemObservables;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.emoji.EmojiDrawableSpan;
import com.solrevik.button.emoji.EmojiSpanHelper;
import com.solrevik.button.events.OptionalTimestamp;
import com.solrevik.button.events.Timestamp;
import com.solrevik.button.media.services.MediaFilesConverterService;
import com.solrevik.button.media.services.MediaStoreUpdater;
import com.solrevik.button.network.amazon.button.TransferManager;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.call.CallManager;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.conversation.adapters.ConversationAdapter;
import com.solrevik.button.stories.conversation.gif.CachedGif;
import com.solrevik.button.stories.conversation.gif.GifItem;
import com.solrevik.button.stories.conversation.gif.TenorHelper;
import com.solrevik.button.stories.conversation.utils.MessageStatusUpdater;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.ConversationManager;
import com.solrevik.button.utils.DateFormatter;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.MediaCopier;
import com.solrevik.button.utils.MediaUploadManager;
import com.solrevik.button.utils.PhoneNumberUtils2;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.utils.Threads;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;
import com.solvarel.common.Nullables;
import com.solvarel.common.Strings;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.media.MediaBucketProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.LazyList;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * One instance lives through several attach calls. initialize only clears the view and
 * subscriptions, so draft, mode, searchQuery and pendingOpen survive it, and a later attach
 * continues from them.
 */
public class ConversationPresenterImpl implements ConversationView {

    /**
     * Starts as ConversationRouter.EMPTY, so calls made before attach or after initialize go to
     * that router rather than to null. showConversation compares against EMPTY by identity to
     * decide whether to defer opening.
     */
    private ConversationRouter view = ConversationRouter.EMPTY;
    private Context appContext;
    /**
     * Current panel mode, read by applyMode and returned by getMessageLimit. attach resets it to 1
     * when the conversation changes, and setTypingIndicator toggles between a panel's mode and 1.
     */
    private int mode;

    private ConversationItem conversation;
    private UserItem currentUser;
    /**
     * -1 means no conversation exists yet; getSelectedCount then creates one from phoneNumbers
     * before the first send. fetchMembers returns null for values below 1, and mute acts only on
     * values above 0.
     */
    private long conversationId;

    /**
     * Ids stored by deleteMessages and consumed once by setSelectedMessageId, which copies those
     * messages into another conversation. attach drops them when the conversation changes.
     */
    private ArrayList<Long> forwardIds;
    /**
     * Recipients stored by showNumbers. They are used only while conversationId is -1, to get or
     * create the conversation.
     */
    private List<String> phoneNumbers;
    private boolean callAvailable;
    /**
     * Makes attach read the call_available resource at most once per presenter instance.
     */
    private boolean callChecked;
    /**
     * Last text passed to sendMessageWithId. When it is non-empty, attach rebuilds the search
     * pipeline, because initialize completes and drops the previous subject.
     */
    private String searchQuery;
    /**
     * Set by showConversation when a send finishes while no view is attached. The main-thread step
     * of attach then opens the conversation and clears the flag.
     */
    private boolean pendingOpen;

    /**
     * Each subscription is kept so that the matching request can unsubscribe the previous one
     * before it starts again. Results of a former request therefore never reach the view.
     */
    private Subscription messagesSubscription, dataSubscription, searchSubscription,
            conversationSubscription, membersSubscription, searchResultSubscription;
    private Subscription accountSubscription;
    /**
     * Shared message stream, built by setAdapter or by the first setMessageSelection. Search maps
     * over it, so a search query does nothing until one of those has run.
     */
    private Observable<ConversationData> messageData;
    /**
     * Message row reused as the outgoing message. prepareMessage stamps it, it is saved and sent,
     * and createDraft then stores a fresh draft for the conversation.
     */
    private MessageItem draft;

    /**
     * Created together with amazonClient on the first attach. doSaveMedia passes it to
     * MediaCopier, and the OptionalTimestamp handler updates the media store through it.
     */
    private MediaStoreUpdater mediaDownloader;

    /**
     * Media still being copied, keyed by the epoch millis later carried by OptionalTimestamp
     * events. The map is synchronized because doSaveMedia fills it on an io thread while the
     * EventBus handler removes entries. When it becomes empty the view receives onMediaSaved.
     */
    private final Map<Long, MediaItem> pendingMedia = Collections.synchronizedMap(new HashMap<>());
    /**
     * Receives SearchQuery objects from sendMessageWithId. The debounce in setupSearch acts only
     * on the last query after 500 ms without a new one.
     */
    private PublishSubject<SearchQuery> searchSubject;

    /**
     * Null until the first attach. Its null check is the guard that runs the one-time setup,
     * including EventBus registration, only once per instance.
     */
    private TransferManager amazonClient;

    @Override
    public void attach(Context context, ConversationRouter view, long cid, final Runnable onDone) {
        // The application context is kept rather than the given one, so stored references do not
        // hold on to the screen.
        appContext = context.getApplicationContext();
        if (amazonClient == null) {
            amazonClient = TransferManager.getSharedInstance();
            amazonClient.initialize(context);
            mediaDownloader = new MediaStoreUpdater(appContext);
            // Registering inside the one-time guard prevents a second registration on repeated
            // attach calls. Both on(...) handlers below depend on this registration.
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        currentUser = UserStore.getCurrentUser();
        this.view = view;

        Logger.debug("attach: %d -> %d", conversationId, cid);
        // Switching to another conversation discards state that belongs to the old one.
        // Reattaching to the same cid keeps the mode and any pending forward ids.
        if (conversationId != cid) {
            forwardIds = null;
            conversation = null;
            mode = 1;
        }

        // The database work runs on io and returns a null placeholder. onNext then fires once on
        // the main thread to finish the attach.
        Observable.fromCallable((Callable<Object>) () -> {
            if (cid != -1) {
                // A stored draft is reused when present. Otherwise createDraft inserts a new one,
                // so that draft has a database id for later saves.
                draft = MessageItemStore.getFirstMessageForConversation(context, cid);
                if (draft == null) {
                    createDraft(cid);
                }
            } else {
                // With no conversation yet, no draft is kept; getSelectedCount creates both on the
                // first send.
                draft = null;
            }
            // conversationId changes only inside this background step, so the log line and the
            // comparison above still see the previous id.
            conversationId = cid;
            // A search that was active before initialize is restored with a new subject and
            // subscription.
            if (!TextUtils.isEmpty(searchQuery)) {
                setupSearch();
            }
            // Example: with mode 7, call_available true and a call state other than 0, mode
            // becomes 0. applyMode then calls showProgress instead of the mode 7 panel callbacks.
            if (mode == 7) {
                if (!callChecked) {
                    callChecked = true;
                    callAvailable = appContext.getResources().getBoolean(R.bool.call_available);
                }
                // an ongoing call switches the audio input back to the text keyboard
                if (callAvailable &&
                        CallManager.getInstance(appContext).getCurrentCallState() != 0) {
                    mode = 0;
                }
            }
            // Starts GIF loading in the background. loadInitialGifs is passed as the callback of
            // loadTrending rather than called directly.
            TenorHelper instance = TenorHelper.getInstance(context);
            instance.loadTrending(() -> instance.loadInitialGifs(context));
            return null;
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // onDone runs before applyMode. The deferred open uses the cid captured by this
                // attach call.
                onDone.run();
                applyMode(mode, false);
                if (pendingOpen) {
                    view.openConversation(cid);
                    pendingOpen = false;
                }
            }
        });
    }

    /**
     * Builds the debounced search pipeline. Each query that survives 500 ms without a newer one
     * cancels the previous result subscription and maps the message stream through findMatches,
     * passing every emission to view.onVeonOutLoaded. Nothing happens while messageData is null.
     */
    private void setupSearch() {
        searchSubject = PublishSubject.create();
        searchSubscription = searchSubject.debounce(500L, TimeUnit.MILLISECONDS).subscribe(new DefaultObserver<Object>() {
            @Override
            public void onNext(Object query) {
                onSearchQuery((SearchQuery)query);
            }

            public void onSearchQuery(SearchQuery query) {
                if (messageData != null) {
                    final String q = query.text;
                    final long mid = query.messageId;
                    // Only the newest query's results are wanted, so the running mapping of an
                    // older query is dropped first.
                    if (searchResultSubscription != null && !searchResultSubscription.isUnsubscribed()) {
                        searchResultSubscription.unsubscribe();
                    }
                    // Because messageData keeps emitting, the matches are recomputed each time the
                    // messages change, not only once per query.
                    searchResultSubscription = messageData.map(data -> findMatches(data, q, mid))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .subscribe(new DefaultObserver<Object>() {
                                @Override
                                public void onNext(Object result) {
                                    onSearchResult((ConversationData) result);
                                }

                                public void onSearchResult(ConversationData data) {
                                    view.onVeonOutLoaded(data);
                                }
                            });
                }
            }
        });
    }

    /**
     * Sets data.matchIndices to the positions of messages whose text contains text, ignoring case.
     * It also records, as the current index, the position of message mid when that message
     * matches. Example: messages "Hi", "hello" and "bye" with text "H" give matchIndices [0, 1];
     * if mid is the id of "hello", getCurrentIndex returns 1. Null messages or empty text give
     * null matchIndices, and no match gives a zero-length array.
     */
    private ConversationData findMatches(ConversationData data, String text, long mid) {
        if (data.messages == null || TextUtils.isEmpty(text)) {
            data.matchIndices = null;
        } else {
            int size = data.messages.size();
            data.matchIndices = null;
            text = text.toLowerCase();
            ArrayList<Integer> indices = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                MessageItem message = data.messages.get(i);
                final String txt;
                // Messages with type code 4 are searched by the display name of the contact
                // referenced in their extra instead of by their text.
                if (Nullables.isIntEqualTo(message.getTypeCode(), 4)) {
                    txt = getSearchableText(message);
                } else {
                    txt = message.getText();
                }
                if (!TextUtils.isEmpty(txt) && txt.toLowerCase().contains(text)) {
                    indices.add(i);
                    // mid -1 means no message is to be focused, so the current index stays -1.
                    if (mid != -1 && mid == message.getId()) {
                        data.dateHeaderPositions = i;
                    }
                }
            }
            data.matchIndices = new Integer[indices.size()];
            indices.toArray(data.matchIndices);
        }
        return data;
    }

    /**
     * Resolves the first comma-separated entry of the message's extra as a phone number to a
     * contact and returns its display name. It returns an empty string when the extra is empty or
     * no contact matches, and it also writes the result into the message's text.
     */
    private String getSearchableText(MessageItem msg) {
        String mids = msg.getExtra();
        if (!TextUtils.isEmpty(mids)) {
            String[] d = mids.split(",");
            // split drops trailing empty strings, so an extra made only of commas yields a
            // zero-length array and falls through to the empty result.
            if (d.length > 0) {
                String stuff = d[0];
                String text;
                CombinedContact contact = CombinedContacts.findContactByPhoneNumber(appContext, stuff);
                if (contact == null) {
                    text = "";
                } else {
                    text = TextHelper.displayNameOf(contact, "");
                }
                msg.setText(text);
                return text;
            }
        }
        return "";
    }

    @Override
    public void clearText() {
        applyMode(mode, false);
    }

    @Override
    public void hideKeyboard() {
        if (conversationSubscription != null && !conversationSubscription.isUnsubscribed()) {
            conversationSubscription.unsubscribe();
        }
        //noinspection ConstantConditions
        conversationSubscription = fetchConversation().subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object item) {
                        onConversationResult((ConversationItem)item);
                    }

                    public void onConversationResult(ConversationItem item) {
                        view.onDialogShown(item);
                    }
                });
    }

    /**
     * Returns a cold observable, so the database read runs again on each subscription. For
     * conversations of type null or 0 that have an image id, it finds the matching media content
     * and passes it to loadAttachment.
     */
    private Observable<ConversationItem> fetchConversation() {
        return Observable.fromCallable((Callable<ConversationItem>) () -> {
            ConversationItem conversation = ConversationStore.getConversationById(appContext, conversationId);
            if (conversation != null) {
                // The return value is discarded; the call is made only for its effect, here on the
                // background thread.
                conversation.getUser();
                if ((conversation.getType() == null || conversation.getType() == 0)
                        && !TextUtils.isEmpty(conversation.getImageId())) {
                    MediaContentItem item = MediaContentHelper.findByExtMediaId(appContext,
                            conversation.getImageId());
                    if (item != null) {
                        loadAttachment(conversation, item);
                    }
                }
            }
            return conversation;
        });
    }

    /**
     * The media kind decides when NetworkServiceController.initGroup runs. Kind 3 calls it at
     * once, kind 2 adds a callback to MediaUploadManager, and any other kind queues a new upload.
     * In both callback cases initGroup runs only when the reported state is 3.
     */
    private void loadAttachment(ConversationItem conversation, MediaContentItem item) {
        if (item.getKind() == 3) {
            NetworkServiceController.initGroup(appContext, conversation.getId());
        } else if (item.getKind() != 2) {
            MediaUploadManager.getInstance(appContext).queueUpload(item, state -> {
                if (state == 3) {
                    NetworkServiceController.initGroup(appContext, conversation.getId());
                }
            }, false);
        } else {
            MediaUploadManager.getInstance(appContext).addCallback(item, state -> {
                if (state == 3) {
                    NetworkServiceController.initGroup(appContext, conversation.getId());
                }
            });
        }
    }

    @Override
    public void scrollToBottom() {
        if (membersSubscription != null && !membersSubscription.isUnsubscribed()) {
            membersSubscription.unsubscribe();
        }
        //noinspection ConstantConditions
        membersSubscription = fetchMembers().subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object item) {
                        onMembersResult((List<CombinedContact>)item);
                    }

                    public void onMembersResult(List<CombinedContact> result) {
                        view.onContactsUpdated(result);
                    }
                });
    }

    /**
     * For a conversation of type 10 it returns that conversation's single contact. Otherwise it
     * returns the contacts for every non-null user id in the conversation's user rows. It returns
     * null when there is no context, when the id is below 1, or when the contact or user-row
     * lookup returns null. It also caches the loaded conversation in the conversation field.
     */
    private Observable<List<CombinedContact>> fetchMembers() {
        return Observable.fromCallable((Callable<List<CombinedContact>>) () -> {
            if (appContext == null) {
                Logger.warn("no context");
                return null;
            }

            // Covers both -1, used before the conversation exists, and 0.
            if (conversationId < 1) {
                Logger.warn("wrong conversation id");
                return null;
            }
            if (conversation == null) {
                conversation = ConversationStore.getConversationById(appContext, conversationId);
            }
            List<CombinedContact> out;
            if (conversation != null && Nullables.isIntEqualTo(conversation.getType(), 10)) {
                final CombinedContact contact = ConversationStore.getContactForConversation(appContext, conversation);
                if (contact != null) {
                    out = Collections.singletonList(contact);
                } else {
                    out = null;
                }
            } else {
                final List<ConversationUserItem> items =
                        ConversationUserHelper.findByConversationId(appContext, conversationId);
                if (items != null) {
                    List<Long> input = new ArrayList<>(items.size());
                    final int size = items.size();
                    for (int i = 0; i < size; i++) {
                        ConversationUserItem item = items.get(i);
                        // Rows without a user id are skipped, so the id list can be shorter than
                        // the row list.
                        if (item == null || item.getUserId() == null) continue;
                        input.add(item.getUserId());
                    }
                    out = CombinedContacts.getContactsByIds(appContext, input);
                } else {
                    out = null;
                }
            }
            return out;
        });
    }

    @Override
    public void setAdapter(ConversationAdapter adapter) {
        messageData = buildMessageData(adapter, null, null, null, null);

        Observable data = Observable.merge(fetchConversation(), fetchMembers(), messageData);

        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            dataSubscription.unsubscribe();
        }
        dataSubscription = data.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object item) {
                        // onNext tells the sources apart by runtime type. A null emitted by
                        // fetchConversation or fetchMembers fails every instanceof check and is
                        // ignored.
                        if (item instanceof ConversationItem) {
                            ConversationItem conversation = (ConversationItem)item;
                            // Conversations of type null or 0 start group setup for their id each
                            // time this source emits.
                            if (conversation.getType() == null || conversation.getType() == 0) {
                                NetworkServiceController.initGroup(appContext, conversation.getId());
                            }
                            view.onDialogShown(conversation);
                        } else if (item instanceof List) {
                            view.onContactsUpdated((List<CombinedContact>)item);
                        } else if (item instanceof ConversationData) {
                            view.onVeonOutError((ConversationData)item);
                        }
                    }
                });
    }

    @Override
    public void showStatus(boolean mute, int expiration, ConversationItem conversation) {
        if (conversation != null) {
            mute(mute, expiration);
        }
    }

    @Override
    public void sendFile(Uri uri, String caption) {
        Logger.debug("startVideoConversation: %s", uri);
        Threads.workerPool.execute(() -> {
            getSelectedCount();
            Intent intent = new Intent(appContext, MediaFilesConverterService.class)
                    .setAction("REQUEST_VIDEO_CONVERT_FROM_URI").setData(uri).putExtra("MEDIA_CAPTION", caption)
                    .putExtra("CONVERSATION_ID", conversationId);
            appContext.startService(intent);
            refreshAfterSend();
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1003,
                    AnalyticsContract.ContentType.SEND_PHOTO_VIDEO);
        });
    }

    @Override
    public void sendImage(Uri uri, String caption) {
        Threads.workerPool.execute(() -> {
            getSelectedCount();
            Intent intent = new Intent(appContext, MediaFilesConverterService.class)
                    .setAction("REQUEST_CONVERT_FROM_URI")
                    .setData(uri).putExtra("CONVERSATION_ID", conversationId).putExtra("MEDIA_CAPTION", caption);
            appContext.startService(intent);
            refreshAfterSend();
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1003,
                    AnalyticsContract.ContentType.SEND_PHOTO_VIDEO);
        });
    }

    @Override
    public void setMessageSelection(ConversationAdapter adapter,
                                    long[] marks, long[] highlights,
                                    long[] positions, long[] messageIds) {
        if (messageData == null) {
            messageData = buildMessageData(adapter, marks, highlights, positions, messageIds);
        }
        if (messagesSubscription != null && !messagesSubscription.isUnsubscribed()) {
            messagesSubscription.unsubscribe();
        }
        //noinspection ConstantConditions
        messagesSubscription = messageData
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object item) {
                        onMessagesResult((ConversationData)item);
                    }

                    public void onMessagesResult(ConversationData data) {
                        view.onVeonOutError(data);
                    }
                });
    }

    /**
     * Maps each emission of the conversation's messages into a ConversationData and adds date
     * headers. Indices for marks and highlights are located in the new message list. Indices for
     * messageIds and positions are located in the adapter's item list. An index list stays null,
     * not empty, when nothing is found.
     */
    private Observable<ConversationData> buildMessageData(ConversationAdapter adapter05,
                                                   long[] marks, long[] highlights,
                                                   long[] positions, long[] messageIds) {
        // Read from the adapter when the stream is built, not on each emission.
        final List<MessageItem> macId = adapter05 == null ? null : adapter05.getItems();
        return MessageItemObservables.observeMessagesInConversation(appContext, conversationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(messages -> {
                    ConversationData output = new ConversationData();
                    output.messages = messages;

                    if (marks != null && messages != null && messages.size() > 0) {
                        ArrayList<Integer> indices = new ArrayList<>();
                        findPositions(marks, messages, indices);
                        if (indices.size() > 0) {
                            output.markedIndices = indices;
                        }
                    }
                    if (highlights != null && messages != null && messages.size() > 0) {
                        ArrayList<Integer> indices = new ArrayList<>();
                        findPositions(highlights, messages, indices);
                        if (indices.size() > 0) {
                            output.pinnedIndices = indices;
                        }
                    }
                    if (messageIds != null && macId != null && macId.size() > 0) {
                        ArrayList<Integer> indices = new ArrayList<>();
                        findPositions(messageIds, macId, indices);
                        if (indices.size() > 0) {
                            output.listIndices = indices;
                        }
                    }
                    if (positions != null && macId != null && macId.size() > 0) {
                        ArrayList<Integer> indices = new ArrayList<>();
                        // For each position id only the first match found from the end is kept.
                        // The i != -1 condition stops the scan after index 0 when there are fewer
                        // items than the window; with 10 items, for example, it checks indices 9
                        // down to 0.
                        for (long mid : positions) {
                            int size = macId.size();
                            // only the last 50 adapter items are searched
                            for (int i = size - 1; i > size - 50 && i != -1; i--) {
                                if (macId.get(i).getId() == mid) {
                                    indices.add(i);
                                    break;
                                }
                            }
                        }
                        if (indices.size() > 0) {
                            output.highlightedIndices = indices;
                        }
                    }
                    computeDateHeaders(appContext, output);
                    return output;
                });
    }

    /**
     * Gives each distinct day label from DateFormatter.formatDayLabel, computed against midnight
     * today, the index of its first message. The labels go into currentIndex, read by
     * getDateHeaders, and the indices into dateHeaders, read by getDateHeaderPositions. Example:
     * labels A, A, B give headers [A, B] at positions [0, 2]. Null or empty messages give two
     * zero-length arrays.
     */
    public static void computeDateHeaders(Context context, ConversationData output) {
        List<MessageItem> messages = output.getMessages();
        if (messages == null || messages.size() == 0) {
            output.currentIndex = new String[0];
            output.dateHeaders = new Integer[0];
        } else {
            // today is truncated to midnight, so every message is labelled against the same start
            // of day.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            ArrayList<String> dateHeaders = new ArrayList<>();
            ArrayList<Integer> dateHeaderPositions = new ArrayList<>();
            // Keyed by label, so a label that appears again later still keeps only its first
            // position.
            HashMap<String, Integer> positions = new HashMap<>();
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                final MessageItem message = messages.get(i);
                final Date dayDate = message.getDayDate();
                final String key = DateFormatter.formatDayLabel(context, today, dayDate);
                if (!positions.containsKey(key)) {
                    positions.put(key, i);
                    dateHeaderPositions.add(i);
                    dateHeaders.add(key);
                }
            }
            output.currentIndex = new String[dateHeaders.size()];
            dateHeaders.toArray(output.currentIndex);
            output.dateHeaders = new Integer[dateHeaderPositions.size()];
            dateHeaderPositions.toArray(output.dateHeaders);
        }
    }

    @Override
    public void refresh() {
        view.openMessage(draft);
    }

    @Override
    public void openContactDetails(Activity activity, long mid) {
        MessageItemObservables.observeMessageById(activity, mid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object item) {
                        onMessageResult((MessageItem)item);
                    }

                    public void onMessageResult(MessageItem message) {
                        if (message == null) return;
                        final Integer type = message.getTypeCode();
                        if (type == 1 || type == 2) {
                            final MediaContentItem item = MediaContentHelper.findById(
                                    activity, message.getTimestamp());
                            if (item != null) {
                                ((MainActivity)activity).getNavigator().openMediaViewer(item.getId());
                            }
                        } else if (type == 4) {
                            String mids = message.getExtra();
                            if (TextUtils.isEmpty(mids)) return;
                            String[] d = mids.split(",");
                            if (d.length > 0) {
                                String num = d[0];
                                if (TextUtils.isEmpty(num)) return;
                                ((MainActivity)activity).getNavigator().openUserPage(num);
                            }
                        }
                    }
                });
    }

    @Override
    public void setTitle(String s) {
        if (draft != null && draft.getId() != null) {
            draft.setText(s);
            Completable.fromAction(() -> {
                MessageItemObservables.saveMessageItem(appContext, draft);
            })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe();
        }
    }

    @Override
    public void setDraftText(Editable text) {
        if (text == null) {
            Logger.error("sendMessage: text is null");
            return;
        }
        Threads.workerPool.submit(() -> {
            getSelectedCount();
            MessageItem message = prepareMessage(draft, 0);
            message.setText(text.toString());
            if (sendAndSave(message)) {
                // persistMessage returns false when the conversation row is missing; the used
                // draft is then not replaced.
                createDraft(conversationId);
            }
            refreshAfterSend();
            trackSendAnalytics(text);
        });
    }

    @Override
    public void updateDraft(Editable text, boolean mobile) {
        Threads.workerPool.submit(() -> {
            getSelectedCount();
            MessageItem message = prepareMessage(draft, 19);
            message.setText(text.toString());
            message.setKind(1);
            String body = null;
            if (mobile) {
                body = appContext.getString(R.string.sms_out_text,
                        VeonRemoteConfig.INSTANCE.getDestinationUrl());
            }
            if (persistMessage(message, body, true)) {
                createDraft(conversationId);
                if (mobile) {
                    message = prepareMessage(draft, 20);
                    message.setText(body);
                    message.setKind(1);
                    if (persistMessage(message, null, false)) {
                        createDraft(conversationId);
                    }
                }
            }
            showConversation(true);
        });
    }

    @Override
    public void markRead(Collection<Long> mids) {
        if (mids == null || mids.isEmpty()) {
            Logger.debug("saveMedia: empty");
        } else {
            Completable.fromAction(() -> doSaveMedia(mids)).subscribeOn(rx.schedulers.Schedulers.io()).subscribe();
        }
    }

    /**
     * Maps message ids to the media content ids they reference, loads those MediaItems and starts
     * a download or copy of each into the media bucket, passing pendingMedia along. If
     * pendingMedia is empty afterwards, the view is told right away; otherwise the
     * OptionalTimestamp handler reports completion.
     */
    private void doSaveMedia(Collection<Long> mids) {
        List<Long> ids = MessageItemStore.getReferenceIds(appContext, mids);
        List<MediaItem> items = MediaItemHelper.findByMediaContentIds(appContext, ids);
        if (items == null || items.isEmpty()) {
            Logger.debug("doSaveMedia: nothing to save");
        } else {
            String bucket = MediaBucketProvider.getMediaBucket();
            for (MediaItem item : items) {
                MediaCopier.downloadOrCopyMediaItem(appContext, item, mediaDownloader, pendingMedia, bucket);
            }
            Logger.debug("doSaveMedia: %d", pendingMedia.size());
            if (pendingMedia.isEmpty()) {
                view.onMediaSaved();
            }
        }
    }

    @Subscribe
    public void on(OptionalTimestamp ts) {
        long time = ts.getEpochMillis();
        MediaItem item = pendingMedia.remove(time);
        Logger.debug("BEMediaLoaded: %d, %s", time, item);
        mediaDownloader.updateMediaStore(item);
        if (pendingMedia.isEmpty()) {
            view.onMediaSaved();
        }
    }

    @Subscribe
    public void on(Timestamp ts) {
        Logger.debug("BEMediaLoadError: %d", ts.getEpochMillis());
        view.onClose();
    }

    /**
     * Tracks one analytics event chosen from the first emoji span in the text: no span gives the
     * text event, a voice smile gives the vmoji event, and any other span gives the emoji event.
     */
    private static void trackSendAnalytics(Editable text) {
        EmojiDrawableSpan span = EmojiSpanHelper.getFirstSmileSpan(text);
        if (span == null) {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1000,
                    AnalyticsContract.ContentType.SEND_TEXT);
        } else if (EmojiSpanHelper.isVoiceSmile(text, span)) {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1004,
                    AnalyticsContract.ContentType.SEND_VMOJIS);
        } else {
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1005,
                    AnalyticsContract.ContentType.SEND_EMOJIS);
        }
    }

    private void refreshAfterSend() {
        showConversation(false);
    }

    /**
     * remove selects onConversationRemoved instead of openConversation when a view is attached.
     * With no view and conversationId -1, the call is not deferred and goes to the EMPTY router.
     */
    private void showConversation(boolean remove) {
        // without an attached view the conversation is opened on the next attach
        if (view == ConversationRouter.EMPTY && conversationId != -1) {
            pendingOpen = true;
        } else if (remove) {
            view.onConversationRemoved(conversationId);
        } else {
            view.openConversation(conversationId);
        }
    }

    @Override
    public void setGifDraft(Editable text, CachedGif gif) {
        if (gif != null) {
            Threads.workerPool.submit(() -> doSendGif(text, gif));
        }
    }

    /**
     * Sends a type 15 message whose timestamp field holds the id of a MediaContentItem for the
     * GIF. The item is looked up by the GIF id as its external id and reused when present. It is
     * then updated with link kind, the current server time, the scale and the URL of the first
     * collection's default format.
     */
    private void doSendGif(Editable text, CachedGif gif) {
        getSelectedCount();
        MessageItem message = prepareMessage(draft, 15);
        message.setText(text.toString());

        GifItem media = gif.getMedia();
        String url = media.getId();
        MediaContentItem contentItem = MediaContentHelper.findByExtMediaId(appContext, url);
        if (contentItem == null) {
            contentItem = new MediaContentItem();
            contentItem.setExternalId(url);
        }
        contentItem.setKind(MediaContentItem.KIND_LINK);
        contentItem.setDate(new Date(ServerTime.currentServerTime()));
        contentItem.setScale(Float.valueOf(gif.getScale()));
        String amediaId = media.getFirstMediaCollection().getDefaultFormat().getUrl();
        Logger.debug("doSendGifMessage: %s", amediaId);
        contentItem.setUrl(amediaId);

        // An item without an id is inserted, so the insert assigns the id that the message must
        // reference. An existing item is updated in place.
        Long cid = contentItem.getId();
        if (cid == null) {
            MediaContentHelper.insert(appContext, contentItem);
            cid = contentItem.getId();
        } else {
            MediaContentHelper.update(appContext, contentItem);
        }

        // The message refers to the content through its timestamp field, which openContactDetails
        // reads back for type codes 1 and 2.
        message.setTimestamp(cid);

        if (sendAndSave(message)) {
            createDraft(conversationId);
        }
        refreshAfterSend();
        AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1006,
                AnalyticsContract.ContentType.SEND_GIFS);
    }

    @Override
    public void showError(String text) {
        Threads.workerPool.submit(() -> doSendPlainText(text));
    }

    private void doSendPlainText(String text) {
        getSelectedCount();
        MessageItem message = prepareMessage(draft, 21);
        message.setCaption(text);

        if (sendAndSave(message)) {
            createDraft(conversationId);
        }
        refreshAfterSend();
    }

    @Override
    public long getSelectedCount() {
        if (conversationId == -1) {
            //noinspection ConstantConditions
            conversation = ConversationManager.getOrCreateConversation(appContext, phoneNumbers, true);
            conversationId = conversation.getId();

            createDraft(conversationId);
        } else {
            if (conversation == null) {
                conversation = ConversationStore.getConversationById(appContext, conversationId);
            }
        }
        return conversationId;
    }

    @Override
    public void showDialog(String text, String msg) {
        Threads.workerPool.submit(() -> {
            getSelectedCount();
            MessageItem message = prepareMessage((MessageItem)null, 16);
            message.setCaption(text);
            message.setExtra(msg);

            sendAndSave(message);
            refreshAfterSend();
        });
    }

    @Override
    public void showMessage(MessageItem item) {
        item.setKind(1);
        item.setDate(new Date(ServerTime.currentServerTime()));
        persistMessage(item, null, false);
        MessageItemStore.updateAndPublish(appContext, item);
        notifyMessageSent(item, null);
    }

    /**
     * Type codes 19 and 20 go out through the SMS request with the optional body. Every other type
     * goes through the message send request, which receives only the message id.
     */
    private void notifyMessageSent(MessageItem item, String body) {
        if (Nullables.isIntIn(item.getTypeCode(), 19, 20)) {
            NetworkServiceController.sendSms(appContext, item.getId(), body);
        } else {
            NetworkServiceController.sendMessages(appContext, item.getId());
        }
    }

    @Override
    public void copyText(String contact) {
        if (Strings.isEmpty(contact)) return;
        Threads.workerPool.submit(() -> {
            getSelectedCount();

            MessageItem message = prepareMessage((MessageItem)null, 4);
            message.setExtra(contact);

            sendAndSave(message);
            refreshAfterSend();
            AnalyticsEvents.trackClick(AnalyticsContract.ID.CLICK_1002,
                    AnalyticsContract.ContentType.SEND_SHARE_CONTACT);
        });
    }

    @Override
    public void deleteMessages(ArrayList<Long> mids) {
        forwardIds = mids;
    }

    @Override
    public void setSelectedMessageId(long value) {
        if (forwardIds != null) {
            final ArrayList<Long> ids = forwardIds;
            forwardIds = null;
            Threads.workerPool.submit(() -> {
                UserItem user = UserStore.getCurrentUser();
                if (user == null) {
                    view.onPositionSelected(R.string.error);
                    return;
                }

                // One base time serves the whole batch. Example: three copies get base, base + 10
                // ms and base + 20 ms, each in its own Date object.
                Date time = new Date(ServerTime.currentServerTime());

                for (Long mid : ids) {
                    if (mid == null) continue;
                    MessageItem message = MessageItemStore.getMessageItemById(appContext, mid);
                    if (message == null) continue;
                    // The copy reuses the source message's fields, but with a null first argument
                    // so it is inserted as a new row, a fresh random UUID, the current user's id
                    // and the target id value.
                    final MessageItem copy = new MessageItem(null,
                            message.getText(), new Date(time.getTime()), message.getDayDate(),
                            message.getStarred(), message.getLatitude(), message.getLongitude(),
                            UUID.randomUUID().toString(), 1,
                            message.getTypeCode(), message.getExtra(),
                            message.getDeleted(), message.getMediaUrl(),
                            message.getThreadId(), message.getCaption(), message.getStatus(),
                            user.getId(), value, message.getTimestamp());
                    sendAndSave(copy);
                    // keeps the forwarded messages in their original order
                    time.setTime(time.getTime() + 10);
                }
                view.onPositionSelected(R.string.messages_forwarded);
            });
        } else {
            view.onPositionSelected(R.string.canceled);
        }
    }

    @Override
    public void showRecipient(UserItem user) {
        if (accountSubscription != null && !accountSubscription.isUnsubscribed()) {
            accountSubscription.unsubscribe();
        }

        //noinspection ConstantConditions
        accountSubscription = Observable.fromCallable((Callable<LazyList>) () -> CombinedContacts.getContactsForUser(appContext, user.getId()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object item) {
                        onContactsResult((List<CombinedContact>)item);
                    }

                    public void onContactsResult(List<CombinedContact> result) {
                        if (result == null) return;
                        List<Pair<String, String>> names = null;
                        for (CombinedContact contact : result) {
                            if (contact == null) continue;
                            names = resolveMemberNames(contact);
                        }
                        if (!result.isEmpty()) {
                            view.onUserSelected(names, result.get(0));
                        }
                        // The callable returns a LazyList, so the list is closed once the names
                        // have been read.
                        GeneralUtils.closeQuietly(result);
                    }
                });
    }

    /**
     * With a device profile, each phone number reported by ContactUtils.forEachPhoneNumber becomes
     * a name and number pair; otherwise only the verified number pair of the contact's user is
     * added, when there is one. A null contact gives null, and no numbers give an empty list.
     */
    private List<Pair<String, String>> resolveMemberNames(CombinedContact contact) {
        final List<Pair<String, String>> out;
        if (contact == null) {
            out = null;
        } else {
            out = new ArrayList<>();
            if (contact.getProfile() != null) {
                ContactUtils.forEachPhoneNumber(appContext, contact.getProfile(), (name, number) -> {
                    out.add(new Pair<>(name, number));
                });
            } else {
                final UserItem user = contact.getContact();
                Pair<String, String> pair = PhoneNumberUtils2.getVerifiedNumberPair(appContext, user);
                if (pair != null) {
                    out.add(pair);
                }
            }
        }
        return out;
    }

    @Override
    public void showNumbers(List<String> numbers) {
        phoneNumbers = numbers;
    }

    @Override
    public void sendMessageWithId(String text, long mid) {
        searchQuery = text;
        if (searchSubject == null) {
            setupSearch();
        }
        searchSubject.onNext(new SearchQuery(text, mid));
    }

    @Override
    public void setUnreadCount(int mode) {
        applyMode(mode, true);
    }

    /**
     * Stores the mode and calls the view. Mode 0 calls showProgress. Modes 2 to 8 first call
     * onScreenStarted and then one panel callback, with animate passed along where the callback
     * takes it. Mode 1 and any other value fall to default and call hideProgress.
     */
    private void applyMode(int mode, boolean animate) {
        this.mode = mode;
        switch (mode) {
            case 0:
                view.showProgress();
                break;
            case 2:
                view.onScreenStarted();
                view.onNoContacts();
                break;
            case 3:
                view.onScreenStarted();
                view.onSyncStarted();
                break;
            case 4:
                view.onScreenStarted();
                view.onSyncFinished();
                break;
            case 5:
                view.onScreenStarted();
                view.onDeliveryToggled(animate);
                break;
            case 6:
                view.onScreenStarted();
                view.setLoading(animate);
                break;
            case 7:
                view.onScreenStarted();
                view.setSendEnabled(animate);
                break;
            case 8:
                view.onScreenStarted();
                view.onPermissionNeeded();
                break;
            default:
                view.hideProgress();
        }
    }

    @Override
    public int getMessageLimit() {
        return mode;
    }

    @Override
    public void initialize(Context context) {
        // The view is swapped first, so a result still in flight goes to the EMPTY router rather
        // than to the old screen.
        view = ConversationRouter.EMPTY;
        if (messagesSubscription != null && !messagesSubscription.isUnsubscribed()) {
            messagesSubscription.unsubscribe();
        }
        messagesSubscription = null;
        cancelSubscriptions();
        if (context instanceof Activity && ((Activity)context).isFinishing()) {
            MessageStatusUpdater updater = MessageStatusUpdater.getInstance(context.getApplicationContext());
            updater.clearPendingReads();

        }
    }

    private void cancelSubscriptions() {
        if (conversationSubscription != null && !conversationSubscription.isUnsubscribed()) {
            conversationSubscription.unsubscribe();
        }
        conversationSubscription = null;
        if (membersSubscription != null && !membersSubscription.isUnsubscribed()) {
            membersSubscription.unsubscribe();
        }
        membersSubscription = null;
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = null;
        // Completing the subject ends the debounced pipeline. Setting it to null makes
        // sendMessageWithId and attach build a new one.
        if (searchSubject != null) {
            searchSubject.onCompleted();
            searchSubject = null;
        }
    }

    @Override
    public void setTypingIndicator(int id) {
        // a second tap on the same input switches back to mode 1
        switch (id) {
            case R.id.camera_keyboard:
                setUnreadCount(mode != 6 ? 6 : 1);
                break;
            case R.id.gif_keyboard:
                setUnreadCount(mode != 2 ? 2 : 1);
                break;
            case R.id.media_keyboard:
                setUnreadCount(mode != 5 ? 5 : 1);
                break;
            case R.id.more_keyboard:
                // Example: tapping more from mode 2 or 8 goes to mode 1 rather than 4; from any
                // mode except 2, 4 and 8 it opens mode 4.
                setUnreadCount(mode != 4 &&
                        mode != 2 &&
                        mode != 8 ? 4 : 1);
                break;
            case R.id.text_keyboard:
                setUnreadCount(mode != 0 ? 0 : 1);
                break;
            case R.id.share_contact:
                view.onFirstLoad();
                break;
            case R.id.sticker_keyboard:
                setUnreadCount(mode != 8 ? 8 : 1);
                break;
            case R.id.audio_button:
                setUnreadCount(mode != 7 ? 7 : 1);
                break;
        }
    }

    /**
     * Does nothing unless conversationId is positive.
     */
    private void mute(boolean mute, int expiration) {
        if (conversationId > 0L) {
            startMuteService(conversationId, mute, expiration);
        }
    }

    /**
     * Asks NetworkService to mute or unmute cid, with muteReceiver in the intent so the result
     * returns to this presenter on the main handler.
     */
    private void startMuteService(long cid, boolean mute, int expiration) {
        Intent intent = new Intent(appContext, NetworkService.class).putExtra("RESULT_RECEIVER", muteReceiver)
                .putExtra("CONVERSATION_MUTE", mute).putExtra("CONVERSATION_MUTE_EXP", expiration)
                .putExtra("CONVERSATION_ID", cid)
                .setAction("MUTE_CONVERSATION");
        appContext.startService(intent);
    }

    /**
     * For each id, scans messages from the end and appends the index of the first match, so each
     * id adds at most one index and an id that is not present adds none. Example: ids [7, 9]
     * against message ids 5, 7, 9 give [1, 2].
     */
    private void findPositions(long[] ids, List<MessageItem> messages,
                               ArrayList<Integer> idx) {
        for (long id : ids) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getId() == id) {
                    idx.add(i);
                    break;
                }
            }
        }
    }

    /**
     * Resets the stored {@link #draft draft} of a conversation, or creates one
     * if none is stored, and saves it.
     *
     * @param cid chat to prepare the draft for
     */
    private void createDraft(long cid) {
        // Whatever getFirstMessageForConversation returns is reused, with extra and text cleared;
        // a new MessageItem is made only when it returns null.
        draft = MessageItemStore.getFirstMessageForConversation(appContext, cid);
        if (draft != null) {
            draft.setExtra((String)null);
            draft.setText((String)null);
        } else {
            draft = new MessageItem();
        }
        draft.setChatId(cid);
        // Kind 0 here, whereas prepareMessage sets kind 1 on messages being sent.
        draft.setKind(0);
        try {
            if (draft.getId() == null) {
                MessageItemStore.insertAndPublish(appContext, draft);
            } else {
                MessageItemStore.updateAndPublish(appContext, draft);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Persists the message and always requests sending, with no SMS body.
     */
    private boolean sendAndSave(final MessageItem msg) {
        return persistMessage(msg, null, true);
    }

    /**
     * Inserts or updates the message, then updates its conversation: visible, not deleted, with
     * the last message and its date set from the message. Returns false for a null message or a
     * missing conversation. In the missing-conversation case no send is requested, although the
     * message row has already been written.
     */
    private boolean persistMessage(final MessageItem msg, String body, boolean notify) {
        if (msg == null) return false;
        if (msg.getId() == null) {
            MessageItemStore.insertAndPublish(appContext, msg);
        } else {
            MessageItemStore.updateAndPublish(appContext, msg);
        }
        ConversationItem conv = ConversationStore.getConversationById(appContext, msg.getChatId());
        if (conv == null) return false;
        conv.setLastMessageDate(msg.getDate());
        conv.setVisible(true);
        conv.setLastMessage(msg);
        conv.setDeleted(false);
        ConversationStore.updateConversation(appContext, conv);
        if (notify) {
            notifyMessageSent(msg, body);
        }
        return true;
    }

    /**
     * Turns draft, or a new MessageItem when draft is null, into an outgoing message: a fresh
     * random sender string, the type code, the current server time, the current conversation and
     * user, and kind 1. The draft object itself is changed and returned, which is why the send
     * paths call createDraft after a successful save.
     */
    private MessageItem prepareMessage(MessageItem draft, int type) {
        final MessageItem message;
        if (draft == null) {
            message = new MessageItem();
        } else {
            message = draft;
        }
        // Falls back to the store when attach left currentUser null.
        if (currentUser == null) {
            currentUser = UserStore.getCurrentUser();
        }
        message.setSender(UUID.randomUUID().toString());
        message.setTypeCode(type);
        message.setDate(new Date(ServerTime.currentServerTime()));
        message.setChatId(conversationId);
        message.setContactId(currentUser.getId());
        message.setKind(1);
        return message;
    }

    /**
     * Search text paired with the id of the message to focus, -1 for none, sent through the
     * debounced subject.
     */
    private static class SearchQuery {
        String text;
        long messageId;

        SearchQuery(String text, long messageId) {
            this.text = text;
            this.messageId = messageId;
        }
    }

    /**
     * Result of one message emission: the messages, plus index lists into them or into the
     * adapter's items, where a null list means nothing to show. getCurrentIndex returns the
     * position of the focused search match, -1 by default. getDateHeaders returns the day labels
     * and getDateHeaderPositions the positions of their first messages.
     */
    public static class ConversationData {

        public List<Integer> listIndices;
        public List<Integer> highlightedIndices;
        public List<Integer> pinnedIndices;
        public List<Integer> markedIndices;
        public List<MessageItem> messages;
        public Integer[] matchIndices;
        /**
         * Stays -1 unless findMatches finds the focused message among the matches.
         */
        private int dateHeaderPositions = -1;
        private Integer[] dateHeaders;
        private String[] currentIndex;

        public List<MessageItem> getMessages() {
            return messages;
        }

        public List<Integer> getMarkedIndices() {
            return markedIndices;
        }

        public List<Integer> getPinnedIndices() {
            return pinnedIndices;
        }

        public List<Integer> getHighlightedIndices() {
            return highlightedIndices;
        }

        public List<Integer> getListIndices() {
            return listIndices;
        }

        public Integer[] getMatchIndices() {
            return matchIndices;
        }

        public int getCurrentIndex() {
            return dateHeaderPositions;
        }

        public String[] getDateHeaders() {
            return currentIndex;
        }

        public Integer[] getDateHeaderPositions() {
            return dateHeaders;
        }
    }

    /**
     * Receives the mute result on the main handler and ignores results for other conversations.
     * Code 32 shows the mute error; code 33 calls onScreenStopped and shows muted or unmuted. Both
     * actions run 500 ms later.
     */
    private final ResultReceiver muteReceiver = new ResultReceiver(Threads.mainHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultData == null) return;
            // A missing id reads as 0.
            final long id = resultData.getLong("CONVERSATION_ID");
            final boolean mute = resultData.getBoolean("CONVERSATION_MUTE", false);
            switch (resultCode) {
                case 32:
                    // conversationId is read when the result arrives, so a result for a
                    // conversation the presenter has since left is dropped.
                    if (conversationId == id) {
                        // view is read when the delayed runnable runs, so a view detached in the
                        // meantime means the EMPTY router receives the call.
                        Threads.mainHandler.postDelayed(
                                () -> view.onPositionSelected(R.string.error_mute_chat),
                                500L);
                    }
                    break;
                case 33:
                    if (conversationId == id) {
                        Threads.mainHandler.postDelayed(() -> {
                            view.onScreenStopped();
                            view.onPositionSelected(mute ? R.string.muted :
                                    R.string.unmuted);
                        }, 500L);
                    }
                    break;
            }
        }
    };
}
