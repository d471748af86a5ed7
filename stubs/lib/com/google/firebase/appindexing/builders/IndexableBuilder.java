// Stand-in for Firebase App Indexing (not served by any registry here): only the members the app calls.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

public abstract class IndexableBuilder<T extends IndexableBuilder<?>> {

    private final String type;
    private String name;
    private String url;
    private boolean worksOffline;

    IndexableBuilder(String type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public T setName(String name) {
        this.name = name;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMetadata(Indexable.Metadata.Builder metadata) {
        this.worksOffline = metadata.isWorksOffline();
        return (T) this;
    }

    public final Indexable build() {
        if (url == null) {
            throw new NullPointerException("url");
        }
        return new Built(type, name, url, worksOffline);
    }

    /** The built entry. */
    public static final class Built implements Indexable {
        public final String type;
        public final String name;
        public final String url;
        public final boolean worksOffline;

        Built(String type, String name, String url, boolean worksOffline) {
            this.type = type;
            this.name = name;
            this.url = url;
            this.worksOffline = worksOffline;
        }
    }
}
