/*
 * Tells DiffUtil how two contact lists relate so the adapter can animate changes between search
 * results. Rows are matched by contact id, and every matched row is reported as changed, so every
 * contact that appears in both lists is rebound.
 */
package com.solvarel.mgm.invite.sms.search;

import android.support.v7.util.DiffUtil;

import com.jaldatro.common.checks.Preconditions;

import java.util.List;

public class ContactsDiffCallback extends DiffUtil.Callback {

	private final List<SearchContact> oldItems;

	private final List<SearchContact> newItems;

	public ContactsDiffCallback(List<SearchContact> oldItems, List<SearchContact> newItems) {
		// Both lists are required; a null list fails here with the precondition check, before any
		// diff starts.
		this.oldItems = Preconditions.checkNotNull(oldItems);
		this.newItems = Preconditions.checkNotNull(newItems);
	}

	@Override
	public int getOldListSize() {
		return oldItems.size();
	}

	@Override
	public int getNewListSize() {
		return newItems.size();
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		SearchContact from = oldItems.get(oldItemPosition);
		SearchContact to = newItems.get(newItemPosition);
		// Identity is the contact id alone, so the same contact keeps its row across queries.
		// Example: old [id 1, id 2], new [id 2, id 3] gives a removal of 1, a kept and rebound row
		// for 2, and an insertion of 3.
		return from.getId() == to.getId();
	}

	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		// Returning false for every pair makes DiffUtil emit a change for each matched row, so its
		// name highlight and checkbox state are redrawn with the new query.
		return false;
	}
}
