/*
 * Adds an SMS-contact row to FriendsAdapter: view type 0 gets the sms_out_contact_item layout and
 * an SmsItemHolder, and every other type goes to FriendsAdapter. For type 0, binding shows the
 * contact's display name and loads its avatar through Glide. A click on such a row reports the
 * holder's adapter position to the inherited itemClickListener.
 */
package com.solrevik.button.stories.friends.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.utils.TextHelper;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.solvarel.utils.avatars.AvatarImageViewTarget;
import com.solvarel.utils.avatars.AvatarParams;
import com.solvarel.utils.avatars.AvatarUtilsKt;
import com.solvarel.utils.avatars.GlideExtensionsKt;
import com.jaldatro.veon.R;

public class SelectUsersAdapter extends FriendsAdapter {

	public SelectUsersAdapter(ValueChangeListener listener, boolean youVisibility) {
		super(listener, youVisibility, false);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			return new SmsItemHolder(
					LayoutInflater.from(parent.getContext())
							.inflate(R.layout.sms_out_contact_item, parent, false));
		}
		return super.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Must agree with the type used at creation, otherwise the cast to SmsItemHolder fails.
		if (getDataViewType(position) == 0) {
			SmsItemHolder smsHolder = (SmsItemHolder) holder;
			CombinedContact contact = getItem(position);
			smsHolder.name.setText(TextHelper.displayNameOf(contact, ""));

			// A null contact gets the "" fallback name and no avatar load, so the view keeps
			// whatever image it already shows.
			if (contact != null) {
				AvatarParams params = AvatarUtilsKt.toAvatarParams(contact, "_preview");
				GlideExtensionsKt.loadAvatar(Glide.with(context), context, params)
						.into(new AvatarImageViewTarget(smsHolder.avatar, params));
			}

		} else {
			super.onBindViewHolder(holder, position);
		}
	}

	/**
	 * The class is not static, so its click listener can reach the adapter's itemClickListener.
	 */
	class SmsItemHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.name)
		EmojiconTextView name;

		@BindView(R.id.avatar)
		UserAvatarImageView avatar;

		SmsItemHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener((view) -> {
				// The position is read when the click happens because rows are recycled;
				// NO_POSITION is ignored.
				int position = getAdapterPosition();
				if (position != RecyclerView.NO_POSITION) {
					itemClickListener.onValueChanged(position);
				}
			});
		}
	}
}
