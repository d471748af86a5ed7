/*
 * Binds the five views of a ShareContactsAdapter.ShareItemHolder row by id and clears them again.
 * The constructor looks up each view under the given source view by its resource id and stores it,
 * typed, in the matching holder field. unbind nulls those fields and the stored target, so the
 * holder no longer keeps the row's views.
 */
package com.solrevik.button.stories.friends.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.button.emoji.EmojiconTextView;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.jaldatro.veon.R;

public class ShareContactsAdapter$ShareItemHolder_ViewBinding implements Unbinder {
    private ShareContactsAdapter.ShareItemHolder target;

    public ShareContactsAdapter$ShareItemHolder_ViewBinding(ShareContactsAdapter.ShareItemHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EmojiconTextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", UserAvatarImageView.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", TextView.class);
        target.sentText = Utils.findRequiredViewAsType(source, R.id.contact_sent, "field 'sentText'", TextView.class);
        target.statusText = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusText'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareContactsAdapter.ShareItemHolder target = this.target;
        // target is nulled just below, so this check turns a second unbind into an exception
        // instead of a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.avatar = null;
        target.sendButton = null;
        target.sentText = null;
        target.statusText = null;
    }
}
