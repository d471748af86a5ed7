/*
 * Backs a single contact's profile page, identified by a combined contact id, and keeps its view
 * in step with local data and with server-side invite and friendship actions. attachView stores
 * the view and the application context, resolves the user's seq and registers on EventBus.
 * detachView swaps in the NONE view and unregisters, so the two calls must be paired.
 * requestUserInfo reloads the contact off the main thread and hands it to the view, optionally
 * asking UserServiceController to refresh it from the server. Invite, friend and unfriend actions
 * show progress first; matching EventBus events or controller callbacks hide it and reload the
 * contact.
 */
package com.solrevik.button.stories.friends.presenters.combinedusers.combineduser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.eventbus.conversation.BEStartConversation;
import com.solrevik.button.eventbus.users.BEInternalContactDeleted;
import com.solrevik.button.eventbus.users.BEInviteAccept;
import com.solrevik.button.eventbus.users.BEInviteDecline;
import com.solrevik.button.eventbus.users.BEInviteError;
import com.solrevik.button.eventbus.users.BEInviteSent;
import com.solrevik.button.eventbus.users.BEInviteSentError;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.friends.UserFriendHandleController;
import com.solrevik.button.stories.friends.UserInvitesController;
import com.solrevik.button.stories.friends.UserServiceController;
import com.solrevik.button.stories.share.ShareActivity;
import com.solrevik.button.utils.ConversationUtils;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CombinedUserInfoPresenter implements
        CombinedUserInfoPresenterInterface, UserServiceController.UserServiceControllerListener {

    /**
     * Shared controller instance fetched once when the class loads and used by every presenter.
     */
    private
    static final UserFriendHandleController USER_FRIEND_HANDLE_CONTROLLER = UserFriendHandleController.getInstance();

    private final long combinedUserId;
    /**
     * NONE until attachView and again after detachView, so late callbacks update no screen.
     */
    private CombinedUserInfoViewInterface view = CombinedUserInfoViewInterface.NONE;

    /**
     * Application context kept from attachView; invite actions and event handlers rely on it, so
     * they need the view attached first.
     */
    private Context appContext;
    /**
     * Seq of the shown user, resolved once in attachView. It stays null when the contact or its
     * user item is missing, and then no invite event matches this page.
     */
    private String userSeq;

    public CombinedUserInfoPresenter(long combinedUserId) {
        this.combinedUserId = combinedUserId;
    }

    @Override
    public void attachView(Context context, CombinedUserInfoViewInterface view) {
        this.view = view;
        // The application context is kept rather than the passed one, so the presenter does not
        // hold on to a screen context.
        this.appContext = context.getApplicationContext();

        CombinedContact combinedContact = CombinedContactRepository
                .getCombinedContactById(appContext, combinedUserId);
        if (combinedContact != null && combinedContact.getUserItem() != null) {
            userSeq = combinedContact.getUserItem().getSeq();
        }

        // Registering here means the handlers below only fire while attached. EventBus rejects a
        // second registration, so attachView needs a detachView before it is called again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView(Context context) {
        this.view = CombinedUserInfoViewInterface.NONE;

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestUserInfo(Context context, final boolean updateServerData) {
        final Context appContext = context.getApplicationContext();

        Observable.create(new Observable.OnSubscribe<CombinedContact>() {
            @Override
            public void call(Subscriber<? super CombinedContact> subscriber) {
                // Nothing is loaded when the subscriber has already unsubscribed.
                if (subscriber == null || subscriber.isUnsubscribed())
                    return;
                try {
                    CombinedContact contact = CombinedContactRepository
                            .getCombinedContactById(appContext, combinedUserId);
                    subscriber.onNext(contact);
                    subscriber.onCompleted();
                } catch (Throwable error) {
                    subscriber.onError(error);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<CombinedContact>() {
                    @Override
                    public void onNext(CombinedContact contact) {
                        if (contact != null) {
                            // request server data when asked to, or when the user info is not initialized yet
                            UserItem userItem = contact.getUserItem();
                            if (userItem != null) {
                                // Example: with updateServerData false, a set user state and an
                                // information-initialized flag that is not true, the server check
                                // still runs; with no user state it is skipped.
                                boolean updateIfNotInitialized = !updateServerData && userItem.getUserState() != null
                                        && Values.notTrue(userItem.getInformationInitialized());

                                if (updateServerData || updateIfNotInitialized) {
                                    UserServiceController.getInstance()
                                            .checkContactsInitialized(context, Collections.singletonList(contact));
                                }
                            }
                        }

                        // Called even when the contact is null, so the view must handle a missing
                        // contact.
                        view.combinedUserInfoUpdated(contact);
                    }
                });

    }

    @Override
    public void openConversationForUser(Activity activity, CombinedContact contact) {
        startNewChat(activity, contact.getUserItem());
    }

    /**
     * Static so that other screens can open a personal chat without a presenter; it returns early
     * on a null user or user id.
     */
    public static void startNewChat(Context context, final UserItem user) {
        final Context appContext = context.getApplicationContext();
        if (appContext == null || user == null || user.getId() == null)
            return;

        Observable.create(new Observable.OnSubscribe<ConversationItem>() {
            @Override
            public void call(Subscriber<? super ConversationItem> subscriber) {
                // Runs on the io scheduler: the existing personal conversation is reused, or else
                // one is created for the user.
                ConversationItem conversation = ConversationRepository
                        .getConversationPersonalForUserId(appContext, user.getId());
                if (conversation == null) {
                    // create new conversation if not exists
                    conversation = ConversationUtils.createConversationForUser(appContext, user);
                }

                // open conversation
                if (conversation != null) {
                    // The chat is opened by posting BEStartConversation, so no observeOn is needed
                    // and the EmptyObserver ignores the outcome.
                    EventBus.getDefault().post(new BEStartConversation(conversation.getId(), null, -1L));
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(EmptyObserver.INSTANCE);
    }

    @Override
    public void mapReady() {
        view.updateUserMap();
    }

    @Override
    public void inviteUser(UserItem user) {
        if (user != null) {
            // Progress stays visible until an invite event carrying this page's seq reaches
            // handleInviteEvent.
            view.showProgress();

            UserInvitesController
                    .getInstance()
                    .newIntentInvite(appContext, user);
        }
    }

    @Override
    public void cancelInvite() {
        // Uses the seq resolved in attachView, not a passed user.
        UserInvitesController
                .getInstance()
                .newIntentInviteCancel(appContext, userSeq);
    }

    @Override
    public void acceptInvite() {
        UserInvitesController.getInstance().newIntentInviteAccept(appContext, userSeq, true);
    }

    /**
     * MAIN mode: EventBus calls these handlers on the main thread, and they call the view
     * from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteSent(BEInviteSent inviteSent) {
        handleInviteEvent(inviteSent.getSeq());
        // handleInviteEvent has already hidden progress and reloaded; only a successful send for
        // this user also shows the dialog.
        if (userSeq != null && userSeq.equals(inviteSent.getSeq()))
            view.showInviteSentDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteSentError(BEInviteSentError inviteSentError) {
        handleInviteEvent(inviteSentError.getSeq());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteAcceptDone(BEInviteAccept event) {
        handleInviteEvent(event.getSeq());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteDeclineDone(BEInviteDecline event) {
        handleInviteEvent(event.getSeq());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteError(BEInviteError event) {
        handleInviteEvent(event.getSeq());
    }

    private void handleInviteEvent(String userId) {
        // Events for other users are ignored; a match hides progress and reloads local data
        // without forcing a server refresh.
        if (userId != null && userId.equals(userSeq)) {
            view.hideProgress();
            requestUserInfo(appContext, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(BEInternalContactDeleted event) {
        // This ASYNC handler runs off the main thread and reloads for any deleted contact;
        // requestUserInfo still delivers its result on the main thread.
        requestUserInfo(appContext, false);
    }

    @Override
    public long getCombinedUserId() {
        return combinedUserId;
    }

    @Override
    public void unfriendUser(Context userPageActivity, CombinedContact combinedUser) {
        if (combinedUser != null && combinedUser.getUserItem() != null) {
            view.showProgress();
            UserItem userItem = combinedUser.getUserItem();
            // This local seq comes from the passed contact and shadows the field.
            String userSeq = userItem.getSeq();

            // The listener's onResult hides progress and reloads the contact.
            USER_FRIEND_HANDLE_CONTROLLER.newIntentUnfriend(userPageActivity, userSeq,
                    new UserFriendHandleController.UserFriendHandleListener() {
                        @Override
                        public void onResult() {
                            view.hideProgress();
                            requestUserInfo(appContext, false);
                        }
                    });
        }
    }

    @Override
    public void friendUser(Context userPageActivity, CombinedContact combinedUser) {
        if (combinedUser != null && combinedUser.getUserItem() != null) {
            view.showProgress();
            UserItem userItem = combinedUser.getUserItem();
            final String userSeq = userItem.getSeq();

            // The single seq is wrapped in an array for the controller's multi-user friend
            // request.
            USER_FRIEND_HANDLE_CONTROLLER.newIntentFriend(userPageActivity,
                    new String[] { userSeq },
                    new UserFriendHandleController.UserFriendHandleListener() {
                        @Override
                        public void onResult() {
                            view.hideProgress();
                            requestUserInfo(appContext, false);
                        }
                    });
        }
    }

    @Override
    public void shareContact(Activity activity, String seq) {
        // ShareActivity receives the custom action and type, plus the seq under EXTRA_BUTTON_USER.
        Intent intent = new Intent(activity, ShareActivity.class)
                .setAction("SEND_BUTTON_CONTACT")
                .putExtra("EXTRA_BUTTON_USER", seq)
                .setType("buttonContact");
        activity.startActivity(intent);
    }

    @Override
    public void loaded(String userSeq) {
        if (userSeq != null) {
            view.hideProgress();
        }
    }

    @Override
    public void error(String userSeq) {
        view.hideProgress();
    }

    /**
     * Immutable pair of an int type and a label, built only within this package and handed to the
     * view's showCallSelector.
     */
    public static class CallItem {
        private final int type;
        private final String text;

        CallItem(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }
    }

}
