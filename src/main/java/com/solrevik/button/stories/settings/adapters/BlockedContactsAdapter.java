/*
 * RecyclerView adapter that shows blocked contacts, with an avatar, an online indicator and a
 * display name on each row. The list comes in through setContacts, which also hands any non-null
 * list to FriendsSyncManager; release passes the list to GeneralUtils.closeQuietly and then drops
 * it. Every lookup treats a null list as empty. Tapping a row's unblock view reports that row's
 * adapter position to the ValueChangeListener given at construction, and the adapter itself does
 * not remove the row.
 */
package com.solrevik.button.stories.settings.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.friends.FriendsSyncManager;
import com.solrevik.button.utils.ContactUtils;
import com.solrevik.button.utils.GeneralUtils;
import com.solrevik.button.utils.TextHelper;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.List;

public class BlockedContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The application context, so the adapter does not hold on to the activity; it is used for
     * Glide loads.
     */
    private final Context context;
    /**
     * Resolved once at construction and used as the fallback name.
     */
    private final String unknownName;
    private final ValueChangeListener listener;
    private List<CombinedContact> contacts;

    public BlockedContactsAdapter(Context context, ValueChangeListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        unknownName = context.getString(R.string.unknown);
    }

    @Override
    public long getItemId(int position) {
        // A contact with a database id uses that id; one without gets its negated display-name
        // hash, so a name that hashes to 12345 gives -12345. A null contact returns -1, which is
        // RecyclerView's no-id value.
        CombinedContact contact = getContact(position);
        if (contact == null) {
            Logger.warn("Contact on %d position is null", position);
            return -1;
        }

        Long id = contact.getId();
        return id != null ? id : -(contact.getContact().getDisplayName().hashCode());
    }

    /**
     * Returns null only when no list is set; an index outside a set list throws from List.get.
     */
    public CombinedContact getContact(int i) {
        return contacts == null ? null : contacts.get(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_blocked_contact, parent, false);
        return new ViewHolder(view);
    }

    /**
     * After this call, getItemCount returns 0 until setContacts is called again.
     */
    public void release() {
        GeneralUtils.closeQuietly(contacts);
        contacts = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        CombinedContact contact = getContact(position);
        final UserItem user = contact != null ? contact.getContact() : null;

        // Avatar loading is skipped for a null contact, so the recycled avatar image stays as it
        // was.
        if (contact != null) {
            AvatarParams texted = AvatarUtilsKt.toAvatarParams(contact, "_preview");
            GlideExtensionsKt.loadAvatar(Glide.with(context), context, texted)
                .into(new AvatarImageViewTarget(viewHolder.avatar, texted));
        }

        // The online indicator changes only when the contact has a user; otherwise the holder
        // keeps the state it was last given.
        if (user != null) {
            viewHolder.avatar.setOnline(ContactUtils.isOnline(user));
        }

        // The name is always set with unknownName as the fallback, even when contact is null.
        viewHolder.name.setText(TextHelper.displayNameOf(contact, unknownName));
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * A null list only empties the adapter; only a non-null list is forwarded to
     * FriendsSyncManager.
     */
    public void setContacts(List<CombinedContact> contacts) {
        this.contacts = contacts;
        if (contacts != null) {
            FriendsSyncManager.getInstance().onContactsChanged(contacts);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        EmojiconTextView name;

        @BindView(R.id.avatar)
        UserAvatarImageView avatar;

        @BindView(R.id.unblock)
        View unblockView;

        ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.unblock)
        void onClickUnblockView() {
            // getAdapterPosition returns NO_POSITION while the row is being removed or before a
            // data change is laid out, and such clicks are dropped; the listener receives the
            // position, not a contact or id.
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onValueChanged(position);
            }
        }
    }
}
