/*
 * Loads contacts for a blocked-users view and unblocks one user on request. attachView stores the
 * view and starts a load, whose query runs on the database scheduler and delivers on the main
 * thread. unblockUser hands the user id to a shared FriendDeletionManager, and on completion it
 * notifies the view and reloads the list. detachView swaps in BlockedUsersView.EMPTY, so results
 * arriving later go to a no-op view.
 */
package com.solrevik.button.stories.settings.presenters.chat;

import android.content.Context;

import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.friends.FriendDeletionManager;
import com.jaldatro.common.log.Logger;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BlockedUsersPresenterImpl implements BlockedUsersPresenter {
    private static final FriendDeletionManager friendsManager = FriendDeletionManager.getInstance();

    private BlockedUsersView view = BlockedUsersView.EMPTY;

    private Subscription subscription;

    @Override
    public void attachView(Context appContext, BlockedUsersView view) {
        this.view = view;
        loadBlockedUsers(appContext);
    }

    @Override
    public void detachView() {
        view = BlockedUsersView.EMPTY;
    }

    private void loadBlockedUsers(Context context) {
        // Cancels any load still in flight so only the newest query delivers; the reload after an
        // unblock replaces an earlier one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = ContactQueries.listAllContacts(context)
                .subscribeOn(DbThread.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The observer is untyped, so each emission is cast to the contact list
                        // here.
                        showBlockedUsers((List<CombinedContact>) o);
                    }

                    void showBlockedUsers(List<CombinedContact> contacts) {
                        view.setBlockedUsers(contacts);
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void unblockUser(final Context context, CombinedContact contact) {
        Logger.log("unblockUser: %s", contact);
        // A null contact, or one without a user id, is ignored: no progress is shown and no
        // callback runs.
        if (contact != null && contact.getContact() != null && contact.getContact().getUserId() != null) {
            view.showProgress();
            String[] ids = {contact.getContact().getUserId()};
            friendsManager.undeleteFriends(context, ids, () -> {
                view.onUserUnblocked();
                loadBlockedUsers(context);
            });
        }
    }
}
