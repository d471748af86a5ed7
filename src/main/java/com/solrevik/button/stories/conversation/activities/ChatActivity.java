/*
 * Hosts the chat screens. When started with EXTRA_CONVERSATION_ID, it shows that conversation in
 * the content container; otherwise it shows a user-selection fragment above a chat pane.
 * loadConversations reads the selected contacts on an io thread and, for a single contact, looks
 * up its one-to-one conversation. The result reaches showChat on the main thread, which adds or
 * updates the chat fragment and forwards messages to the selected contacts; with no selection,
 * hideChat removes the fragment instead. updateLayouts splits the height between the users and
 * chat panes depending on whether text is being entered, as reported through setHasText. Event
 * handlers running on the main thread push detail fragments onto the back stack, open conversation
 * search, go back or finish the activity.
 */
package com.solrevik.button.stories.conversation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.LogoutManager;
import com.solrevik.button.MainActivity;
import com.solrevik.button.PresenterProvider;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.events.conversation.Delay;
import com.solrevik.button.events.conversation.StartConversation;
import com.solrevik.button.events.conversation.StartTime;
import com.solrevik.button.events.conversation.Unit;
import com.solrevik.button.events.Signal;
import com.solrevik.button.events.chat.UserPayload;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.conversation.fragments.ChatFragment;
import com.solrevik.button.stories.conversation.fragments.ChatInfoFragment;
import com.solrevik.button.stories.conversation.fragments.ConversationFragment;
import com.solrevik.button.stories.conversation.fragments.ConversationGroupInfoFragment;
import com.solrevik.button.stories.friends.fragments.CombinedUserPageFragment;
import com.solrevik.button.stories.friends.fragments.SelectUsersFragment;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.chat.details.support.SupportChatFragment;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChatActivity extends MainActivity {
    @BindView(R.id.toolbar)
    VeonToolbar veonToolbar;
    @BindView(R.id.chat)
    View chatView;
    @BindView(R.id.users)
    View usersView;
    @BindView(R.id.content)
    ViewGroup contentView;

    private boolean hasText;
    private ChatFragment chatFragment;
    private SelectUsersFragment usersFragment;
    private Subscription loadSubscription;
    /**
     * Contacts captured by the latest loadConversations run. showChat's posted task reads this
     * list to forward messages.
     */
    private List<CombinedContact> conversations;
    private Subscription toolbarBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before setContentView and view binding, so when onboarding starts no views or
        // fragments are set up here.
        if (LogoutManager.startOnboardingIfNeeded(this)) {
            return;
        }

        setContentView(R.layout.activity_chat);

        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("EXTRA_CONVERSATION_ID")) {
            // hasExtra is checked first, so -1 appears only when the extra is present but not
            // stored as a long.
            showConversation(Long.valueOf(intent.getLongExtra("EXTRA_CONVERSATION_ID", -1)));
        } else {
            isChatsShown();
            // On recreation the saved users fragment is kept, and a new one is created only on a
            // fresh start.
            showUsersIfFresh(savedInstanceState);
        }
    }

    private void isChatsShown() {
        // Only binds back navigation on the toolbar. The returned subscription is released in
        // onDestroy.
        toolbarBinding = ViewUtils.subscribeBackNavigation(veonToolbar);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because showUsers builds the new fragment from getIntent.
        setIntent(intent);
        // A null bundle always replaces the users fragment for each new intent.
        showUsersIfFresh((Bundle) null);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending load so its observer cannot call showChat after the activity is
        // destroyed.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
        super.onDestroy();
        RxUtils.unsubscribe(toolbarBinding);
    }

    /**
     * Hides the keyboard when the activity is finishing.
     */
    @Override
    protected void onPause() {
        if (isFinishing()) {
            try {
                // A failure to hide the keyboard is logged and does not stop the pause.
                ViewUtils.setKeyboardVisible(getWindow().getDecorView(), false);
            } catch (Throwable t) {
                Logger.logException(t);
            }
        }
        super.onPause();
    }

    private void showUsers() {
        Logger.log("showUsers");
        // putExtra changes the activity's own intent and returns it, so ALLOW_SMS_OUT stays on
        // that intent for later calls.
        usersFragment = SelectUsersFragment.newInstance(getIntent()
                .putExtra("ALLOW_SMS_OUT", true));
        getSupportFragmentManager().beginTransaction().replace(R.id.users, usersFragment, "USERS").commit();
    }

    private void showChat(final Long conversationId) {
        Logger.log("showChat: %s, %b", conversationId, (chatFragment != null));
        // Shrinks the users pane to its minimum height, which updateLayouts previously set to the
        // measured list height. The fragment work is posted so it runs after this layout change.
        final ViewGroup.LayoutParams lpUsers = usersView.getLayoutParams();
        lpUsers.height = usersView.getMinimumHeight();
        usersView.setLayoutParams(lpUsers);

        usersView.post(new Runnable() {
            @Override
            public void run() {
                // Skips adding or updating the chat if the activity is no longer resumed when the
                // post runs.
                if (usersView != null && isResumed()) {
                    // Add chat
                    if (chatFragment == null) {
                        // conversationId is null here when several contacts are selected or the
                        // single contact has no one-to-one conversation.
                        chatFragment = ChatFragment.newInstance(conversationId, null, -1);

                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.chat, chatFragment, "CHAT")
                                .commit();
                    } else {
                        // An existing fragment is reused and switched to the new conversation
                        // instead of being replaced.
                        chatFragment.onConversationChanged(conversationId);
                    }

                    // Posted again so forwarding runs after the transaction above has been queued.
                    // It uses the contact list from the latest load.
                    usersView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (chatFragment != null && !conversations.isEmpty()) {
                                chatFragment.forwardMessages(conversations);
                            }
                        }
                    });

                    // Applies the no-text layout: the chat pane fills the space and the users pane
                    // gets its measured height.
                    updateLayouts(false);
                }
            }
        });
    }

    private void hideChat() {
        Logger.log("hideChat");
        // With no chat fragment nothing changes, including the users pane height.
        if (chatFragment == null) {
            Logger.log("hideChat: no chat");
        } else {
            final ViewGroup.LayoutParams lpUsers = usersView.getLayoutParams();
            // Gives the users pane the full height again before the chat fragment is removed in
            // the posted task.
            lpUsers.height = ViewGroup.LayoutParams.MATCH_PARENT;
            usersView.setLayoutParams(lpUsers);

            usersView.post(new Runnable() {
                @Override
                public void run() {
                    if (chatFragment != null) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .remove(chatFragment)
                                .commit();

                        chatFragment = null;
                    }
                }
            });
        }
    }

    public void loadConversations() {
        // Resets the flag so the next setHasText(true) counts as a change and triggers a relayout.
        hasText = false;

        // Only the newest selection may reach showChat; an older, still-running load is cancelled.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }

        loadSubscription = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emitConversation((Subscriber<? super ConversationItem>)o);
            }

            public void emitConversation(Subscriber<? super ConversationItem> subscriber) {
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    // Restore p2p conversation item if any
                    conversations = PresenterProvider.get().getFriendsActivityPresenter().getSelectedContacts();

                    // With 0 contacts the chat is hidden on the main thread and nothing is
                    // emitted, so showChat is not called. With 1 contact its p2p conversation is
                    // looked up and may be null. With more, null is emitted.
                    final int conversationCount = conversations.size();
                    if (conversationCount == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideChat();
                            }
                        });
                    } else if (conversationCount == 1) {
                        // Takes the first and only contact; the store lookup runs on the io thread
                        // chosen below.
                        long contactId = conversations.get(0).getContactId();
                        ConversationItem item = ConversationStore.getP2pConversation(
                                getApplicationContext(),
                                contactId);
                        subscriber.onNext(item);
                    } else {
                        subscriber.onNext(null);
                    }

                    // Completes in every branch, so with zero contacts the observer sees
                    // completion without any item.
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {

                    @Override
                    public void onNext(Object o) {
                        handleConversation((ConversationItem)o);
                    }

                    public void handleConversation(ConversationItem item) {
                        // A null item becomes a null id, which showChat passes on to the chat
                        // fragment.
                        final Long conversationId = item != null ? item.getId() : null;
                        showChat(conversationId);
                    }
                });
    }

    private void showUsersIfFresh(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            showUsers();
        }
    }

    public void showConversation(long id) {
        Logger.log("showConversation: %d", id);
        // Removes the container's current child views before the conversation fragment replaces
        // the content.
        contentView.removeAllViews();
        ConversationFragment chatFragment = ConversationFragment.newInstance(Long.valueOf(id), null, -1);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, chatFragment).commit();
        // Clears the field because the fragment shown here is a ConversationFragment, not the
        // ChatFragment that showChat and updateLayouts use.
        this.chatFragment = null;
    }

    public void showDefaultConversation() {
        contentView.removeAllViews();
        ConversationItem item = ConversationStore.getAssistanceConversation(this);
        // When no assistance conversation with an id exists, the content stays empty after
        // removeAllViews.
        if (item != null && item.getId() != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, SupportChatFragment.newInstance(item.getId().longValue())).commit();
        }
    }

    public void setHasText(boolean hasText) {
        // Repeated values are ignored, so layouts are recalculated only when the flag actually
        // flips.
        if (this.hasText != hasText) {
            this.hasText = hasText;
            updateLayouts(hasText);
        }
    }

    private void updateLayouts(boolean hasText) {
        Logger.log("updateLayouts: hasText=%b", hasText);
        // The fragment is looked up by the "CHAT" tag that showChat uses, so nothing is resized
        // until that fragment has been added. The field of the same name supplies the bottom
        // height.
        Fragment chatFragment = getSupportFragmentManager().findFragmentByTag("CHAT");
        if (chatFragment == null) {
            Logger.log("updateLayouts: no fragment");
        } else {
            LinearLayout.LayoutParams lpUsers = (LinearLayout.LayoutParams)usersView.getLayoutParams();
            LinearLayout.LayoutParams lpChat = (LinearLayout.LayoutParams)chatView.getLayoutParams();

            if (hasText) {
                // While typing, the chat pane shrinks to the fragment's bottom view height (0 if
                // the field is null), and weight 1 lets the users pane take the rest.
                lpChat.height = this.chatFragment == null ? 0 : this.chatFragment.getBottomViewHeight();
                lpUsers.weight = 1;
                Logger.log("lpChat.height = %d", lpChat.height);
            } else {
                lpChat.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Without text, the chat pane fills the space and the users pane is fixed to its
                // measured height. That height also becomes its minimum height, which showChat
                // later collapses to.
                lpUsers.height = usersFragment == null ? 0 : usersFragment.measureHeight();
                usersView.setMinimumHeight(lpUsers.height);
                lpUsers.weight = 0;
                Logger.log("lpUsers.height = %d", lpUsers.height);
            }

            usersView.setLayoutParams(lpUsers);
            chatView.setLayoutParams(lpChat);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is passed on only when GeneralUtils reports that the content fragment is not
        // blocking; otherwise the press is ignored here.
        if (GeneralUtils.isFragmentNotBlocking(this, R.id.content)) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(StartTime startTime) {
        showFragment(ChatInfoFragment.newInstance(startTime.getStartTime()));
    }

    /**
     * Like the other handlers, this runs on the main thread, where the fragment transaction is
     * committed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Delay delay) {
        showFragment(ConversationGroupInfoFragment.newInstance(delay.getDelay()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(StartConversation event) {
        // The event's conversation id is unboxed with longValue.
        navigator.openConversationSearch(
                event.getConversationId().longValue(),
                event.isTargeted(),
                event.getRecipient(),
                event.getTimestamp());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Unit fragmentCommand) {
        // A Unit event simply ends the activity.
        finish();
    }

    /**
     * Each detail fragment replaces the content and is added to the back stack, so back returns to
     * the previous screen.
     */
    private void showFragment(Fragment f) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, f)
                .addToBackStack(null)
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(UserPayload userPayload) {
        showFragment(CombinedUserPageFragment.newInstance(userPayload.getUserId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Signal command) {
        // A Signal event goes through onBackPressed, so the same blocking check applies.
        onBackPressed();
    }
}
