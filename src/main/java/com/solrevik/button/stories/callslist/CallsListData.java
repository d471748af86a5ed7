/*
 * Holds the call list, the contacts list paired with it by index, and the sync state used for the
 * empty layout; the constructor rejects any null argument. The lists are stored and returned as
 * given, so callers can still change their contents even though the references are final.
 */
package com.solrevik.button.stories.callslist;

import android.support.annotation.NonNull;

import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.utils.SyncState;
import com.solvarel.common.Preconditions;

import java.util.List;

public class CallsListData {

	private final List<CallHistoryItem> calls;
	private final List<CombinedContact> contacts;
	private final SyncState emptyLayoutData;

	CallsListData(@NonNull List<CallHistoryItem> calls,
	              @NonNull List<CombinedContact> contacts,
	              @NonNull SyncState emptyLayoutData) {
		Preconditions.checkNotNull(calls, "calls");
		Preconditions.checkNotNull(contacts, "contacts");
		Preconditions.checkNotNull(emptyLayoutData, "emptyLayoutData");

		this.calls = calls;
		this.contacts = contacts;
		this.emptyLayoutData = emptyLayoutData;
	}

	public List<CallHistoryItem> getCalls() {
		return calls;
	}

	public List<CombinedContact> getContacts() {
		return contacts;
	}

	public SyncState getEmptyLayoutData() {
		return emptyLayoutData;
	}
}
