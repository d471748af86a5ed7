/*
 * Defines what a conversation settings screen may ask of its presenter: a view attaches with a
 * conversation id, then triggers loading, renaming, avatar changes, muting, adding, removing or
 * inviting members and leaving the group, and finally detaches. EMPTY_PRESENTER implements every
 * method as a no-op, so a holder can keep a non-null presenter before a real one exists.
 */
package com.solrevik.button.stories.conversation.presenters.settings;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.solrevik.button.MainActivity;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.stories.conversation.utils.LeaveChatRequester;

import java.util.ArrayList;

public interface ConversationSettingsPresenter {

    /**
     * Returns 0 from getConversationId and null from getConversation, so code holding this
     * instance must handle a null conversation and an id that is not positive.
     */
    static ConversationSettingsPresenter EMPTY_PRESENTER = new ConversationSettingsPresenter() {
        @Override
        public void attach(Context context, long conversationId, ConversationSettingsView view) {

        }

        @Override
        public void detach() {

        }

        @Override
        public void addUsers(ArrayList<String> userSeqs) {

        }

        @Override
        public void updateName(String name) {

        }

        @Override
        public long getConversationId() {
            return 0;
        }

        @Override
        public void showEditNameDialog(MainActivity activity, FragmentManager fm) {

        }

        @Override
        public void convertAvatarFromFile(String path) {

        }

        @Override
        public void leaveGroup(LeaveChatRequester.LeaveChatListener leaveChatListener) {

        }

        @Override
        public ConversationItem getConversation() {
            return null;
        }

        @Override
        public void setMuted(boolean muted, int muteExp) {

        }

        @Override
        public void showMuteDialog(MainActivity activity) {

        }

        @Override
        public void removeAvatar() {

        }

        @Override
        public void loadConversationAndUsers(long conversationId) {

        }

        @Override
        public void kickUser(UserItem user) {

        }

        @Override
        public void inviteUser(UserItem user) {

        }

        @Override
        public void openUserProfile(Context context, UserItem user) {

        }

        @Override
        public void openAvatarChooser(Activity activity, ConversationItem conversationItem) {

        }

        @Override
        public void clearProgressFlag() {

        }
    };

    void addUsers(ArrayList<String> userSeqs);

    void updateName(String name);

    long getConversationId();

    void showEditNameDialog(MainActivity activity, FragmentManager fm);

    void convertAvatarFromFile(String path);

    void leaveGroup(LeaveChatRequester.LeaveChatListener leaveChatListener);

    ConversationItem getConversation();

    void setMuted(boolean muted, int muteExp);

    void showMuteDialog(MainActivity activity);

    void removeAvatar();

    /**
     * Reads the conversation and its members for the given id and passes them to the attached
     * view, not to the caller.
     */
    void loadConversationAndUsers(long conversationId);

    void kickUser(UserItem user);

    void inviteUser(UserItem user);

    void openUserProfile(Context context, UserItem user);

    void openAvatarChooser(Activity activity, ConversationItem conversationItem);

    /**
     * Resets only the saved flag that decides whether the next attach restores a progress
     * indicator.
     */
    void clearProgressFlag();

    /**
     * Must be called before any action that starts a request, since the implementation takes its
     * context and result receiver here; pair each call with detach.
     */
    void attach(Context context, long conversationId, ConversationSettingsView view);

    void detach();
}
