/*
 * Flow key for the contact search screen. It names the screen's scope group, analytics ids and
 * layout, and carries the ids of contacts already selected before the search. getSelectedContacts
 * gives the layout a fresh set of those ids. The Parceler annotation lets the key be written to a
 * parcel by its companion class.
 */
package com.solvarel.mgm.invite.sms.search;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.parceler.Parcel;

@Parcel
public class ContactsSearchKey extends LayoutKey {

	/**
	 * These keys name intent extras; KEY_SELECTED_CONTACT_ID is the one the search layout puts its
	 * result under.
	 */
	public static final String KEY_SELECTED_CONTACT_LIST = "key_selected_contacts_list";
	public static final String KEY_SELECTED_CONTACT_ID = "key_selected_contact_id";

	/**
	 * Holds the exact field name of mSelectedContacts, the name the parcel code uses to reach that
	 * field by reflection.
	 */
	private static final String SELECTED_CONTACTS = "mSelectedContacts";
	/**
	 * The list may be null after parcel restore when null was written, and may hold null elements.
	 */
	private final List<Long> mSelectedContacts;
	
	public ContactsSearchKey(List<Long> mSelectedContacts) {
		this.mSelectedContacts = mSelectedContacts;
	}

	@Override
	public ScopeGroup getScopeGroup() {
		return ScopeGroup.MGM;
	}

	@Override
	public int getScreenId() {
		return R.string.screen_mgm_contacts_search_id;
	}

	@Override
	public int getScreenComponent() {
		return R.string.screen_mgm_contacts_search_category;
	}

	@Override
	public int getScreenName() {
		return R.string.screen_mgm_contacts_search_name;
	}

	@Override
	public int layout() {
		return R.layout.mgm_contacts_search_key;
	}

	/**
	 * Returns a new HashSet each call, so callers can change it without touching the key;
	 * duplicate ids collapse into one. The list must not be null here, or addAll throws a
	 * NullPointerException.
	 */
	Set<Long> getSelectedContacts() {
		Set<Long> result = new HashSet<>();
		result.addAll(mSelectedContacts);
		return result;
	}
}
