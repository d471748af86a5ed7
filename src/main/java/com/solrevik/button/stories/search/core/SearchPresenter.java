/*
 * Runs an as-you-type search and hands each finished result set to a SearchListener on the main
 * thread. start creates a query subject, and search pushes text into it. Each debounced query
 * starts, in mode 2, three searches that are zipped into one SearchResults: local contacts by
 * display name, remote users through a websocket lookup, and local conversations matched by name,
 * member or message text. In any other mode only the remote search runs. The last results are kept
 * so openConversation can look up how a conversation matched. reset cancels the pipeline and swaps
 * in the no-op listener, so start must be called again before search does anything.
 */
package com.solrevik.button.stories.search.core;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.conversation.ConversationKey;
import com.solrevik.button.events.conversation.StartConversation;
import com.solrevik.button.events.chat.UserPayload;
import com.solrevik.button.network.WebsocketConnectionHolder;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.TextHelper;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.ReplyMessage;
import com.solrevik.button.websocket.requests.EmailLookupRequest;
import com.solvarel.common.Nullables;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Searches local conversations and contacts, and remote users.
 */
@MainThread
public class SearchPresenter implements SearchView2 {
    /**
     * Source of raw query strings; it exists only between start and reset, and search ignores
     * input while it is null.
     */
    private PublishSubject<String> querySubject;
    private ExecutorService executor;
    private Subscription pendingSubscription;
    private Subscription dataSubscription;
    private Subscription searchSubscription;
    /**
     * Receives results on the main thread; reset puts back the no-op listener so late results are
     * dropped.
     */
    private SearchListener listener = SearchListener.EMPTY_LISTENER;
    /**
     * Results most recently delivered to the listener; openConversation reads its conversations
     * and match flags.
     */
    @Nullable
    private SearchResults lastResults;
    /**
     * 2 selects the combined local and remote search in subscribeSearch; every other value runs
     * the remote search only.
     */
    private int mode = 2;
    private Context context;
    /**
     * Loaded lazily by parseRemoteUsers on first use, and then reused, to drop the user's own
     * entry from remote results.
     */
    private UserItem currentUser;
    private boolean active;

    /**
     * Builds one entry per conversation, in the same order as the input, so index i of the result
     * belongs to conversation i. Type 10 conversations give a one-contact list, or null when no
     * contact is found. Every other conversation gives the contacts of its members.
     */
    public static List<List<CombinedContact>> buildResultGroups(Context context, List<ConversationItem> conversationItems) {
        List<List<CombinedContact>> lists = new ArrayList<>(conversationItems.size());
        for (ConversationItem conversationItem : conversationItems) {
            if (Nullables.isIntEqualTo(conversationItem.getType(), 10)) {
                CombinedContact contactForConversation = ConversationStore.getContactForConversation(context, conversationItem);
                lists.add(contactForConversation == null ? null : Collections.singletonList(contactForConversation));
            } else {
                List<ConversationUserItem> users = ConversationUserHelper.findByConversationId(context, conversationItem.getId().longValue());
                List<CombinedContact> contacts = loadMessagesForMembers(context, users);
                lists.add(contacts);
            }
            GeneralUtils.closeQuietly(Integer.valueOf(R.id.users));
        }
        return lists;
    }

    /**
     * Collects the user id of every member and loads all the matching combined contacts in a
     * single lookup by id.
     */
    private static List<CombinedContact> loadMessagesForMembers(Context context, List<ConversationUserItem> users) {
        List<Long> userIds = new ArrayList<>();
        for (ConversationUserItem conversationUser : users) {
            userIds.add(conversationUser.getUserId());
        }
        List<CombinedContact> contacts = CombinedContacts.getContactsByIds(context, userIds);
        for (CombinedContact contact : contacts) {
            contact.getContact();
        }
        return contacts;
    }

    @Override
    public void start(Context context, @NonNull SearchListener searchListener) {
        active = true;
        listener = searchListener;
        if (this.context == null)
            this.context = context.getApplicationContext();
        executor = Executors.newFixedThreadPool(3);
        querySubject = PublishSubject.create();
        subscribeSearch();
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The whole chain subscribes on the io scheduler and delivers on the main thread, so listener
     * callbacks and writes to lastResults happen on the main thread.
     */
    private void subscribeSearch() {
        // Queries sent less than 100 ms apart collapse to the last one. For example, "ab" then
        // "abc" within 100 ms searches only "abc". switchMap drops an older search once a newer
        // query arrives, so only the latest query's results reach lastResults.
        searchSubscription = querySubject
                .debounce(100L, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<String, Observable<SearchResults>>() {
                    @Override
                    public Observable<SearchResults> call(final String query) {
                        Logger.debug("New Search global %s", query);
                        // For example, in mode 2 the query "an" starts all three searches, and the
                        // listener is called once, after all three have emitted.
                        return mode == 2 ? combineResults(searchLocalMessages(query), searchRemote(query), searchLocalConversations(query))
                                : searchRemote(query).map(new Func1<List<CombinedContact>, SearchResults>() {
                            @Override
                            public SearchResults call(List<CombinedContact> contacts) {
                                // Only the remote list is filled; conversations, groups, local
                                // matches and match flags stay null in this mode.
                                return new SearchResults(contacts, null, null, null, null, query, null);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<SearchResults>() {
                    @Override
                    public void onNext(SearchResults results) {
                        Logger.debug("New Search global done");
                        lastResults = results;
                        listener.onResults(results);
                    }
                });
    }

    /**
     * Observable.zip emits only after each source has emitted. That is why every search here emits
     * a value, even null, on every path. The conversation result object is reused and the two
     * contact lists are written into it.
     */
    private Observable<SearchResults> combineResults(Observable<List<CombinedContact>> localMessagesObservable,
                                                     Observable<List<CombinedContact>> remoteMessagesObservable,
                                                     Observable<SearchResults> conversationsObservable) {
        return Observable.zip(localMessagesObservable, remoteMessagesObservable, conversationsObservable, new Func3<List<CombinedContact>, List<CombinedContact>, SearchResults, SearchResults>() {
            @Override
            public SearchResults call(List<CombinedContact> local, List<CombinedContact> remote, SearchResults results) {
                results.remoteMessages = remote;
                results.localMessages = local;
                return results;
            }
        });
    }


    @Override
    public void search(String query) {
        Logger.info("search: %s", query);
        if (querySubject != null && active)
            querySubject.onNext(query);
    }

    @Override
    public void openChat(CombinedContact contact) {
        if (contact != null)
            EventBus.getDefault().post(new UserPayload(contact.getId()));
    }


    @Override
    public void openUser(UserItem user) {
        if (user != null) {
            ContactQueries.loadContactForUser(context, user)
                    .subscribeOn(DbThread.scheduler)
                    .subscribe(new DefaultObserver<CombinedContact>() {
                        @Override
                        public void onNext(CombinedContact contact) {
                            handleLoaded(contact);
                        }

                        // onOpened fires even when no contact was found, so the listener can close
                        // the search either way.
                        public void handleLoaded(CombinedContact contact) {
                            if (contact != null) {
                                EventBus.getDefault().post(new UserPayload(contact.getId()));
                            }
                            listener.onOpened();
                        }
                    });
        }
    }


    @Override
    public void openConversation(ConversationItem conversation, String query) {
        // A null support flag counts as false.
        if (conversation.getSupportGroup() != null && conversation.getSupportGroup())
            EventBus.getDefault().post(new ConversationKey(conversation.getId()));
        else {
            // The flag is true only for conversations found through a message. In that case the
            // query is passed on with StartConversation; a match by name or member passes null.
            boolean firstwholoaded = lastResults.getMatchFlags().get(lastResults.getConversations().indexOf(conversation));
            EventBus.getDefault().post(new StartConversation(conversation.getId(), !firstwholoaded ? null : query, -1L));
        }
    }

    /**
     * Emits exactly one list per subscription. The list is null for queries shorter than 2
     * characters, when the websocket manager is missing or closed, or when the reply is not a
     * successful type 4 reply with parseable users. Otherwise it holds the parsed contacts.
     */
    private Observable<List<CombinedContact>> searchRemote(final String query) {
        return Observable.create(new Observable.OnSubscribe<List<CombinedContact>>() {
            @Override
            public void call(final Subscriber<? super List<CombinedContact>> subscriber) {
                if (subscriber == null || subscriber.isUnsubscribed())
                    return;

                if (TextUtils.isEmpty(query) || query.length() < 2) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }

                WebsocketManager manager = WebsocketConnectionHolder.getInstance().getWebsocketManager();
                if (manager == null || manager.isClosed()) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }

                EmailLookupRequest.EmailLookupRequestBuilder builder = new EmailLookupRequest.EmailLookupRequestBuilder();
                // The query goes to the server as a name prefix, so "jo" asks for users whose name
                // starts with "jo".
                builder.setNamePrefix(query);

                manager.sendEvent(builder.build(manager.nextRequestId()), new WebsocketManager.ResponseCallback() {
                    @Override
                    public void onResponse(Message2 message) {
                        if (message != null && message.getType() == 4) {
                            ReplyMessage replyMessage = (ReplyMessage) message;
                            // parseRemoteUsers has already emitted and completed when it returns
                            // true, so the code returns here to avoid emitting a second value.
                            if (replyMessage.isSuccess() && parseRemoteUsers(replyMessage.getResponse(), query, subscriber))
                                return;
                        }

                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        }).debounce(2L, TimeUnit.SECONDS);
    }

    /**
     * Returns false without emitting when the response is null or has no non-empty users array,
     * and the caller then emits null. Otherwise it emits the parsed list, which may be empty if
     * every entry is skipped, and returns true.
     */
    private boolean parseRemoteUsers(JsonNode response, String query, Subscriber<? super List<CombinedContact>> subscriber) {
        if (response == null)
            return false;

        JsonNode users = response.path("users");
        if (!users.isArray() || users.size() <= 0)
            return false;

        ArrayNode userBatches = (ArrayNode) users;
        int size = userBatches.size();

        ArrayList<CombinedContact> contacts = new ArrayList<>();

        if (currentUser == null) {
            currentUser = UserStore.getCurrentUser();
        }

        for (int i = 0; i < size; i++) {
            JsonNode userNode = userBatches.get(i);

            JsonNode seqNode = userNode.path("seq");

            // Entries without a textual seq are skipped. Entries whose seq equals the current
            // user's remote id are skipped too, and every entry is skipped while no current
            // user is known.
            if (seqNode.isTextual() && currentUser != null && !seqNode.asText().equals(currentUser.getRemoteId())) {
                JsonNode baseNode = userNode.path("base");
                if (baseNode.isObject()) {
                    JsonNode firstNameNode = baseNode.path("fname");
                    String remoteId = seqNode.asText();

                    // A user already stored under this remote id is updated in place; otherwise a
                    // new UserItem is filled in. Only fields that have the expected JSON type are
                    // set, so missing fields keep their old values.
                    UserItem user = UserStore.findByRemoteId(context, remoteId);
                    if (user == null)
                        user = new UserItem();
                    user.setRemoteId(remoteId);

                    if (firstNameNode.isTextual())
                        user.setFirstName(firstNameNode.asText());

                    JsonNode lastNameNode = baseNode.path("lname");
                    if (lastNameNode.isTextual())
                        user.setLastName(lastNameNode.asText());

                    JsonNode avatarNode = baseNode.path("avatar_id");
                    if (avatarNode.isTextual())
                        user.setAvatarId(avatarNode.asText());

                    JsonNode avatarBucketNode = baseNode.path("avatar_bucket");
                    if (avatarBucketNode.isTextual())
                        user.setAvatarBucket(avatarBucketNode.asText());


                    JsonNode coverNode = baseNode.path("cover_id");
                    if (coverNode.isTextual())
                        user.setCoverId(coverNode.asText());

                    JsonNode fbIndNode = baseNode.path("fb_id");
                    // fb_id arrives as a JSON number and is stored as its decimal string, so 1234
                    // becomes "1234".
                    if (fbIndNode.isNumber())
                        user.setFacebookId(String.valueOf(fbIndNode.asLong()));

                    JsonNode fbAvatarNode = baseNode.path("use_fb_avatar");
                    if (fbAvatarNode.isBoolean())
                        user.setUseFacebookAvatar(fbAvatarNode.asBoolean());

                    // The live-in flag comes from "pref" as a boolean, while the live-in text
                    // comes from "extra" as a string.
                    JsonNode prefNode = userNode.path("pref");
                    if (prefNode.isObject()) {
                        JsonNode liveIn = prefNode.path("live_in");
                        if (liveIn.isBoolean())
                            user.setLiveInEnabled(liveIn.asBoolean());
                    }

                    JsonNode extraNode = userNode.path("extra");
                    if (extraNode.isObject()) {
                        JsonNode liveIn = extraNode.path("live_in");
                        if (liveIn.isTextual())
                            user.setLiveIn(liveIn.asText());
                    }

                    Long userId = user.getId();

                    // A user without a database id cannot have a stored contact, so a new contact
                    // is always built for it.
                    CombinedContact contact = userId == null ? null : CombinedContacts.getFirstContactForUser(context, userId.longValue());

                    if (contact == null) {
                        contact = CombinedContacts.createContactForUser(user);
                        // The first name is set to the built display name, or to null when that
                        // name is empty.
                        String display = TextHelper.buildUserName(user, "");
                        if (TextUtils.isEmpty(display))
                            display = null;
                        contact.setFirstName(display);
                    }

                    contacts.add(contact);
                }
            }
        }
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(contacts);
            subscriber.onCompleted();
        }
        return true;
    }

    /**
     * Emits null for queries shorter than 2 characters; otherwise it looks up local contacts whose
     * display name matches the query.
     */
    private Observable<List<CombinedContact>> searchLocalMessages(final String query) {
        return Observable.fromCallable(new Callable<List<CombinedContact>>() {
            @Override
            public List<CombinedContact> call() {
                return loadContacts();
            }

            public List<CombinedContact> loadContacts() {
                if (TextUtils.isEmpty(query) || query.length() < 2)
                    return null;

                return CombinedContacts.getContactsByDisplayName(context, query);
            }
        });

    }

    /**
     * Emits one SearchResults per subscription. Its conversations, match flags and groups are
     * parallel lists, so index i refers to the same conversation in all three. Short queries and
     * an empty conversation store give a result with only the query set.
     */
    private Observable<SearchResults> searchLocalConversations(final String query) {
        return Observable.create(new Observable.OnSubscribe<SearchResults>() {
            @Override
            public void call(Subscriber<? super SearchResults> subscriber) {

                if (subscriber == null || subscriber.isUnsubscribed())
                    return;


                if (TextUtils.isEmpty(query) || query.length() < 2) {
                    subscriber.onNext(new SearchResults(null, null, null, null, null, query, null));
                } else {
                    Context ctx = context;

                    // Name and member matching use the lowercased and trimmed text, so "Ann "
                    // matches a conversation named "ANNA". The message search below gets the raw
                    // query instead.
                    String s = query.toLowerCase().trim();
                    List<ConversationItem> conversations = ConversationStore.getConversations(ctx);
                    if (conversations != null && !conversations.isEmpty()) {
                        List<ConversationItem> matches = new ArrayList<>();
                        List<Boolean> indices = new ArrayList<>();
                        Set<Long> conversationIds = new HashSet<>();

                        for (ConversationItem conversation : conversations) {
                            // A name match skips the member check, which saves the
                            // per-conversation member lookup.
                            if (conversation.getName() != null && conversation.getName().toLowerCase().contains(s)) {
                                matches.add(conversation);
                                conversationIds.add(conversation.getId());
                                indices.add(false);
                                continue;
                            }

                            List<ConversationUserItem> conversationUsers = ConversationUserHelper.findByConversationId(ctx, conversation.getId());

                            if (matchesMembers(conversationUsers, s)) {
                                matches.add(conversation);
                                conversationIds.add(conversation.getId());
                                indices.add(false);
                            }
                        }

                        // Conversations already matched by name or member are skipped, so each
                        // conversation appears at most once. Only the first matching message from
                        // any other conversation is kept on it, and its flag is true.
                        List<MessageItem> messageItems = MessageItemStore.searchMessages(context, query);
                        if (messageItems != null) {
                            for (MessageItem messageItem : messageItems) {
                                long convoId = messageItem.getChatId();
                                if (conversationIds.contains(convoId))
                                    continue;

                                ConversationItem conversationItem = ConversationStore.getConversationById(context, convoId);
                                if (conversationItem != null) {
                                    conversationItem.setFoundMessage(messageItem);
                                    matches.add(conversationItem);
                                    conversationIds.add(conversationItem.getId());
                                    indices.add(true);
                                }
                            }
                        }

                        // Built from the final list of matches, so the groups line up with the
                        // conversations and flags by index.
                        List<List<CombinedContact>> resultGroups = buildResultGroups(context, matches);

                        subscriber.onNext(new SearchResults(null, matches, resultGroups, null, indices, query, null));
                    } else {
                        subscriber.onNext(new SearchResults(null, null, null, null, null, query, null));
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * A member matches when the query text occurs inside their first or last name, or inside the
     * last name or phone of their first combined contact. The query must already be lowercased,
     * because only the field values are lowercased here. A null member list never matches.
     */
    private boolean matchesMembers(List<ConversationUserItem> conversationUsers, String query) {
        if (conversationUsers != null) {
            for (ConversationUserItem conversationUser : conversationUsers) {
                UserItem user = conversationUser.getUserItem();
                if (user != null) {
                    String first = user.getFirstName();
                    if (first != null && first.toLowerCase().contains(query)) {
                        return true;
                    }
                    String last = user.getLastName();
                    if (last != null && last.toLowerCase().contains(query)) {
                        return true;
                    }

                    CombinedContact contact = CombinedContacts.getFirstContactForUser(context, user.getId().longValue());
                    if (contact != null) {
                        String contactName = contact.getLastName();
                        if (contactName != null && contactName.toLowerCase().contains(query)) {
                            return true;
                        }
                        contactName = contact.getPhone();
                        if (contactName != null && contactName.toLowerCase().contains(query)) {
                            return true;
                        }
                    }
                }
            }

            // a query of several words matches when every word matches
            if (query.contains(" ")) {
                String[] parts = query.split(" ");
                for (String part : parts) {
                    if (!matchesMembers(conversationUsers, part))
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void reset() {
        active = false;
        listener = SearchListener.EMPTY_LISTENER;

        if (pendingSubscription != null && !pendingSubscription.isUnsubscribed())
            pendingSubscription.unsubscribe();
        pendingSubscription = null;

        if (dataSubscription != null && !dataSubscription.isUnsubscribed())
            dataSubscription.unsubscribe();
        dataSubscription = null;

        if (searchSubscription != null && !searchSubscription.isUnsubscribed())
            searchSubscription.unsubscribe();
        searchSubscription = null;

        if (querySubject != null) {
            querySubject.onCompleted();
            querySubject = null;
        }

        executor.shutdownNow();
        executor = null;
    }

    /**
     * Holds one search outcome. The constructor takes its lists in a different order than the
     * fields, so match arguments by position. remoteMessages and localMessages are also filled in
     * after construction by combineResults.
     */
    public static final class SearchResults {
        private List<CombinedContact> remoteMessages;
        private List<CombinedContact> localMessages;
        private List<ConversationItem> conversations;
        private final List<List<CombinedContact>> groups;
        /**
         * Parallel to conversations: true when the conversation was found through a message, false
         * when found by name or member.
         */
        private List<Boolean> matchFlags;
        private String query;
        private String tag;


        public SearchResults(List<CombinedContact> remoteMessages, List<ConversationItem> conversationItems, List<List<CombinedContact>> groups, List<CombinedContact> localMessages, List<Boolean> matchFlags, String query, String tag) {
            this.remoteMessages = remoteMessages;
            this.localMessages = localMessages;
            this.conversations = conversationItems;
            this.groups = groups;
            this.matchFlags = matchFlags;
            this.query = query;
            this.tag = tag;
        }

        public List<CombinedContact> getLocalMessages() {
            return localMessages;
        }

        public List<CombinedContact> getRemoteMessages() {
            return remoteMessages;
        }

        public List<ConversationItem> getConversations() {
            return conversations;
        }

        public List<List<CombinedContact>> getGroups() {
            return groups;
        }

        public String getQuery() {
            return query;
        }

        public List<Boolean> getMatchFlags() {
            return matchFlags;
        }
    }

    /**
     * Holds a list of items together with contact groups, chat offers and the query that produced
     * them.
     */
    public static class SearchResultGroups {
        private final List<? extends Object> items;
        private final List<List<CombinedContact>> groups;
        private final List<ContentOfferItem> chats;

        public SearchResultGroups(List<? extends Object> items, List<List<CombinedContact>> groups, List<ContentOfferItem> chats, String query) {
            this.items = items;
            this.groups = groups;
            this.chats = chats;
            this.query = query;
        }

        public List<? extends Object> getItems() {
            return items;
        }

        public List<List<CombinedContact>> getGroups() {
            return groups;
        }

        public String getQuery() {
            return query;
        }

        private final String query;

        public List<ContentOfferItem> getChats() {
            return chats;
        }
    }
}
