/*
 * Drives the combined-user screen for one contact id. attach stores the application context and
 * the view, starts a load and registers for EventBus events; detach swaps in EMPTY_VIEW, cancels
 * the load subscription and unregisters. A load reads the contact on the IO scheduler, may trigger
 * a friends sync, builds a CombinedUserInfo and delivers it on the main thread. User actions go to
 * FriendInviteManager, FriendDeletionManager, NetworkService or ShareActivity. Their outcomes come
 * back through event handlers, deletion callbacks and the mute ResultReceiver, which hide loading
 * and reload.
 */
package com.solrevik.button.stories.friends.presenters.combinedusers.combineduser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.events.conversation.StartConversation;
import com.solrevik.button.events.chat.ChatTextPayload;
import com.solrevik.button.events.chat.Deadline;
import com.solrevik.button.events.chat.NoteTextPayload;
import com.solrevik.button.events.chat.ReplyTextPayload;
import com.solrevik.button.events.chat.StatusTextPayload;
import com.solrevik.button.events.chat.TitleTextPayload;
import com.solrevik.button.network.services.NetworkService;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.EmptyObserver;
import com.solrevik.button.stories.friends.FriendDeletionManager;
import com.solrevik.button.stories.friends.FriendInviteManager;
import com.solrevik.button.stories.friends.FriendsSyncManager;
import com.solrevik.button.stories.share.ShareActivity;
import com.solrevik.button.utils.ConversationManager;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.Threads;
import com.solvarel.common.Nullables;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.Observable;

public class CombinedUserPresenterImpl implements FriendsSyncManager.UserListener, CombinedUserPresenter {

    /**
     * One deletion manager, taken when the class loads, is shared by all presenter instances.
     */
    private static final FriendDeletionManager deletionManager = FriendDeletionManager.getInstance();

    /**
     * Starts as EMPTY_VIEW and returns to it on detach, so view calls made outside attach and
     * detach do nothing.
     */
    private CombinedUserView view = CombinedUserView.EMPTY_VIEW;
    /**
     * Application context set in attach. While it is null, loadUserInfo returns early and the
     * other actions pass null to their managers.
     */
    private Context context;
    /**
     * Holds the user's display name from the latest load, not the id. Event handlers and invite
     * actions match against or send this value, and it stays null until a load sees a user.
     */
    private String userId;
    private Subscription subscription;
    private final long contactId;

    /**
     * Results are delivered through Threads.mainHandler. A null bundle, or any code other than 33
     * or 32, is ignored and leaves the loading indicator shown.
     */
    private final ResultReceiver muteReceiver = new ResultReceiver(Threads.mainHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultData != null) {
                boolean isMute = resultData.getBoolean("CONVERSATION_MUTE", false);
                switch (resultCode) {
                    // mute request succeeded
                    case 33:
                        view.hideLoading();
                        view.onMuteSucceeded();
                        view.showMessage(isMute ? R.string.muted : R.string.unmuted);
                        break;
                    // mute request failed
                    case 32:
                        view.hideLoading();
                        view.showMessage(R.string.error_mute_chat);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public CombinedUserPresenterImpl(long contactId) {
        this.contactId = contactId;
    }

    @Override
    public void attach(Context context, CombinedUserView view) {
        this.view = view;
        // Keeping the application context means the presenter never holds the Activity that
        // attached it.
        this.context = context.getApplicationContext();
        // The load starts before registration with EventBus, so events posted in between are not
        // received.
        loadUserInfo(true);
        EventBusHelper.register(this);
    }

    @Override
    public void detach(Context context) {
        // The view is swapped first, so anything still queued for the main thread reaches the
        // no-op view; context is kept.
        this.view = CombinedUserView.EMPTY_VIEW;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
        EventBusHelper.unregister(this);
    }

    @Override
    public void loadUserInfo(final boolean forceReload) {
        if (context == null) {
            Logger.log("requestUserInfo: not yet inited");
            return;
        }

        // Each call replaces subscription, which detach cancels. map runs on IO and the result is
        // shown on the main thread.
        subscription = ContactQueries.loadContactByKey(context, contactId).map(contact -> {
            if (contact != null) {
                UserItem user = contact.getContact();
                if (user != null) {
                    userId = user.getDisplayName();
                    // sync the user's status when forced, or when a known state is not yet verified
                    if (forceReload || !forceReload && user.getUserState() != null && Nullables.isFalseOrNull(user.getVerified())) {
                        FriendsSyncManager.getInstance().onContactsChanged(Collections.singletonList(contact));
                    }
                }
                return CombinedUserInfoFactory.create(context, contact);
            }
            // A missing contact emits null, which onNext passes to showCombinedUser unchanged.
            return null;
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CombinedUserInfo>() {
                    @Override
                    public void onNext(CombinedUserInfo combinedUserInfo) {
                        showInfo(combinedUserInfo);
                    }

                    public void showInfo(CombinedUserInfo combinedUserInfo) {
                        view.showCombinedUser(combinedUserInfo);
                    }
                });
    }

    @Override
    public void openContact(Activity activity, CombinedContact combinedContact) {
        postConversationUpdate(activity, combinedContact.getContact());
    }

    /**
     * Static and independent of presenter state. On IO it finds the user's p2p conversation or
     * creates one, then posts StartConversation with its id. Nothing is posted when both steps
     * return null, or when the user or its id is null.
     */
    public static void postConversationUpdate(final Context context, final UserItem user) {
        final Context appContext = context.getApplicationContext();
        if (appContext == null || user == null || user.getId() == null) {
            return;
        }
        Observable.fromCallable((Callable<Void>) () -> {
            ConversationItem contact = ConversationStore.getP2pConversation(appContext, user.getId());
            if (contact == null) {
                contact = ConversationManager.createPhoneChangeConversation(appContext, user);
            }
            if (contact != null) {
                EventBusHelper.post(new StartConversation(contact.getId(), null, -1L));
            }
            return null;
        }).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(EmptyObserver.INSTANCE);
    }

    @Override
    public void showUser(UserItem user) {
        if (user != null) {
            // Loading is hidden later, either by an invite event for this user or by onUserAdded.
            view.showLoading();
            FriendInviteManager.getInstance().inviteUser(context, user);
        }
    }

    @Override
    public void openProfile() {
        // Uses the display name captured by the last load; before any load sees a user, it passes
        // null.
        FriendInviteManager.getInstance().cancelInvite(context, userId);
    }

    @Override
    public void openChatNotifying() {
        FriendInviteManager.getInstance().respondToInvite(context, userId, true);
    }

    @Override
    public void openChatSilently() {
        FriendInviteManager.getInstance().respondToInvite(context, userId, false);
    }

    @Override
    public void onMuteChanged(boolean isMute, int duration, ConversationItem conversation) {
        view.showLoading();
        // conversation must be non-null; the outcome comes back through muteReceiver.
        muteConversation(context, conversation.getId(), isMute, duration);
    }

    private void muteConversation(Context context, long conversationId, boolean isMute, int duration) {
        startMuteService(context, conversationId, isMute, duration);
    }

    /**
     * Sends the mute settings as extras of a MUTE_CONVERSATION intent, with muteReceiver attached
     * to carry the result back.
     */
    private void startMuteService(Context context, long conversationId, boolean isMute, int duration) {
        Intent serviceIntent = new Intent(context, NetworkService.class)
                .putExtra("RESULT_RECEIVER", muteReceiver)
                .putExtra("CONVERSATION_MUTE", isMute)
                .putExtra("CONVERSATION_MUTE_EXP", duration)
                .putExtra("CONVERSATION_ID", conversationId)
                .setAction("MUTE_CONVERSATION");
        context.startService(serviceIntent);
    }

    /**
     * ASYNC handlers run on a background thread, so view calls are posted to the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void inviteSent(NoteTextPayload payload) {
        // Each invite handler goes through reloadIfUserMatches, so an event about another user is
        // ignored.
        reloadIfUserMatches(payload.getText());
        // onInviteSent fires only when the text names this contact.
        if (payload.getText() != null && payload.getText().equals(this.userId)) {
            Threads.mainHandler.post(view::onInviteSent);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void inviteSentError(ReplyTextPayload payload) {
        reloadIfUserMatches(payload.getText());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void inviteAcceptDone(ChatTextPayload payload) {
        reloadIfUserMatches(payload.getText());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void inviteDeclineDone(StatusTextPayload payload) {
        reloadIfUserMatches(payload.getText());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void inviteError(TitleTextPayload payload) {
        reloadIfUserMatches(payload.getText());
    }

    private void reloadIfUserMatches(String userId) {
        // Nothing matches before the first load sets userId. A match hides loading and reloads
        // without forcing a sync.
        if (userId != null && userId.equals(this.userId)) {
            Threads.mainHandler.post(view::hideLoading);
            loadUserInfo(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void on(Deadline deadline) {
        // Reloads for any Deadline, whichever user it concerns.
        loadUserInfo(false);
    }

    @Override
    public long getContactId() {
        return contactId;
    }

    @Override
    public void removeContact(Context context, CombinedContact contact) {
        if (contact == null || contact.getContact() == null) {
            return;
        }
        view.showLoading();
        // The deletion is keyed by display name, the same value that userId holds.
        final String contactKey = contact.getContact().getDisplayName();
        deletionManager.deleteFriend(context, contactKey, new FriendDeletionManager.DeletionCallback() {
            @Override
            public void onComplete() {
                // called on the database thread: the view is told on the main thread
                Threads.mainHandler.post(view::hideLoading);
                // Called directly on the callback thread; loadUserInfo only subscribes, and its
                // work runs on IO.
                CombinedUserPresenterImpl.this.loadUserInfo(false);
            }
        });
    }

    @Override
    public void removeContacts(Context context, CombinedContact contact) {
        if (contact == null || contact.getContact() == null) {
            return;
        }
        view.showLoading();
        final String contactKey = contact.getContact().getDisplayName();
        // Passes the single key as a one-element array. Unlike removeContact, completion here also
        // calls onContactRemoved on the view.
        deletionManager.undeleteFriends(context, new String[] {contactKey}, new FriendDeletionManager.DeletionCallback() {
            @Override
            public void onComplete() {
                Threads.mainHandler.post(() -> {
                    view.hideLoading();
                    view.onContactRemoved();
                });
                CombinedUserPresenterImpl.this.loadUserInfo(false);
            }
        });
    }

    @Override
    public void shareContact(Activity activity, String userId) {
        // Shares the userId argument, not the userId field, as a SEND_BUTTON_CONTACT intent with
        // type buttonContact.
        activity.startActivity(new Intent(activity, ShareActivity.class)
                .setAction("SEND_BUTTON_CONTACT")
                .putExtra("EXTRA_BUTTON_USER", userId)
                .setType("buttonContact"));
    }

    @Override
    public void onUserAdded(String userId) {
        // Hides loading for any non-null user, not only this contact; onUserRemoved hides it even
        // when the id is null.
        if (userId != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onUserRemoved(String userId) {
        view.hideLoading();
    }
}
