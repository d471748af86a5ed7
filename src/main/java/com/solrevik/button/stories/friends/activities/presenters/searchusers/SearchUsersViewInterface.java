/*
 * Callbacks for a user-search screen: an error signal, or a batch of contacts plus a more-results
 * flag.
 */
package com.solrevik.button.stories.friends.activities.presenters.searchusers;

import com.solrevik.button.db.model.CombinedContact;

import java.util.List;

public interface SearchUsersViewInterface {

    void showError();

    void setUsers(List<CombinedContact> combinedContacts, boolean haveMore);
}
