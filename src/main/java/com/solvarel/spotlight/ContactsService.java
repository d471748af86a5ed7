/*
 * Declares contact lookups as Singles of sets, one for all contacts and one filtered by search
 * text; ContactEntry pairs a contact id with its display text.
 */
package com.solvarel.spotlight;

import java.util.Set;

public interface ContactsService {
    rx.Single<Set<ContactEntry>> getContacts();
    rx.Single<Set<ContactEntry>> searchContacts(String predicate);

    class ContactEntry {
        private final long contactId;
        private final String text;

        public ContactEntry(long contactId, String text) {
            this.contactId = contactId;
            this.text = text;
        }

        public long getContactId() {
            return contactId;
        }

        public String getText() {
            return text;
        }
    }
}
