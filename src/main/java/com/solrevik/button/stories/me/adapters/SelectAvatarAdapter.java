/*
 * Shows a fixed array of avatar images in a RecyclerView and tracks a single selected position. A
 * click on an item reaches selectAvatar through its ViewHolder. selectAvatar stores the position,
 * passes it on to the owning PickAvatarFragment and redraws every row, so the selection mark
 * appears on the new item and leaves the old one.
 */
package com.solrevik.button.stories.me.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.R;
import com.solrevik.button.stories.me.fragments.PickAvatarFragment;
import com.solrevik.button.stories.me.options.Avatar;

public class SelectAvatarAdapter extends RecyclerView.Adapter<SelectAvatarAdapter.ViewHolder> {
    private final PickAvatarFragment fragment;
    private final Avatar[] avatars;
    private final LayoutInflater layoutInflater;
    /**
     * Holds NO_POSITION until the first click, so no row shows the mark at the start.
     */
    private int selectedPos = RecyclerView.NO_POSITION;

    public SelectAvatarAdapter(PickAvatarFragment fragment, Avatar[] avatars) {
        this.fragment = fragment;
        this.avatars = avatars;
        this.layoutInflater = LayoutInflater.from(fragment.getContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.select_avatar_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Avatar avatar = avatars[position];
        holder.avatarView.setImageResource(avatar.getResId());
        // Only the row at selectedPos shows the mark. All other rows are set to GONE explicitly,
        // because a recycled holder may still be VISIBLE from an earlier bind.
        holder.selectedView.setVisibility(position == selectedPos ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return avatars.length;
    }

    void selectAvatar(int pos) {
        selectedPos = pos;
        fragment.selectAvatar(pos);
        // A full refresh is needed because the previously selected row must also rebind to hide
        // its mark, and its position is no longer stored.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.image)
        ImageView avatarView;
        @BindView(R.id.sign)
        View selectedView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = ViewHolder.this.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION when the holder is being removed or the data
            // changed before the next layout, so such clicks are dropped.
            if (pos != RecyclerView.NO_POSITION) {
                selectAvatar(pos);
            }
        }
    }
}
