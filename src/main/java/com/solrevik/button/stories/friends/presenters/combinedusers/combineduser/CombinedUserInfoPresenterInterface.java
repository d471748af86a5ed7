/*
 * Operations a contact profile screen asks of its presenter: view binding, loading the contact,
 * opening a chat, invites, friend and unfriend requests, and sharing.
 */
package com.solrevik.button.stories.friends.presenters.combinedusers.combineduser;

import android.app.Activity;
import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;

public interface CombinedUserInfoPresenterInterface {

    /**
     * Null-object presenter: every method does nothing, and getCombinedUserId returns 0.
     */
    CombinedUserInfoPresenterInterface NONE = new CombinedUserInfoPresenterInterface() {
        @Override
        public void attachView(Context context, CombinedUserInfoViewInterface view) {

        }

        @Override
        public void detachView(Context context) {

        }

        @Override
        public void requestUserInfo(Context context, boolean updateServerData) {

        }

        @Override
        public void openConversationForUser(Activity activity, CombinedContact combinedUser) {

        }

        @Override
        public void mapReady() {

        }

        @Override
        public void inviteUser(UserItem user) {

        }

        @Override
        public void cancelInvite() {

        }

        @Override
        public void acceptInvite() {

        }

        @Override
        public long getCombinedUserId() {
            return 0;
        }

        @Override
        public void unfriendUser(Context userPageActivity, CombinedContact combinedUser) {

        }

        @Override
        public void friendUser(Context userPageActivity, CombinedContact combinedUser) {

        }

        @Override
        public void shareContact(Activity activity, String buttonId) {

        }


    };

    /**
     * Pair with detachView; the real presenter registers for events here and unregisters there.
     */
    void attachView(Context context, CombinedUserInfoViewInterface view);

    void detachView(Context context);

    /**
     * true forces a server refresh; false reloads local data and, in CombinedUserInfoPresenter,
     * refreshes only when the contact's information is not yet initialized.
     */
    void requestUserInfo(Context context, boolean updateServerData);

    void openConversationForUser(Activity activity, CombinedContact combinedUser);

    void mapReady();

    void inviteUser(UserItem user);

    /**
     * Takes no user; the implementation acts on the user bound at attachView.
     */
    void cancelInvite();

    void acceptInvite();

    long getCombinedUserId();

    /**
     * The context is passed through to the friend-handling controller rather than kept.
     */
    void unfriendUser(Context userPageActivity, CombinedContact combinedUser);

    void friendUser(Context userPageActivity, CombinedContact combinedUser);

    /**
     * seq identifies the contact to share.
     */
    void shareContact(Activity userPageActivity, String seq);
}
