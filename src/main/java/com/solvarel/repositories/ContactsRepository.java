/*
 * Declares contact queries as RxJava types. The nested helper applies default argument values
 * chosen by a bit mask before delegating to getRecentContacts.
 */
package com.solvarel.repositories;

import com.solrevik.button.db.model.CombinedContact;

import java.util.List;

public interface ContactsRepository {
    io.reactivex.Single<Boolean> isContactsEmpty();

    io.reactivex.Observable<Boolean> observeContactsChanged();

    io.reactivex.Single<List<CombinedContact>> getRecentContacts(int offset, boolean fetchAdapters);

    io.reactivex.Single<Long> countRecentContacts();

    final class RecentContactsDefaults {
        // Bits in mask mark arguments that take their default value
        public static io.reactivex.Single getRecentContacts(ContactsRepository repository, int offset, boolean fetchAdapters, int mask, Object o) {
            // A non-null last argument is rejected outright, whatever the mask holds.
            if(o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRecentContacts");
            } else {
                // With mask 3 both defaults apply, and the call becomes
                // getRecentContacts(Integer.MAX_VALUE, false). With mask 2 the caller's offset is
                // kept and only fetchAdapters is forced to false.
                return repository.getRecentContacts((mask & 1) != 0 ? Integer.MAX_VALUE : offset, (mask & 2) != 0 ? false : fetchAdapters);
            }
        }
    }
}
