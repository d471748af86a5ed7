package com.solvarel.mgm.invite.sms.search;

import android.util.Pair;

import java.util.List;

import rx.Observable;

/**
 * ContactsSearchAdapter implements this and emits on every updateItems call.
 */
public interface SearchResultsSource {

	/**
	 * Emits a pair where the
	 * first value is the contacts to invite and the
	 * second value is the discoverable contacts.
	 * @return observable
	 */
	Observable<Pair<List<SearchContact>, List<SearchContact>>> searchResults();
}
