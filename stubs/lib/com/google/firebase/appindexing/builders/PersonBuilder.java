// Stand-in for Firebase App Indexing (not served by any registry here): only the members the app calls.
package com.google.firebase.appindexing.builders;

public final class PersonBuilder extends IndexableBuilder<PersonBuilder> {

    private boolean self;

    PersonBuilder() {
        super("Person");
    }

    public PersonBuilder setIsSelf(boolean self) {
        this.self = self;
        return this;
    }
}
