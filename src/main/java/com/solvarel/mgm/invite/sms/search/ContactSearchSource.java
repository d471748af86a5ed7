package com.solvarel.mgm.invite.sms.search;

import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * Representation of an objecte capable of searching contacts
 * on behalf of a {@link ContactSearchPresenter}.
 */
public interface ContactSearchSource {
    /**
     * Searches contacts on the local device
     * @param searchTerm    Term to search for
     * @param initialContacts   IDs of initially selected contacts
     * @return List of matching contacts
     */
    Observable<List<SearchContact>> searchLocal(String searchTerm, Set<Long> initialContacts);

    /**
     * Finds suggested contacts matching the given criteria
     * @param searchTerm    Term to search for
     * @param initialContacts   IDs of initially selected contacts
     * @return List of matching contacts
     */
    Observable<List<SearchContact>> searchRemote(String searchTerm, Set<Long> initialContacts);
}
