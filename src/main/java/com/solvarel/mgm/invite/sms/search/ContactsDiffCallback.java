package com.solvarel.mgm.invite.sms.search;

import android.support.v7.util.DiffUtil;

import com.jaldatro.common.checks.Preconditions;

import java.util.List;

/**
 * Compares the old and new contact lists by contact id.
 */
public class ContactsDiffCallback extends DiffUtil.Callback {

	private final List<Contact2> oldItems;

	private final List<Contact2> newItems;

	public ContactsDiffCallback(List<Contact2> oldItems, List<Contact2> newItems) {
		this.oldItems = Preconditions.checkNotNull(oldItems);
		this.newItems = Preconditions.checkNotNull(newItems);
	}

	@Override
	public int a() {
		return oldItems.size();
	}

	@Override
	public int b() {
		return newItems.size();
	}

	@Override
	public boolean a(int oldItemPosition, int newItemPosition) {
		Contact2 from = oldItems.get(oldItemPosition);
		Contact2 to = newItems.get(newItemPosition);
		return from.getId() == to.getId();
	}

	@Override
	public boolean b(int oldItemPosition, int newItemPosition) {
		return false;
	}
}
