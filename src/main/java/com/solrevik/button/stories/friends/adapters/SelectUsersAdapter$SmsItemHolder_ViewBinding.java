/*
 * Binds SelectUsersAdapter.SmsItemHolder's name and avatar fields to required views in the row.
 * unbind works only once: it clears both fields and the target, and a repeat call throws
 * IllegalStateException.
 */
package com.solrevik.button.stories.friends.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.button.emoji.EmojiconTextView;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.jaldatro.veon.R;

public class SelectUsersAdapter$SmsItemHolder_ViewBinding implements Unbinder
{
	private SelectUsersAdapter.SmsItemHolder target;

	public SelectUsersAdapter$SmsItemHolder_ViewBinding(SelectUsersAdapter.SmsItemHolder target, View source)
	{
		this.target = target;

		target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EmojiconTextView.class);
		target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", UserAvatarImageView.class);
	}

	@Override public void unbind()
	{
		SelectUsersAdapter.SmsItemHolder target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Dropping the target first makes a second unbind fail at the null check above.
		this.target = null;

		target.name = null;
		target.avatar = null;
	}
}
