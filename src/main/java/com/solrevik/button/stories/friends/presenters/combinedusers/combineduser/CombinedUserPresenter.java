/*
 * Contract between the combined-user screen and its logic. The screen attaches a CombinedUserView,
 * asks for info loads and forwards actions for invites, chats, muting, removal and sharing, and
 * the presenter pushes results back to the view. EMPTY_PRESENTER gives callers an instance whose
 * methods do nothing.
 */
package com.solrevik.button.stories.friends.presenters.combinedusers.combineduser;

import android.app.Activity;
import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;

public interface CombinedUserPresenter {

    /**
     * Every method is empty and getContactId returns 0, so code holding this can call any method
     * without a null check and nothing happens.
     */
    CombinedUserPresenter EMPTY_PRESENTER = new CombinedUserPresenter() {
        @Override
        public void attach(Context context, CombinedUserView view) {
        }

        @Override
        public void detach(Context context) {
        }

        @Override
        public void loadUserInfo(boolean force) {
        }

        @Override
        public void openContact(Activity activity, CombinedContact contact) {
        }

        @Override
        public void showUser(UserItem user) {
        }

        @Override
        public void openProfile() {
        }

        @Override
        public void openChatNotifying() {
        }

        @Override
        public void openChatSilently() {
        }

        @Override
        public void onMuteChanged(boolean isMute, int duration, ConversationItem conversation) {
        }

        @Override
        public long getContactId() {
            return 0;
        }

        @Override
        public void removeContact(Context context, CombinedContact contact) {
        }

        @Override
        public void removeContacts(Context context, CombinedContact contact) {
        }

        @Override
        public void shareContact(Activity activity, String userId) {
        }
    };

    long getContactId();

    /**
     * attach is paired with detach; the implementation starts loading and listening for events in
     * attach and stops both in detach.
     */
    void attach(Context context, CombinedUserView view);

    void detach(Context context);

    void loadUserInfo(boolean force);

    void openContact(Activity activity, CombinedContact contact);

    void showUser(UserItem user);

    void openProfile();

    void openChatNotifying();

    void openChatSilently();

    /**
     * chat is the conversation whose mute state changes; duration is passed unchanged into the
     * mute request.
     */
    void onMuteChanged(boolean isMute, int duration, ConversationItem chat);

    void removeContact(Context context, CombinedContact contact);

    void removeContacts(Context context, CombinedContact contact);

    void shareContact(Activity activity, String userId);
}
