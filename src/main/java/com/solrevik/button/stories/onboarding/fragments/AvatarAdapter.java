/*
 * Shows a fixed array of avatars in a RecyclerView and tracks at most one selected position. A row
 * click goes from the ViewHolder to selectAvatar, which records the position, tells the owning
 * onboarding fragment and redraws every row. onBindViewHolder then dims each unselected avatar and
 * puts a border on the chosen one, and resetSelected returns all rows to the plain look.
 */
package com.solrevik.button.stories.onboarding.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solrevik.button.R;
import com.solrevik.button.stories.me.options.Avatar;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.ViewHolder> {

    private final Avatar[] avatars;
    private final LayoutInflater layoutInflater;
    private final OnboardingAvatarFragment fragment;

    /**
     * NO_POSITION means nothing is chosen, and in that state every row is drawn at full opacity
     * with no border.
     */
    private int selectedPos = RecyclerView.NO_POSITION;

    private int colorSelected;
    private int colorTransparent;

    public AvatarAdapter(OnboardingAvatarFragment fragment, Avatar[] avatarResIds) {
        this.fragment = fragment;
        this.avatars = avatarResIds;
        this.layoutInflater = LayoutInflater.from(fragment.getContext());

        // LayoutInflater.from and ContextCompat.getColor both need a context, so the adapter must
        // be built while the fragment has one. The colors are resolved once here rather than on
        // every bind.
        final Context context = fragment.getContext();
        colorSelected = ContextCompat.getColor(context, R.color.veon_blue);
        colorTransparent = ContextCompat.getColor(context, android.R.color.transparent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.avatar_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Avatar avatar = avatars[position];
        holder.avatarView.setImageResource(avatar.getResId());
        //update color
        if(selectedPos == RecyclerView.NO_POSITION) {
            holder.avatarView.setAlpha(1f);
            holder.avatarView.setBorderColor(colorTransparent);
        } else {
            // Example: with selectedPos 2, position 2 draws at alpha 1 with the selected border,
            // while positions 0, 1 and 3 draw at alpha 0.5 with a transparent border.
            holder.avatarView.setAlpha(position != selectedPos ? 0.5f : 1f);
            holder.avatarView.setBorderColor(position == selectedPos ? colorSelected : colorTransparent);
        }
    }

    public void resetSelected() {
        selectedPos = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return avatars.length;
    }

    void selectAvatar(int pos) {
        selectedPos = pos;
        fragment.selectAvatar(pos);
        // The whole set is redrawn because the row that was selected before must lose its border
        // as well.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.avatar) RoundedImageView avatarView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while the row is being removed or a layout is
            // pending, and such clicks are ignored.
            if(pos != RecyclerView.NO_POSITION) {
                AvatarAdapter.this.selectAvatar(pos);
            }
        }
    }
}
