/*
 * Hosts the new-call screen. On first creation it puts a fragment built from the launch intent
 * into the content container. When a Divider event arrives on the event bus, it swaps the
 * container to a friend-search fragment. Back reaches the default handling only when the fragment
 * in the container does not block it.
 */
package com.solrevik.button.stories.conversation.activities;

import android.content.Intent;
import android.os.Bundle;

import com.solrevik.button.MainActivity;
import com.solrevik.button.events.chat.Divider;
import com.solrevik.button.stories.conversation.fragments.NewCallFragment;
import com.solrevik.button.stories.friends.fragments.SearchFriendsFragment;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.ViewUtils;
import com.jaldatro.veon.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCallActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_call);

        // A restored instance keeps the fragment the manager recreated; a null intent leaves the
        // container empty.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, NewCallFragment.newInstance(intent), "NEW_CALL_FRAGMENT")
                        .commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (GeneralUtils.isFragmentNotBlocking(this, R.id.content)) {
            super.onBackPressed();
        }
    }

    /**
     * EventBus MAIN mode delivers this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Divider event) {
        // The event's content is not read: any Divider replaces whatever fragment is currently in
        // the container.
        ViewUtils.replaceFragment(getSupportFragmentManager(), R.id.content, new SearchFriendsFragment(), "SEARCH_FRIENDS_FRAGMENT");
    }
}
