/*
 * Runs a two-step group-creation flow in the content container. A group-info fragment comes first;
 * a user-picker fragment is then pushed on the back stack once a conversation id exists.
 * startAddUsers loads that conversation into conversationItem and configures the picker from the
 * launching intent. createGroup reads conversationItem, so it must run after startAddUsers.
 * createGroup adds participants and writes invite messages on the database scheduler, then opens
 * the new conversation on the main thread and finishes; selectedUserIds, from the launch intent or
 * setSelectedUserIds, preselects users in the picker.
 */
package com.solrevik.button.stories.conversation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrevik.button.MainActivity;
import com.solrevik.button.analytics.AnalyticsEvent2;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.conversation.fragments.CreateGroupInfoFragment;
import com.solrevik.button.stories.friends.fragments.AddUsersFragment;
import com.solrevik.button.utils.ConversationManager;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.veon.R;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;

public class CreateConversationActivity extends MainActivity implements AnalyticsEvent2 {

    private ConversationItem conversationItem;
    private long[] selectedUserIds;

    @Override
    public ScreenView getScreenView() {
        return new ScreenView(AnalyticsContract.ID.SCREEN_16, AnalyticsContract.Category.GROUP_CHAT,
                AnalyticsContract.ContentType.GROUP_NEW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_conversation);

        // Without this extra, selectedUserIds stays null until setSelectedUserIds is called.
        if (getIntent().hasExtra("EXTRA_USERS_LIST")) {
            selectedUserIds = getIntent().getLongArrayExtra("EXTRA_USERS_LIST");
        }

        // Only on first creation: after a restore the fragment manager has already re-added the
        // info fragment, and replacing again would create a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new CreateGroupInfoFragment(), "GROUP_INFO_FRAGMENT")
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        View currentFocus  = getCurrentFocus();
        if (currentFocus != null) {
            ViewUtils.setKeyboardVisible(currentFocus, false);
        }
        // The picker is added with addToBackStack, so an empty back stack means the info fragment
        // is showing; it gets its close handler before the default back handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            CreateGroupInfoFragment fragment = (CreateGroupInfoFragment) getSupportFragmentManager().findFragmentByTag("GROUP_INFO_FRAGMENT");
            if (fragment != null) {
                fragment.onClickCloseByPressingOnEmptyPart();
            }
        }

        // Default back (popping the picker or finishing) happens only when the fragment in the
        // container does not block it.
        if(GeneralUtils.isFragmentNotBlocking(this, R.id.content))
            super.onBackPressed();
    }

    /**
     * The launching intent itself is modified and handed to the picker, so any extras it already
     * carries travel along with the ones added here.
     */
    public void startAddUsers(long conversationId) {
        conversationItem = ConversationStore.getConversationById(this, conversationId);

        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        // The default title is the new-group string; the picker is also told to require at least
        // two users.
        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.new_group_chat))
                .putExtra("EXTRA_DONE_BUTTON_TITLE_MANY", getString(R.string.create))
                 .putExtra("EXTRA_RESULT_IN_ACTIVITY", true)
                .putExtra("EXTRA_MIN_USER_COUNT", 2);

        // A non-empty conversation title replaces the default title set just above.
        String title = conversationItem.getTitle();
        if(!TextUtils.isEmpty(title))
            intent.putExtra(Intent.EXTRA_TITLE, title);

        // An empty or null preselection adds nothing here, so whatever the intent already carried
        // is kept.
        if (selectedUserIds != null && selectedUserIds.length > 0) {
            intent.putExtra("EXTRA_USERS_LIST", selectedUserIds);
        }

        // Pushing onto the back stack lets back return to the info fragment, which is what the
        // back-stack count check in onBackPressed relies on.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, AddUsersFragment.newInstance(intent))
                .addToBackStack(null)
                .commit();
    }

    /**
     * addParticipants and then sendInviteMessages run in that order on DbThread.scheduler, keeping
     * both database writes off the main thread. The single null onNext tells the main-thread
     * observer the work is done. The observer navigates with the activity's conversationItem
     * field; its own parameter of the same name only receives the emitted null.
     */
    public void createGroup(final List<String> userKeys) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ConversationManager.addParticipants(getApplicationContext(),
                        conversationItem.getId(), userKeys);
                sendInviteMessages(userKeys);
                subscriber.onNext(null);
                subscriber.onCompleted();

            }
        }).subscribeOn(DbThread.scheduler)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object conversationItem) {
                        getNavigator().openConversationCreated(CreateConversationActivity.this.conversationItem.getId(), true);
                        finish();
                    }
                });
    }

    /**
     * Writes one summary message with the participant count, then one message per selected user
     * other than the current user, then refreshes the conversation; with no current user nothing
     * is written.
     */
    private void sendInviteMessages(List<String> userKeys) {
        Context context = getApplicationContext();

        UserItem currentUser = UserStore.getCurrentUser();
        if (currentUser != null) {
            // Messages are dated from server time, and each per-user message gets ++date, so
            // timestamps are distinct and increasing: with server time T and three other users,
            // the summary gets T and the invites get T+1, T+2 and T+3.
            long date = ServerTime.currentServerTime();

            MessageItem message = new MessageItem();
            message.setChatId(conversationItem.getId());
            message.setDate(new Date(date));
            message.setSender(UUID.randomUUID().toString());
            message.setKind(7);
            message.setTypeCode(6);
            message.setContactId(currentUser.getId());
            // The text counts every key passed in, including unknown keys and the current user's
            // own key; three keys give "3".
            message.setText("" + userKeys.size());
            MessageItemStore.insertAndPublish(context, message);

            for (String key : userKeys) {
                UserItem user = UserStore.findByRemoteId(context, key);
                // Keys with no local user, either id null, or the current user's own id are
                // skipped, so the creator gets no invite message about themselves.
                if (user != null && user.getId() != null && currentUser.getId() != null
                        && user.getId().longValue() != currentUser.getId().longValue()) {
                    message = new MessageItem();
                    message.setChatId(conversationItem.getId());
                    message.setDate(new Date(++date));
                    message.setSender(UUID.randomUUID().toString());
                    message.setKind(7);
                    message.setTypeCode(7);
                    message.setThreadId(user.getId());
                    message.setContactId(currentUser.getId());
                    MessageItemStore.insertAndPublish(context, message);
                }
            }
            // The refresh runs once, after all inserts, so the conversation reflects every new
            // message.
            ConversationStore.refreshConversation(context, conversationItem);
        }
    }

    public void setSelectedUserIds(long[] selectedUserIds) {
        this.selectedUserIds = selectedUserIds;
    }
}
