/*
 * Connects an InviteFriendsHeaderAdapter.HeaderHolder to its banner row. The constructor finds the
 * description text view and attaches a debounced click listener to the button, which calls the
 * holder's onClickInvite. unbind works once: it nulls the field, detaches the listener and drops
 * the button reference, and a repeat call throws IllegalStateException.
 */
package com.solrevik.button.stories.friends.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class InviteFriendsHeaderAdapter$HeaderHolder_ViewBinding implements Unbinder
{
	private InviteFriendsHeaderAdapter.HeaderHolder target;

	/**
	 * The button is kept here only so that unbind can remove its listener.
	 */
	private View inviteButton;

	public InviteFriendsHeaderAdapter$HeaderHolder_ViewBinding(final InviteFriendsHeaderAdapter.HeaderHolder target, View source)
	{
		this.target = target;

		View view;
		target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
		view = Utils.findRequiredView(source, R.id.button, "method 'onClickInvite'");
		inviteButton = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onClickInvite();
			}
		});
	}

	@Override public void unbind()
	{
		InviteFriendsHeaderAdapter.HeaderHolder target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.descView = null;

		inviteButton.setOnClickListener(null);
		inviteButton = null;
	}
}
