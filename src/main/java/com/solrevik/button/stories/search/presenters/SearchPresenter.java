/*
 * Runs one search query against three sources at once and hands each result to the view:
 * conversations, friends and messages from the local database, local contacts, and people found on
 * the server over the websocket. attach creates a PublishSubject that search feeds. Three
 * pipelines subscribe to it, and each one debounces input, switches to the newest query and passes
 * its SearchResult to the matching view method on the main thread. The state field, set from the
 * active tab, decides whether the server search runs. The open methods turn a tapped item into
 * EventBus navigation events, and detach tears the pipelines down until the next attach.
 */
package com.solrevik.button.stories.search.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.db.DatabaseOperationHelper;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.CombinedContactRepositoryRx;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.ConversationRepositoryRx;
import com.solrevik.button.db.model.repository.ConversationUserItemRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.conversation.BEStartConversation;
import com.solrevik.button.eventbus.conversation.BEStartSupportConversation;
import com.solrevik.button.eventbus.users.BEShowCombinedContactPage;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.NetworkStatusManager;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.conversation.presenters.conversationlist.ConversationListPresenter;
import com.solrevik.button.utils.ButtonTextUtils;
import com.solrevik.button.utils.ConversationUtils;
import com.solrevik.button.websocket.ConnectionManager;
import com.solrevik.button.websocket.WebsocketManager;
import com.solrevik.button.websocket.events.ButtonEvent;
import com.solrevik.button.websocket.events.Reply;
import com.solrevik.button.websocket.events.friends.SearchUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SearchPresenter implements SearchPresenterInterface {
    /**
     * Tab values stored in state. Only PEOPLE is tested in this class, where it enables the server
     * search. state starts at 0, which is CHATS.
     */
    public static final int CHATS = 0;
    public static final int CONTACTS = 1;
    public static final int PEOPLE = 2;
    /**
     * JSON key of the user array in a server search reply, read by processResponse.
     */
    private static final String USERS = "users";
    private Context appContext;
    /**
     * The view starts as the no-op view and goes back to it on detach, so callbacks that arrive
     * outside attach/detach have a target and need no null check.
     */
    private SearchPresenterView view = SearchPresenterView.NONE;
    /**
     * Shared source for all three pipelines. It is null before attach and after detach, which
     * turns search into a no-op at those times.
     */
    private PublishSubject<String> searchPublisher;
    private Subscription chatsSubscription;
    private Subscription usersSubscription;
    private Subscription peopleSubscription;
    /**
     * Copy of the signed-in user, loaded on the first server reply and kept, so its seq can be
     * filtered out of later results without another lookup.
     */
    private UserItem mainUser;
    private boolean isAttached;
    /**
     * Active tab, one of CHATS, CONTACTS or PEOPLE. buttonGlobalSearch reads it when a debounced
     * query is searched, so a tab change only affects later queries.
     */
    private int state;
    /**
     * Created anew on every attach and shut down by detach. It is the subscribeOn scheduler of all
     * three pipelines.
     */
    private ExecutorService executorService;

    @Override
    public void attach(Context context, SearchPresenterView view) {
        isAttached = true;
        this.view = view;
        // Only the application context is kept, and only the first one seen, so the presenter does
        // not hold an Activity across attach calls.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        executorService = Executors.newFixedThreadPool(3);

        // The subject must exist before the three subscribe calls below, because each pipeline
        // reads searchPublisher when it is built.
        searchPublisher = PublishSubject.create();

        // Each call builds an independent pipeline on the same subject, so a single query string
        // triggers all three searches.
        subscribeButtonGlobalSearch();
        subscribeChatSearch();
        subscribeContactsSearch();
    }

    /**
     * Called when the tab changes. It does not re-run the current query, so the people search
     * reflects the new tab only on the next search call.
     */
    public void setState(int state) {
        this.state = state;
    }

    private void subscribeButtonGlobalSearch() {
        // The 100 ms debounce drops input that arrives in quick succession: typing "abc" fast
        // publishes only "abc". switchMap then unsubscribes from the previous query's search, so
        // an older, slower reply cannot overwrite a newer one.
        peopleSubscription = searchPublisher
                .debounce(100, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<String, Observable<SearchResult>>() {
                    @Override
                    public Observable<SearchResult> call(String search) {
                        ButtonLogger.info("New Search global " + search);
                        return buttonGlobalSearch(search);
                    }
                })
                .subscribeOn(Schedulers.from(executorService))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<SearchResult>() {
                    @Override
                    public void onNext(SearchResult searchResult) {
                        ButtonLogger.info("New Search global done");
                        // observeOn delivers this on the Android main thread, so the view may
                        // update widgets directly.
                        SearchPresenter.this.view.updatePeople(searchResult);
                    }
                });
    }

    private void subscribeContactsSearch() {
        // Same debounce and switchMap shape as the people pipeline, but the search is a local
        // contact query and the result goes to updateUsers.
        usersSubscription = searchPublisher
                .debounce(100, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<String, Observable<SearchResult>>() {
                    @Override
                    public Observable<SearchResult> call(String search) {
                        ButtonLogger.info("New Search contacts" + search);
                        return usersSearch(search);
                    }
                })
                .subscribeOn(Schedulers.from(executorService))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<SearchResult>() {
                    @Override
                    public void onNext(SearchResult searchResult) {
                        ButtonLogger.info("New Search contacts done");
                        SearchPresenter.this.view.updateUsers(searchResult);
                    }
                });
    }

    private void subscribeChatSearch() {
        // Same shape again. Here the search reads conversations, friends and messages from the
        // database, and the result goes to updateChats.
        chatsSubscription = searchPublisher
                .debounce(100, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<String, Observable<SearchResult>>() {
                    @Override
                    public Observable<SearchResult> call(String search) {
                        ButtonLogger.info("New Search chat" + search);
                        return chatSearch(search);
                    }
                })
                .subscribeOn(Schedulers.from(executorService))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<SearchResult>() {
                    @Override
                    public void onNext(SearchResult searchResult) {
                        ButtonLogger.info("New Search chat done");
                        SearchPresenter.this.view.updateChats(searchResult);
                    }
                });
    }

    @Override
    public void search(String search) {
        if (searchPublisher != null && isAttached) {
            searchPublisher.onNext(search);
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void openCombinedContactPage(CombinedContact combinedContact) {
        if (combinedContact != null) {
            EventBus.getDefault().post(new BEShowCombinedContactPage(combinedContact.getId()));
        }
    }

    @Override
    public void openUserPage(UserItem userItem) {
        if (userItem != null) {
            // The page event needs a combined contact id, so one is fetched or created for this
            // user on the database scheduler before the event is posted.
            CombinedContactRepositoryRx.getOrCreateCombinedContactForUserItem(appContext, userItem)
                    .subscribeOn(DatabaseOperationHelper.SCHEDULER)
                    .subscribe(new SimpleObserver<CombinedContact>() {
                        @Override
                        public void onNext(CombinedContact contact) {
                            if (contact != null) {
                                EventBus.getDefault().post(new BEShowCombinedContactPage(contact.getId()));
                            }
                            // clickProcessed is reported even when no contact came back, so the
                            // view learns the tap was handled either way.
                            view.clickProcessed();
                        }
                    });
        }
    }

    @Override
    public void openConversation(final MessageItem messageItem, final String currentSearch) {

        final long conversationId = messageItem.getConversationId();
        // The conversation is loaded asynchronously to learn whether it is a support group, which
        // decides the event type.
        ConversationRepositoryRx.getConversation(appContext, conversationId)
                .subscribeOn(Schedulers.computation())
                .subscribe(new SimpleObserver<ConversationItem>() {
                    @Override
                    public void onNext(ConversationItem conversationItem) {
                        // Unless Values.notTrue rejects the support flag, a regular conversation
                        // event is posted carrying the search text and the tapped message's id. A
                        // support conversation event carries only the conversation id.
                        if (Values.notTrue(conversationItem.getSupportGroup())) {
                            EventBus.getDefault().post(
                                    new BEStartConversation(conversationItem.getId(), currentSearch, messageItem.getId().longValue()));
                        } else {
                            EventBus.getDefault().post(new BEStartSupportConversation(conversationId));
                        }
                        view.clickProcessed();
                    }
                });
    }

    @Override
    public void openConversation(ConversationItem conversationItem, String currentSearch) {

        // A null support flag counts as a regular conversation. -1L goes in the message-id slot
        // that the MessageItem overload fills with a real id.
        if (conversationItem.getSupportGroup() != null && conversationItem.getSupportGroup()) {
            EventBus.getDefault()
                    .post(new BEStartSupportConversation(conversationItem.getId()));
        } else {
            EventBus.getDefault().post(new BEStartConversation(conversationItem.getId(), currentSearch, -1L));
        }
    }

    @Override
    public void openConversation(UserItem userItem, String currentSearch) {
        // Runs synchronously on the caller's thread. The personal conversation with this user is
        // looked up and created if absent; if creation also yields null, nothing is posted. Unlike
        // the other overloads, it never sends a support event and never calls clickProcessed.
        ConversationItem conversationItem = ConversationRepository.getConversationPersonalForUserId(appContext, userItem.getId());
        if (conversationItem == null) {
            conversationItem = ConversationUtils.createConversationForUser(appContext, userItem);
        }
        if (conversationItem != null) {
            EventBus.getDefault().post(new BEStartConversation(conversationItem.getId(), currentSearch, -1L));
        }
    }

    private Observable<SearchResult> buttonGlobalSearch(final String search) {
        return Observable
                .create(new Observable.OnSubscribe<SearchResult>() {
                    @Override
                    public void call(final Subscriber<? super SearchResult> subscriber) {
                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                            // A null query, one shorter than three characters, or any tab other
                            // than PEOPLE skips the network. For example, "ab" returns an empty
                            // result at once, while "abc" on the PEOPLE tab sends a request.
                            if (search == null || search.length() < 3 || state != PEOPLE) {
                                // search too short or people tab not active: empty result
                                subscriber.onNext(
                                        new SearchResult(null, null, null, null, null, search, null));
                                subscriber.onCompleted();
                            } else {
                                final WebsocketManager websocketManager =
                                        NetworkStatusManager.getInstance().getCurrentWebsocketManager();
                                // With no live websocket, the search completes with an empty
                                // result instead of waiting.
                                if (websocketManager != null && !websocketManager.isDead()) {
                                    SearchUser.Builder builder = new SearchUser.Builder();
                                    builder.withPrefix(search);
                                    SearchUser searchUser = builder.build(websocketManager.getRequestId());
                                    ConnectionManager.ResponseListener searchUserListener = new ConnectionManager.ResponseListener() {
                                        @Override
                                        public void response(ButtonEvent response) {
                                            // Only a reply whose type is 4 and whose
                                            // Reply.isResult is true gets parsed. Any other reply,
                                            // or one that processResponse rejects, falls through
                                            // to the empty result below.
                                            if (response != null
                                                    && response.getType() == 4
                                                    && ((Reply) response).isResult()) {
                                                Reply reply = (Reply) response;
                                                if (processResponse(
                                                        reply.getResponse(), search, subscriber)) {
                                                    return;
                                                }
                                            }

                                            // switchMap may already have dropped this search when
                                            // the reply arrives, so the emission is skipped for an
                                            // unsubscribed subscriber.
                                            if (!subscriber.isUnsubscribed()) {
                                                subscriber.onNext(new SearchResult(null, null, null, null, null, search, null));
                                                subscriber.onCompleted();
                                            }
                                        }
                                    };
                                    // The listener fires later, possibly after this call has
                                    // returned, so the result is emitted asynchronously from the
                                    // reply callback.
                                    websocketManager.send(searchUser, searchUserListener);
                                } else {
                                    subscriber.onNext(
                                            new SearchResult(null, null, null, null, null, search, null));
                                    subscriber.onCompleted();
                                }
                            }
                        }
                    }
                })
                .debounce(2L, TimeUnit.SECONDS);
    }

    /**
     * Turns a server reply into fake combined contacts and emits them. It returns true only when
     * the reply has a non-empty "users" array, and in that case it has already emitted and
     * completed. It returns false for a null reply, a missing or non-array users node, or an empty
     * array, leaving the caller to emit the empty result.
     */
    private boolean processResponse(
            JsonNode responseNode,
            String search,
            Subscriber<? super SearchResult> subscriber) {
        if (responseNode != null) {
            // Jackson's path returns a missing node rather than null for an absent key, so the
            // isMissingNode checks cover absent fields without null tests.
            JsonNode users = responseNode.path(USERS);
            if (!users.isMissingNode() && users.isArray()) {
                final ArrayNode arrayNode = (ArrayNode) users;
                // Once the array is non-empty, a list is emitted even if every entry is filtered
                // out. The view can therefore get an empty list from here but null lists from the
                // empty paths.
                if (arrayNode.size() > 0) {
                    int size = arrayNode.size();
                    final ArrayList<CombinedContact> foundUsers = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        JsonNode user = arrayNode.get(i);
                        JsonNode seqNode = user.path("seq");
                        if (!seqNode.isMissingNode() && seqNode.isTextual()) {
                            // The main user is fetched from the database once and cached. If it
                            // cannot be loaded, every entry is skipped.
                            if (mainUser == null) {
                                mainUser = UserItemRepository.getMainUserItem(appContext);
                            }
                            // An entry whose seq equals the signed-in user's seq is dropped, so
                            // the user never appears in their own results. Entries without a
                            // textual seq or without a "base" object are dropped too.
                            if (mainUser != null && !mainUser.getSeq().equals(seqNode.asText())) {
                                JsonNode base = user.path("base");
                                if (!base.isMissingNode() && base.isObject()) {
                                    UserItem userItem = new UserItem();
                                    userItem.setSeq(seqNode.asText());

                                    // Each base field is copied only when present and textual, so
                                    // a null or numeric JSON value leaves that UserItem field
                                    // unset.
                                    JsonNode fnameNode = base.path("fname");
                                    if (!fnameNode.isMissingNode() && fnameNode.isTextual()) {
                                        userItem.setFirstName(fnameNode.asText());
                                    }

                                    JsonNode lnameNode = base.path("lname");
                                    if (!lnameNode.isMissingNode() && lnameNode.isTextual()) {
                                        userItem.setLastName(lnameNode.asText());
                                    }

                                    JsonNode avatarIdNode = base.path("avatar_id");
                                    if (!avatarIdNode.isMissingNode() && avatarIdNode.isTextual()) {
                                        userItem.setExtAvatarId(avatarIdNode.asText());
                                    }

                                    JsonNode avatarBucketNode = base.path("avatar_bucket");
                                    if (!avatarBucketNode.isMissingNode()
                                            && avatarBucketNode.isTextual()) {
                                        userItem.setAvatarBucket(avatarBucketNode.asText());
                                    }

                                    JsonNode coverIdNode = base.path("cover_id");
                                    if (!coverIdNode.isMissingNode() && coverIdNode.isTextual()) {
                                        userItem.setExtCoverId(coverIdNode.asText());
                                    }

                                    JsonNode fbIdNode = base.path("fb_id");
                                    if (!fbIdNode.isMissingNode() && fbIdNode.isTextual()) {
                                        userItem.setFbId(fbIdNode.asText());
                                    }

                                    CombinedContact fakeContact = CombinedContactRepository.fakeForUserItem(userItem);
                                    String displayName = ButtonTextUtils.composeUserName(userItem, "");
                                    // An empty composed name becomes null, so the view gets one
                                    // "no name" value instead of two.
                                    if (TextUtils.isEmpty(displayName)) {
                                        displayName = null;
                                    }
                                    fakeContact.setDisplayName(displayName);
                                    foundUsers.add(fakeContact);
                                }
                            }
                        }
                    }

                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(
                                new SearchResult(foundUsers, null, null, null, null, search, null));
                        subscriber.onCompleted();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Local contact search. The matches go in the combinedContacts slot of SearchResult, which
     * only this pipeline fills.
     */
    private Observable<SearchResult> usersSearch(final String search) {
        return Observable.create(
                new Observable.OnSubscribe<SearchResult>() {
                    @Override
                    public void call(Subscriber<? super SearchResult> subscriber) {
                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                            try {
                                // An empty or null query emits an empty result without touching
                                // the database.
                                if (TextUtils.isEmpty(search)) {
                                    // empty list
                                    subscriber.onNext(
                                            new SearchResult(null, null, null, null, null, search, null));
                                } else {
                                    final List<CombinedContact> combinedContacts =
                                            CombinedContactRepository.getAllCombinedContacts(appContext, search);
                                    subscriber.onNext(
                                            new SearchResult(null, null, null, null, combinedContacts, search, null));
                                }
                                subscriber.onCompleted();
                            } catch (Throwable throwable) {
                                // A failure in the query is forwarded through onError instead of
                                // being thrown out of OnSubscribe.
                                subscriber.onError(throwable);
                            }
                        }
                    }
                });
    }

    /**
     * Local chat search. A conversation matches on its name or on a participant's name,
     * case-insensitively. Friends and messages are then queried with the raw search text, not the
     * lowercased copy.
     */
    private Observable<SearchResult> chatSearch(final String search) {
        return Observable.create(
                new Observable.OnSubscribe<SearchResult>() {
                    @Override
                    public void call(Subscriber<? super SearchResult> subscriber) {
                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                            if (TextUtils.isEmpty(search)) {
                                // empty list
                                subscriber.onNext(
                                        new SearchResult(null, null, null, null, null, search, null));
                            } else {
                                final Context context = appContext;
                                // The query is lowercased once here, so the name match and
                                // checkChatByUser both compare lowercase with lowercase. For
                                // example, "Ann" becomes "ann" and matches a conversation named
                                // "Annual plan".
                                final String finalSearch = search.toLowerCase();
                                List<ConversationItem> conversations =
                                        ConversationRepository.getAllConversations(context);
                                // With no conversations at all the whole result is empty, so
                                // friends and messages are not searched either.
                                if (conversations != null && conversations.size() > 0) {
                                    List<ConversationItem> conversationItems = new ArrayList<>();
                                    List<ConversationUserItem> convUserItems;
                                    for (ConversationItem conversation : conversations) {
                                        // A name match adds the conversation without loading its
                                        // participants. Only unmatched conversations cost a
                                        // participant query.
                                        if (conversation.getName() != null
                                                && conversation.getName().toLowerCase().contains(finalSearch)) {
                                            conversationItems.add(conversation);
                                        } else {
                                            convUserItems =
                                                    ConversationUserItemRepository.getAllConvUserItemsForConversation(
                                                            context, conversation.getId());
                                            if (checkChatByUser(convUserItems, finalSearch)) {
                                                conversationItems.add(conversation);
                                            }
                                        }
                                    }
                                    List<CombinedContact> contacts =
                                            CombinedContactRepository.getAllFriends(appContext, search, true);

                                    List<MessageItem> messageList = MessageItemRepository.getAllMessagesForConversationsLazyListUnCached(appContext, search);
                                    // Slots filled here: contacts with the friends,
                                    // conversationItems, their participant lists and messageList.
                                    // combinedContacts stays null.
                                    subscriber.onNext(
                                            new SearchResult(
                                                    contacts,
                                                    conversationItems,
                                                    ConversationListPresenter.queryConversationUserItems(appContext, conversationItems),
                                                    messageList,
                                                    null,
                                                    search,
                                                    null));
                                } else {
                                    subscriber.onNext(
                                            new SearchResult(null, null, null, null, null, search, null));
                                }
                            }
                            subscriber.onCompleted();
                        }
                    }
                });
    }

    /**
     * Returns true at the first participant whose user first or last name, or the first or last
     * name of the combined contact stored for that user, contains search. search must already be
     * lowercase, since only the candidate names are lowercased. A null list gives false.
     */
    private boolean checkChatByUser(List<ConversationUserItem> convUserRel, String search) {
        if (convUserRel != null) {
            for (ConversationUserItem convUserItem : convUserRel) {
                UserItem userItem = convUserItem.getUserItem();
                if (userItem != null) {
                    String firstName = userItem.getFirstName();
                    if (firstName != null && firstName.toLowerCase().contains(search)) {
                        return true;
                    }

                    String lastName = userItem.getLastName();
                    if (lastName != null && lastName.toLowerCase().contains(search)) {
                        return true;
                    }

                    // This contact lookup runs only after both user names miss, one database query
                    // per such participant.
                    CombinedContact contact = CombinedContactRepository.getCombinedContactForUserId(appContext, userItem.getId());
                    if (contact != null) {
                        firstName = contact.getFirstName();
                        if (firstName != null && firstName.toLowerCase().contains(search)) {
                            return true;
                        }

                        lastName = contact.getLastName();
                        if (lastName != null && lastName.toLowerCase().contains(search)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void detach() {
        isAttached = false;
        // The view is reset before unsubscribing, so any callback still in flight, such as
        // clickProcessed from an open method, goes to the no-op view.
        this.view = SearchPresenterView.NONE;
        if (chatsSubscription != null && !chatsSubscription.isUnsubscribed()) {
            chatsSubscription.unsubscribe();
        }

        if (usersSubscription != null && !usersSubscription.isUnsubscribed()) {
            usersSubscription.unsubscribe();
        }

        if (peopleSubscription != null && !peopleSubscription.isUnsubscribed()) {
            peopleSubscription.unsubscribe();
        }

        // Completing and clearing the subject makes later search calls no-ops until the next
        // attach.
        if (searchPublisher != null) {
            searchPublisher.onCompleted();
            searchPublisher = null;
        }

        // Precondition: attach must have run, since executorService is used without a null check.
        // shutdownNow interrupts running tasks, and the next attach builds a new pool.
        executorService.shutdownNow();
        executorService = null;
    }

    /**
     * Result holder that each pipeline emits. Each pipeline fills different slots and leaves the
     * rest null, and currentSearch echoes the query the result answers. A result with every list
     * null means nothing was found or the search was skipped.
     */
    public static final class SearchResult {
        private final List<List<CombinedContact>> conversationUserLists;
        private List<CombinedContact> contacts;
        private List<CombinedContact> combinedContacts;
        private List<ConversationItem> conversationItems;
        private String currentSearch;
        private final List<MessageItem> messageList;
        /**
         * Every construction in this class passes null here.
         */
        private String message;

        public SearchResult(
                List<CombinedContact> contacts,
                List<ConversationItem> conversationItems,
                List<List<CombinedContact>> conversationUserLists,
                List<MessageItem> messageList,
                List<CombinedContact> combinedContacts,
                String currentSearch,
                String message) {
            this.contacts = contacts;
            this.combinedContacts = combinedContacts;
            this.conversationItems = conversationItems;
            this.conversationUserLists = conversationUserLists;
            this.currentSearch = currentSearch;
            this.messageList = messageList;
            this.message = message;
        }

        public List<CombinedContact> getCombinedContacts() {
            return combinedContacts;
        }

        public List<MessageItem> getMessageList() {
            return messageList;
        }

        public List<CombinedContact> getContacts() {
            return contacts;
        }

        public List<ConversationItem> getConversationItems() {
            return conversationItems;
        }

        public List<List<CombinedContact>> getConversationUserLists() {
            return conversationUserLists;
        }

        public String getCurrentSearch() {
            return currentSearch;
        }

        public String getMessage() {
            return message;
        }
    }
}
