/*
 * Holds one ContactsService and returns that same instance each time, and builds a new
 * ContactsIndexer on it per request with a fixed person URL format.
 */
package com.solvarel.spotlight;

import com.solvarel.common.Preconditions;

public class SpotlightModule {
    private final ContactsService contactsService;

    public SpotlightModule(ContactsService contactsService) {
        Preconditions.checkNotBlank(contactsService, "contactsIndexerService");
        this.contactsService = contactsService;
    }

    ContactsService provideContactsService() {
        return contactsService;
    }

    AppIndexer provideIndexer() {
        return new ContactsIndexer("https://contacts.example/newstylespotlight/%d", contactsService);
    }
}
