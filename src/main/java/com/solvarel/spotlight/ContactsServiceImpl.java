/*
 * Reads contacts from UserStore and maps them to ContactEntry values. getContacts takes the full
 * contact list and labels each entry with first and last name. searchContacts asks
 * UserStore.searchUsers for the predicate and keeps each result's own label. Both defer the store
 * query to subscription through Single.fromCallable and collect the results into a HashSet.
 */
package com.solvarel.spotlight;

import android.content.Context;
import android.text.TextUtils;

import com.solrevik.button.db.model.IdLabel;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.UserStore;
import com.solvarel.common.EnrichedList;
import com.solvarel.common.Preconditions;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.functions.Func1;

public class ContactsServiceImpl implements ContactsService {
    private final Context context;

    public ContactsServiceImpl(Context context) {
        Preconditions.checkNotBlank(context, "context");
        this.context = context;
    }

    @Override
    public rx.Single<Set<ContactEntry>> getContacts() {
        return rx.Single.fromCallable(new Callable<Set<ContactEntry>>() {
            @Override
            public Set<ContactEntry> call() {
                return loadContacts();
            }

            public Set<ContactEntry> loadContacts() {
                // ContactEntry does not override equals or hashCode, so the HashSet keeps every
                // mapped entry, even two with the same id and text, and its iteration order is
                // unspecified.
                return new HashSet<>(new EnrichedList<UserItem>(UserStore.getContactList(context))
                        .map(new Func1<UserItem, ContactsService.ContactEntry>() {
                            @Override
                            public ContactsService.ContactEntry call(UserItem contact) {
                                return toContactEntry(contact);
                            }

                            public ContactsService.ContactEntry toContactEntry(UserItem contact) {
                                // TextUtils.join puts one space between the parts and writes a
                                // null part as the text null: first name Ann and last name Lee
                                // give Ann Lee, and an empty last name leaves a trailing space.
                                String label = TextUtils.join(" ", new String[]{
                                        contact.getFirstName(),
                                        contact.getLastName()
                                });
                                return new ContactsService.ContactEntry(contact.getId(), label);
                            }
                        }));
            }
        });
    }

    @Override
    public rx.Single<Set<ContactEntry>> searchContacts(final String predicate) {
        // The check runs when searchContacts is called, before any subscription, so a failure
        // throws right away instead of arriving through the Single.
        Preconditions.checkNotBlank((Object) predicate, "predicate");

        return rx.Single.fromCallable(new Callable<Set<ContactEntry>>() {
            @Override
            public Set<ContactEntry> call() {
                return loadMatches();
            }

            public Set<ContactEntry> loadMatches() {
                return new HashSet<>(new EnrichedList<IdLabel>(UserStore.searchUsers(context, predicate))
                        .map(new Func1<IdLabel, ContactsService.ContactEntry>() {
                            @Override
                            public ContactsService.ContactEntry call(IdLabel contact) {
                                return toContactEntry(contact);
                            }

                            public ContactsService.ContactEntry toContactEntry(IdLabel contact) {
                                // Search results keep the label UserStore computed instead of
                                // rebuilding it from the name fields.
                                return new ContactsService.ContactEntry(contact.getId(), contact.getLabel());
                            }
                        }));
            }
        });
    }
}
