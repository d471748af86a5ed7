/*
 * Drives the conversation list screen. It loads all conversations or, while search text is set,
 * filters them by conversation name or participant first or last name and also collects messages
 * matching the text. Each conversation is paired with its contacts, and a ConversationListObject
 * is handed to the view on the main thread. Search text goes through a PublishSubject debounced by
 * 500 ms, while attach also runs one immediate load on an io thread. Mute requests go to
 * NetworkService as an intent carrying a ResultReceiver, whose result codes 33 and 32 report
 * success or failure. attach must come first because it sets appContext and the list observer that
 * every load needs.
 */
package com.solrevik.button.stories.conversation.presenters.conversationlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.solrevik.button.R;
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
import com.solrevik.button.eventbus.conversation.BEStartConversation;
import com.solrevik.button.eventbus.conversation.BEStartSupportConversation;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.utils.ConversationUtils;
import com.solrevik.button.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ConversationListPresenter implements ConversationListPresenterInterface {

    /**
     * Last text passed to newSearchText, and null before any search. doRequestData filters with
     * this field rather than its argument, and update and the initial load reuse it.
     */
    private String searchText;
    private Context appContext;
    private Subscription searchTextSubscription;
    /**
     * Created by subscribeForSearchText and cleared by unsubscribeForSearchText. newSearchText
     * recreates it when it is null.
     */
    private PublishSubject<String> searchPublisher;

    /**
     * Starts as the no-op view and is reset to it on detach. Runnables posted earlier read this
     * field when they run, so after detach their calls go to NONE.
     */
    private ConversationListPresenterView view = ConversationListPresenterView.NONE;
    /**
     * Holds the current contact query from checkIfSearchUsersLinkNeeded. Each new call cancels the
     * previous one first.
     */
    private Subscription btnUsersSubscription;

    /**
     * Main-looper handler. List updates and ResultReceiver callbacks run through it on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built once by getConversationListObserver during attach. doRequestData does nothing while it
     * is null.
     */
    private Observer<ConversationListObject> conversationListObserver;
    /**
     * Sent with each mute intent. Because it is built with handler, onReceiveResult runs on the
     * main thread. A null bundle is ignored regardless of the code.
     */
    private ResultReceiver resultReceiver = new ResultReceiver(handler) {
        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            if (resultData != null) {
                // A missing key reads as false. With CONVERSATION_MUTE true the success snackbar
                // shows R.string.muted, and with false or absent it shows R.string.unmuted.
                final boolean muted = resultData.getBoolean("CONVERSATION_MUTE", false);

                switch (resultCode) {
                    // mute succeeded
                    case 33:
                        // Both outcomes hide progress after a 500 ms delay. Only success also
                        // invalidates the screen so the new mute state is redrawn.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                view.invalidateScreen();
                                view.showSnackbar(muted ? R.string.muted : R.string.unmuted);
                            }
                        }, 500L);
                        break;
                    // mute failed
                    case 32:
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                view.showSnackbar(R.string.error_mute_chat);
                            }
                        }, 500L);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void attach(Context appContext, ConversationListPresenterView view) {
        // Keeps the application context rather than the one passed in, so the presenter does not
        // retain the caller's context.
        this.appContext = appContext.getApplicationContext();
        this.view = view;
        subscribeForSearchText();
        // Must run before forceConversationsList. Otherwise the immediate load would find no
        // observer and deliver nothing.
        getConversationListObserver();
        forceConversationsList();
    }

    @Override
    public void detach() {
        // The subscription is cancelled before the subject completes, so text still inside the 500
        // ms debounce window is dropped rather than loaded.
        unsubscribeForSearchText();
        btnUsersSubscription = null;
        view = ConversationListPresenterView.NONE;
    }

    private void subscribeForSearchText() {
        searchPublisher = PublishSubject.create();

        // Only the last text after a 500 ms pause reaches doRequestData. For example, typing a, ab
        // and abc 100 ms apart triggers one load, for abc. RxJava's debounce emits on its
        // computation scheduler, so the database queries run off the main thread.
        searchTextSubscription = searchPublisher
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onNext(String newText) {
                        doRequestData(newText);
                    }
                });
    }

    private void doRequestData(String newText) {
        if (conversationListObserver != null) {
            // Null or empty text loads every conversation. The result then carries no message hits
            // and no search text.
            if (TextUtils.isEmpty(newText)) {
                List<ConversationItem> conversationItems = ConversationRepository.getAllConversations(appContext);
                List<List<CombinedContact>> users = queryConversationUserItems(appContext, conversationItems);
                conversationListObserver.onNext(new ConversationListObject(conversationItems, users, null, null));
            } else {
                // Stays null when there are no conversations, and queryConversationUserItems then
                // returns an empty contact list.
                List<ConversationItem> resultList = null;
                List<ConversationItem> items = ConversationRepository.getAllConversations(appContext);
                if (items != null && items.size() > 0) {
                    resultList = new ArrayList<>();
                    for (ConversationItem item : items) {
                        // A case-insensitive substring test. With searchText Al, a conversation
                        // named Sally matches by name; otherwise it matches if any participant's
                        // first or last name contains al.
                        if (item.getName() != null && item.getName().toLowerCase().contains(searchText.toLowerCase())) {
                            resultList.add(item);
                        } else {
                            List<ConversationUserItem> convUserRel = ConversationUserItemRepository.getAllConvUserItemsForConversation(appContext, item.getId());
                            if (null != convUserRel) {
                                boolean needAdd = false;
                                for (ConversationUserItem convUser : convUserRel) {
                                    UserItem userItem = convUser.getUserItem();
                                    // Relation rows without a loaded user are skipped instead of
                                    // ending the scan.
                                    if (userItem == null) {
                                        continue;
                                    }
                                    String firstName = userItem.getFirstName();
                                    String lastName = userItem.getLastName();
                                    if (firstName != null && firstName.toLowerCase().contains(searchText.toLowerCase())) {
                                        needAdd = true;
                                        break;
                                    }
                                    if (lastName != null && lastName.toLowerCase().contains(searchText.toLowerCase())) {
                                        needAdd = true;
                                        break;
                                    }
                                }
                                // Utils.close runs on the relation list after the scan, whether it
                                // ended by break or by running out.
                                Utils.close(convUserRel);
                                if (needAdd) {
                                    resultList.add(item);
                                }
                            }
                        }
                    }
                }

                // Message hits are queried across all conversations apart from the name filter. A
                // conversation can therefore appear through messageItems without being in
                // resultList.
                List<MessageItem> messageItems = MessageItemRepository.getAllMessagesForConversationsLazyListUnCached(appContext, searchText);
                // Contacts are built in resultList order, so index i of both lists refers to the
                // same conversation.
                List<List<CombinedContact>> users = queryConversationUserItems(appContext, resultList);
                conversationListObserver.onNext(new ConversationListObject(resultList, users, messageItems, newText));
            }
        }
    }


    /**
     * Returns one contact list per conversation, in input order, and null input gives an empty
     * list. Utils.close is called on each relation list after its user ids are read.
     */
    public static List<List<CombinedContact>> queryConversationUserItems(Context appContext, List<ConversationItem> conversationItems) {
        if (conversationItems == null) {
            return new ArrayList<>();
        }
        List<List<CombinedContact>> result = new ArrayList<>(conversationItems.size());
        List<ConversationUserItem> users;
        for (ConversationItem item : conversationItems) {
            users = ConversationUserItemRepository.getAllConvUserItemsForConversation(appContext, item.getId());
            result.add(getCombinedContacts(appContext, users));
            Utils.close(users);
        }
        return result;
    }

    /**
     * Gathers every relation's user id and fetches the matching combined contacts in a single
     * repository call.
     */
    private static List<CombinedContact> getCombinedContacts(Context dbContext, List<ConversationUserItem> users) {
        List<Long> ids = new ArrayList<>();
        for (ConversationUserItem user : users) {
            ids.add(user.getUserId());
        }
        return CombinedContactRepository.getAllCombinedContactsForUserIds(dbContext, ids);
    }

    private void unsubscribeForSearchText() {
        // Works when nothing is subscribed or the subject was already cleared, since each step
        // checks for null first.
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
    public void update() {
        // Re-sends the stored text through the debounced path, so the refreshed list arrives about
        // 500 ms later.
        newSearchText(searchText);
    }

    private void forceConversationsList() {
        // Runs one load immediately on an io thread, bypassing the debounce. The list reaches the
        // view through the observer's handler post; the main-thread observeOn only delivers
        // completion to EmptyObserver.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                doRequestData(searchText);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(EmptyObserver.INSTANCE);
    }

    @Override
    public void checkIfSearchUsersLinkNeeded() {
        // Cancels an earlier query still running, so only the latest result sets the link flag.
        if (btnUsersSubscription != null && !btnUsersSubscription.isUnsubscribed()) {
            btnUsersSubscription.unsubscribe();
        }
        btnUsersSubscription = CombinedContactRepositoryRx.getAllCombinedContacts(appContext, null, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<CombinedContact>>() {
                    @Override
                    public void onNext(List<CombinedContact> userItems) {
                        // The link is needed when there are no combined contacts at all, that is,
                        // a null or empty list.
                        view.setNeedLink(userItems == null || userItems.size() == 0);
                    }
                });
    }

    @Override
    public void openConversation(final MessageItem messageItem, final String currentSearch) {
        final long conversationId = messageItem.getConversationId();
        // Looks up the message's conversation and posts the start event from the computation
        // thread. A support-group conversation opens by id alone and logs an analytics click. Any
        // other conversation passes the search text and the message id.
        ConversationRepositoryRx.getConversation(appContext, conversationId)
                .subscribeOn(Schedulers.computation())
                .subscribe(new SimpleObserver<ConversationItem>() {
                    @Override
                    public void onNext(final ConversationItem conversationItem) {
                        // getSupportGroup is a nullable Boolean, and null counts as not a support
                        // group.
                        if (conversationItem.getSupportGroup() != null && conversationItem.getSupportGroup()) {
                            EventBus.getDefault().post(new BEStartSupportConversation(conversationId));
                            AnalyticsHolder.getInstance().logEvent("click72", "operator-support");
                        } else {
                            EventBus.getDefault().post(new BEStartConversation(conversationItem.getId(), currentSearch, messageItem.getId()));
                        }
                    }
                });
    }

    @Override
    public void openConversation(ConversationItem conversation, String search, int scrollPosition) {
        // Same support-group rule as above. Here a normal conversation receives the scroll
        // position instead of a message id.
        if (conversation.getSupportGroup() != null && conversation.getSupportGroup()) {
            EventBus.getDefault().post(new BEStartSupportConversation(conversation.getId()));
        } else {
            EventBus.getDefault().post(new BEStartConversation(conversation.getId(), search, scrollPosition));
        }
    }

    @Override
    public void openConversation(UserItem userItem, String search, int scrollPosition) {
        // Reuses the user's personal conversation if one exists, otherwise creates one. If
        // creation also yields null, no event is posted.
        ConversationItem conversation = ConversationRepository.getConversationPersonalForUserId(appContext, userItem.getId());
        if (conversation == null) {
            conversation = ConversationUtils.createConversationForUser(appContext, userItem);
        }
        if (conversation != null) {
            EventBus.getDefault().post(new BEStartConversation(conversation.getId(), search, scrollPosition));
        }
    }


    @Override
    public void newSearchText(String searchText) {
        // The field is stored at once, while the load itself waits for the debounce.
        this.searchText = searchText;
        // Recreates the subject when it was never made or was cleared by detach.
        if (searchPublisher == null) {
            subscribeForSearchText();
        }

        if (searchPublisher != null) {
            searchPublisher.onNext(searchText);
        }
    }

    private void getConversationListObserver() {
        if (conversationListObserver == null) {
            // Hops to the main thread with handler.post, because doRequestData runs on io or
            // computation threads.
            conversationListObserver = new SimpleObserver<ConversationListObject>() {
                @Override
                public void onNext(final ConversationListObject listObject) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.updateList(listObject);
                        }
                    });
                }
            };
        }
    }

    @Override
    public void mute(boolean mute, int muteExp, ConversationItem conversationItem) {
        // Progress stays visible until the ResultReceiver gets code 33 or 32.
        view.showProgress();
        muteConversation(appContext, conversationItem.getId(), mute, muteExp);
    }

    private void muteConversation(Context applicationContext, long chatId, boolean mute, int muteExp) {
        newIntentMute(applicationContext, chatId, mute, muteExp);
    }

    private void newIntentMute(Context context, long chatId, boolean mute, int time) {
        // The extras carry the receiver, target state, expiry and conversation id under the
        // MUTE_CONVERSATION action. The receiver expects CONVERSATION_MUTE back in its result
        // bundle.
        Intent networkServiceIntent = new Intent(context, NetworkService.class)
                .putExtra("RESULT_RECEIVER", resultReceiver)
                .putExtra("CONVERSATION_MUTE", mute)
                .putExtra("CONVERSATION_MUTE_EXP", time)
                .putExtra("CONVERSATION_ID", chatId)
                .setAction("MUTE_CONVERSATION");
        context.startService(networkServiceIntent);

    }

    /**
     * Snapshot handed to the view: the conversations, a parallel list of their contacts, the
     * message hits and the search text. The last two are null for an unfiltered load.
     */
    public static class ConversationListObject {
        private final List<ConversationItem> conversationItems;
        private final List<List<CombinedContact>> contacts;
        private final List<MessageItem> messageItems;
        private final String searchText;

        public ConversationListObject(List<ConversationItem> conversationItems, List<List<CombinedContact>> contacts, List<MessageItem> messageItems, String searchText) {
            this.conversationItems = conversationItems;
            this.contacts = contacts;
            this.messageItems = messageItems;
            this.searchText = searchText;
        }

        public List<ConversationItem> getConversationItems() {
            return conversationItems;
        }

        public List<List<CombinedContact>> getContacts() {
            return contacts;
        }

        public List<MessageItem> getMessageItems() {
            return messageItems;
        }

        public String getSearchText() {
            return searchText;
        }
    }

}
