// Stand-in for Firebase App Indexing (not served by any registry here): only the members the app calls.
package com.google.firebase.appindexing.builders;

public final class Indexables {

    private Indexables() {
    }

    public static PersonBuilder personBuilder() {
        return new PersonBuilder();
    }
}
