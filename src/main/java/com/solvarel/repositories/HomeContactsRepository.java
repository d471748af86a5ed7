package com.solvarel.repositories;

import com.solvarel.home.contacts.InvitedContactModel;
import com.solvarel.home.contacts.SuggestedContactModel;

import java.util.List;

/**
 * Deletion takes an offerId, while both fetches take no arguments.
 */
public interface HomeContactsRepository {
    io.reactivex.m<List<InvitedContactModel>> fetchHomeContacts();

    io.reactivex.m<List<SuggestedContactModel>> fetchHomeContactGroups();

    io.reactivex.a_2 deleteHomeContact(long offerId);
}
