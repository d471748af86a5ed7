/*
 * Binds the views of one friend-list row to its holder's fields, and routes taps on the connect
 * button to the holder's onConnectClicked. The constructor finds each required view in the row by
 * id, casts it to the field's type and stores it on the holder. The connect view is also kept here
 * so that unbind can detach its listener. unbind clears every field and may run only once.
 */
package com.solrevik.button.stories.friends.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.stories.friends.widgets.FriendsItemLayout;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.jaldatro.veon.R;

public class FriendsAdapter$UserItemHolder_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; a second unbind sees the null and throws.
     */
    private FriendsAdapter.UserItemHolder target;

    private View connectView;

    public FriendsAdapter$UserItemHolder_ViewBinding(final FriendsAdapter.UserItemHolder target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FriendsItemLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EmojiconTextView.class);
        target.descriptionText = Utils.findRequiredViewAsType(source, R.id.status, "field 'descriptionText'", EmojiconTextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", UserAvatarImageView.class);
        View view;
        // One lookup serves both the connect field and the click binding, so the error text names
        // both.
        view = Utils.findRequiredView(source, R.id.connect, "field 'connect' and method 'onConnectClicked'");
        target.connect = Utils.castView(view, R.id.connect, "field 'connect'", TextView.class);
        connectView = view;
        // The debouncing listener drops rapid repeated taps before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConnectClicked();
            }
        });
        target.requestSent = Utils.findRequiredViewAsType(source, R.id.request_sent, "field 'requestSent'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FriendsAdapter.UserItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.name = null;
        target.descriptionText = null;
        target.avatar = null;
        target.connect = null;
        target.requestSent = null;
        target.progressBar = null;

        // Detaching the listener releases the anonymous listener's hold on the holder.
        connectView.setOnClickListener(null);
        connectView = null;
    }
}
