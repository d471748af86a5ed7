/*
 * Shows the chosen contacts as a row of round avatar items, each with a name and a cancel control.
 * They are kept in a list that callers grow or shrink one contact at a time or replace whole. Each
 * change tells the RecyclerView about the exact insert or removal, and runs an optional callback
 * when the list ends up empty. Tapping an item reports its adapter position to the listener given
 * at construction.
 */
package com.solrevik.button.stories.friends.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.utils.AvatarUtils;
import com.solvarel.common.Preconditions;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseFriendsHeaderAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the RecyclerView on attach; createUserHolder needs it, so holders can only be
     * made after the adapter is attached.
     */
    private LayoutInflater inflater;

    private List<CombinedContact> items = new ArrayList<>();
    private final ValueChangeListener clickListener;

    /**
     * Optional; run after a removeItem or setItems that leaves no items.
     */
    private rx.functions.Action0 emptyCallback;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserHolder((UserItemHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleUserHolder((UserItemHolder) holder);
    }

    public ChooseFriendsHeaderAdapter(ValueChangeListener onDeleteListener, rx.functions.Action0 emptyCallback) {
        this.clickListener = Preconditions.checkNotNull(onDeleteListener);
        this.emptyCallback = emptyCallback;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        inflater = LayoutInflater.from(recyclerView.getContext());
    }

    @Override
    public long getItemId(int position) {
        // The stable id comes from the contact itself, not from its position.
        return items.get(position).getId();
    }

    public ChooseFriendsHeaderAdapter.UserItemHolder createUserHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_choose_friend_round, parent, false);
        return new UserItemHolder(v, clickListener);
    }

    public void bindUserHolder(ChooseFriendsHeaderAdapter.UserItemHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public CombinedContact getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(CombinedContact userItem) {
        items.add(userItem);
        // New contacts always go at the end, so the insert is announced at the last index.
        notifyItemInserted(items.size() - 1);
        notifyIfEmpty();
    }

    public void removeItem(CombinedContact userItem) {
        // Finds the contact by CombinedContact equality and removes the first match.
        int position = items.indexOf(userItem);
        items.remove(position);
        notifyItemRemoved(position);
        notifyIfEmpty();
    }

    private void notifyIfEmpty() {
        final boolean empty = getItemCount() == 0;
        if (empty && emptyCallback != null) {
            emptyCallback.call();
        }
    }

    public void recycleUserHolder(ChooseFriendsHeaderAdapter.UserItemHolder holder) {
        // Clearing the holder's subscription group on recycle ends anything it holds before the
        // view is reused.
        super.onViewRecycled(holder);
        holder.unsubscribe();
    }

    /**
     * A null list clears the current items; otherwise the given list itself becomes the backing
     * list, so later addItem and removeItem calls change the caller's list as well.
     */
    public void setItems(List<CombinedContact> list) {
        if (list == null) {
            items.clear();
        } else {
            items = list;
        }
        notifyDataSetChanged();
        notifyIfEmpty();
    }

    public CombinedContact getItemAt(int position) {
        return items.get(position);
    }

    static class UserItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        EmojiconTextView nameTextView;
        @BindView(R.id.avatar)
        UserAvatarImageView avatar;
        @BindView(R.id.cancel_button)
        View cancelButton;

        private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

        private final ValueChangeListener clickListener;

        UserItemHolder(View itemView, ValueChangeListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            ButterKnife.bind(this, itemView);
            // Reports the adapter position, not the contact; getItem or getItemAt turn it back
            // into a contact.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                this.clickListener.onValueChanged(position);
            });
        }

        private void unsubscribe() {
            subscriptions.clear();
        }

        /**
         * Two loads target the same avatar view: one with a white colour through AvatarUtils, and
         * one through Glide with params built using the "_preview" suffix.
         */
        private void bind(CombinedContact userItem) {
            final String name = userItem.getFirstName();
            nameTextView.setText(splitName(name));

            AvatarUtils.loadContactAvatarWithColor(nameTextView.getContext().getApplicationContext(),
                                                   new com.bumptech.glide.request.target.BitmapImageViewTarget(avatar), userItem,
                                                   "", R.color.veon_white);

            AvatarParams params = AvatarUtilsKt.toAvatarParams(userItem, "_preview");
            Context context = avatar.getContext();
            GlideExtensionsKt.loadAvatar(com.bumptech.glide.Glide.with(context), context, params)
                    .into(new AvatarImageViewTarget(avatar, params));
        }

        private String splitName(String name) {
            // Only the first space becomes a line break, so "A B C" shows as "A" above "B C".
            return name.replaceFirst(" ", "\r\n");
        }
    }
}
