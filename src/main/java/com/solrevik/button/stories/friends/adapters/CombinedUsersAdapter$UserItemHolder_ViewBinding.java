/*
 * Connects a CombinedUsersAdapter.UserItemHolder to the views of one inflated row. The constructor
 * looks up root, name and avatar as required views and status, invite and inviteSent as optional
 * ones. It also resolves two colors from the source view's context. unbind works only once: it
 * drops the target and nulls the view fields but leaves the color ints as they are, and a second
 * call throws IllegalStateException.
 */
package com.solrevik.button.stories.friends.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.stories.friends.widgets.FriendsItemLayout;
import com.solvarel.common.widgets.UserAvatarImageView;
import com.jaldatro.veon.R;

public class CombinedUsersAdapter$UserItemHolder_ViewBinding implements Unbinder
{
	private CombinedUsersAdapter.UserItemHolder target;

	public CombinedUsersAdapter$UserItemHolder_ViewBinding(CombinedUsersAdapter.UserItemHolder target, View source)
	{
		this.target = target;

		target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FriendsItemLayout.class);
		target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", EmojiconTextView.class);
		// Optional lookups leave the field null when the inflated layout has no such id, which is
		// why CombinedUsersAdapter checks status, invite and inviteSent for null before using
		// them.
		target.status = Utils.findOptionalViewAsType(source, R.id.status, "field 'status'", EmojiconTextView.class);
		target.invite = Utils.findOptionalViewAsType(source, R.id.invite, "field 'invite'", TextView.class);
		target.inviteSent = Utils.findOptionalViewAsType(source, R.id.invite_sent, "field 'inviteSent'", TextView.class);
		target.avatarImage = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImage'", UserAvatarImageView.class);

		Context context = source.getContext();
		target.blackSolidColor = ContextCompat.getColor(context, R.color.black_solid);
		target.greyColor = ContextCompat.getColor(context, R.color.light_gray_3);
	}

	@Override public void unbind()
	{
		CombinedUsersAdapter.UserItemHolder target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing the reference before nulling the fields makes any repeated unbind hit the
		// exception above.
		this.target = null;

		target.root = null;
		target.nameTextView = null;
		target.status = null;
		target.invite = null;
		target.inviteSent = null;
		target.avatarImage = null;
	}
}
