/*
 * Runs contact searches for the search presenter. The local search queries device contacts by
 * name, and the remote one asks ContactSuggestions, which is built with the MgmPresenter fetched
 * from the dependency graph. Both map each CombinedContact the same way into a SearchContact
 * carrying its id, its first name, whether the id is among the initially selected ones, and
 * whether it counts as a suggested contact.
 */
package com.solvarel.mgm.invite.sms.search;

import android.content.Context;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ContactQueries;
import com.solvarel.common.Preconditions;
import com.solvarel.di.VeonDagger;
import com.solvarel.mgm.MgmPresenter;
import com.solvarel.mgm.MgmPresenterComponent;
import com.solvarel.mgm.contacts.ContactSuggestions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;

public class ContactSearchSourceImpl implements ContactSearchSource {
    private final Context applicationContext;
    private final ContactSuggestions contactsApi;

    public ContactSearchSourceImpl(final Context context) {
        applicationContext = Preconditions.checkNotNull(context);

        // The presenter is looked up once, at construction, and shared by every remote search this
        // instance makes.
        final MgmPresenter presenter =
                VeonDagger.getInstance(context)
                        .get(MgmPresenterComponent.class)
                        .getPresenter();

        contactsApi = new ContactSuggestions(context, presenter);
    }

    @Override
    public Observable<List<SearchContact>> searchLocal(final String searchTerm,
                                                       final Set<Long> initialContacts) {

        return ContactQueries.listContactsByName(applicationContext, searchTerm)
                .map(input -> {
                    // Presized to the input, because each contact maps to exactly one
                    // SearchContact and the query's order is kept.
                    List<SearchContact> mappedData = new ArrayList<>(input.size());

                    for (CombinedContact combinedContact : input) {
                        Long id = combinedContact.getId();
                        boolean isSuggestedContact = CombinedContacts.isSuggestedContact(combinedContact);

                        // Selection is a set membership test on the id; with initialContacts {7},
                        // a contact with id 7 comes back selected and one with id 8 does not.
                        SearchContact contact = new SearchContact(id, combinedContact.getFirstName(),
                                initialContacts.contains(id), isSuggestedContact);
                        mappedData.add(contact);
                    }

                    return mappedData;
                });
    }

    @Override
    public Observable<List<SearchContact>> searchRemote(final String searchTerm,
                                                        final Set<Long> initialContacts) {

        // Uses the same mapping as searchLocal, so the local and remote lists have one shape that
        // the presenter can zip together.
        return contactsApi.suggest(searchTerm).map(input -> {
            List<SearchContact> mappedData = new ArrayList<>(input.size());

            for (CombinedContact combinedContact : input) {
                Long id = combinedContact.getId();
                boolean isSuggestedContact = CombinedContacts.isSuggestedContact(combinedContact);

                SearchContact contact = new SearchContact(id, combinedContact.getFirstName(), initialContacts.contains(id), isSuggestedContact);
                mappedData.add(contact);
            }

            return mappedData;
        });
    }
}
