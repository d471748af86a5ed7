/*
 * Shows the avatar-editing fragment for the conversation id passed in the launch intent. It
 * intercepts the back key so that an active edit mode is closed before the activity handles back.
 * The fragment reference comes either from creation or, after a restore, from the container, so
 * onKeyDown can reach its presenter in both cases.
 */
package com.solrevik.button.stories.conversation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solrevik.button.MainActivity;
import com.solrevik.button.stories.conversation.fragments.SetConversationAvatarFragment;
import com.solrevik.button.stories.conversation.presenters.setconversationavatar.avatar.SetConversationAvatarPresenter;
import com.jaldatro.veon.R;

public class SetConversationAvatarActivity extends MainActivity {

    private SetConversationAvatarFragment avatarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // -1 is used when the extra is absent and is passed on to the fragment as is.
            long conversationId = intent.getLongExtra("EXTRA_CONVERSATION_ID", -1);
            if (savedInstanceState == null) {
                avatarFragment = SetConversationAvatarFragment.newInstance(conversationId);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, avatarFragment)
                        .commit();
            } else {
                // After a restore the manager has already re-added the fragment, so it is looked
                // up instead of creating a second one.
                avatarFragment = (SetConversationAvatarFragment) getSupportFragmentManager().findFragmentById(R.id.content);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) only while a presenter exists and is editable; it leaves
        // edit mode and the activity stays. The next back press then falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && avatarFragment != null) {
            SetConversationAvatarPresenter presenter = avatarFragment.getPresenter();

            if (presenter != null && presenter.isEditable()) {
                presenter.setEditable(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
