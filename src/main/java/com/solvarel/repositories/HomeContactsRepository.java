/*
 * Declares home-contact access as RxJava types: streams of invited and suggested contact lists,
 * and a completable delete by offer id.
 */
package com.solvarel.repositories;

import com.solvarel.home.contacts.InvitedContactModel;
import com.solvarel.home.contacts.SuggestedContactModel;

import java.util.List;

public interface HomeContactsRepository {
    io.reactivex.Observable<List<InvitedContactModel>> fetchHomeContacts();

    io.reactivex.Observable<List<SuggestedContactModel>> fetchHomeContactGroups();

    io.reactivex.Completable deleteHomeContact(long offerId);
}
