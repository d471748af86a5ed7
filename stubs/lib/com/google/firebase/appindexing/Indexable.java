// Stand-in for Firebase App Indexing (not served by any registry here): only the members the app calls.
package com.google.firebase.appindexing;

public interface Indexable {

    interface Metadata {

        final class Builder {
            boolean worksOffline;

            public Builder setWorksOffline(boolean worksOffline) {
                this.worksOffline = worksOffline;
                return this;
            }

            public boolean isWorksOffline() {
                return worksOffline;
            }
        }
    }
}
