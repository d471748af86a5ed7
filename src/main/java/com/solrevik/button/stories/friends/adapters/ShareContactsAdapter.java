/*
 * Shows contacts in a RecyclerView as share rows, each with an avatar, a name, an online or
 * last-seen status and a send button that becomes a "sent" label once the contact's id is in
 * selectedUserIds. The constructor hands the click listener to FriendsAdapter and also keeps it
 * for row clicks. Attaching to a RecyclerView stores the application context and the unknown-name
 * text, and binding then fills each ShareItemHolder from getItem. A row click reports the holder's
 * adapter position to that same listener.
 */
package com.solrevik.button.stories.friends.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.TextHelper;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

public class ShareContactsAdapter extends FriendsAdapter {

    /**
     * The same listener passed to the superclass; ShareItemHolder reports clicked row positions to
     * it.
     */
    private final ValueChangeListener rowClickListener;
    private String unknownName;
    private Context appContext;

    public ShareContactsAdapter(ValueChangeListener itemClickListener, boolean showConnectButton) {
        super(itemClickListener, showConnectButton, false);
        rowClickListener = Preconditions.checkNotNull(itemClickListener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the application context, not the activity. appContext and unknownName are set only
        // here, so binding needs the adapter to be attached first.
        appContext = recyclerView.getContext().getApplicationContext();
        unknownName = appContext.getString(R.string.unknown);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Every view type inflates one layout, because getItemLayout ignores viewType;
        // attachToRoot is false so the RecyclerView adds the row itself.
        return new ShareItemHolder(LayoutInflater.from(context).inflate(getItemLayout(viewType), parent, false));
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.share_contact_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShareItemHolder holder = (ShareItemHolder) viewHolder;
        // The contact may be null. The avatar image is then skipped and the status cleared, but the
        // name is still set through the unknown-name fallback.
        CombinedContact contact = getItem(position);
        Logger.debug("onBindViewHolder: %d, %s", position, contact);
        // user stays null when either the contact or its inner UserItem is null, which picks the
        // offline branch below.
        UserItem user = contact == null ? null : contact.getContact();
        if (contact != null) {
            // Loading through Glide with the application context ties the request to the
            // application rather than to the activity.
            AvatarParams params = AvatarUtilsKt.toAvatarParams(contact, "_preview");
            GlideExtensionsKt.loadAvatar(Glide.with(appContext), appContext, params)
                    .into(new AvatarImageViewTarget(holder.avatar, params));
        }
        if (user != null) {
            boolean online = ContactUtils.isOnline(user);
            holder.avatar.setOnline(online);
            // Online users hide the status line; offline users show the status text ContactUtils
            // writes into it.
            if (online) {
                holder.statusText.setVisibility(View.GONE);
            } else {
                ContactUtils.setUserStatus(holder.statusText, user);
                holder.statusText.setVisibility(View.VISIBLE);
            }
        } else {
            // Reset explicitly because holders are recycled: without it a reused row would keep
            // the previous user's online flag and status text.
            holder.avatar.setOnline(false);
            holder.statusText.setText(null);
            holder.statusText.setVisibility(View.GONE);
        }
        holder.name.setText(TextHelper.displayNameOf(contact, unknownName));
        // A row counts as sent only if selectedUserIds exists and contains the contact's id; a
        // null contact or a null id always shows the send button. Example: with selectedUserIds
        // holding 42, a contact whose id is 42 hides sendButton and shows sentText.
        if (selectedUserIds != null && contact != null && contact.getContactId() != null && selectedUserIds.contains(contact.getContactId())) {
            holder.sendButton.setVisibility(View.GONE);
            holder.sentText.setVisibility(View.VISIBLE);
        } else {
            holder.sendButton.setVisibility(View.VISIBLE);
            holder.sentText.setVisibility(View.GONE);
        }
    }

    /**
     * Inner (non-static) class, so its click handler can reach rowClickListener; the fields are
     * filled by ButterKnife.bind through the generated binding.
     */
    class ShareItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        UserAvatarImageView avatar;
        @BindView(R.id.name)
        EmojiconTextView name;
        @BindView(R.id.status)
        TextView statusText;
        @BindView(R.id.send_button)
        TextView sendButton;
        @BindView(R.id.contact_sent)
        TextView sentText;

        ShareItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition returns NO_POSITION when the holder no longer maps to an
                // item, for example during removal, so such clicks are dropped instead of
                // reporting -1.
                if (position != RecyclerView.NO_POSITION) {
                    rowClickListener.onValueChanged(position);
                }
            });
        }
    }
}
