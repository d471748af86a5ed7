/*
 * Mirrors the user's contacts into Firebase App Indexing as person entries. indexAll loads
 * contacts from ContactsService, maps each one to an Indexable whose URL is urlFormat filled with
 * the contact id, and pushes them all in one update; removeAll clears the index. Both block on the
 * Firebase task with Tasks.await on the subscribing thread and log any failure. A failure with
 * FirebaseApiNotAvailableException anywhere in its cause chain becomes normal completion, while
 * other errors still propagate.
 */
package com.solvarel.spotlight;

import com.google.firebase.FirebaseApiNotAvailableException;
import com.solvarel.common.EnrichedList;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.logging.Logger;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import rx.functions.Action1;
import rx.functions.Func1;

class ContactsIndexer implements AppIndexer {
    private final String urlFormat;
    private final ContactsService contactsService;

    ContactsIndexer(String urlFormat, ContactsService contactsService) {
        // urlFormat goes to String.format with the contact id as its only argument, so it should
        // hold one placeholder that accepts a long, such as %d.
        Preconditions.checkNotBlank((Object) urlFormat, "urlFormat");
        Preconditions.checkNotBlank(contactsService, "contactsService");

        this.urlFormat = urlFormat;
        this.contactsService = contactsService;
    }

    @Override
    public rx.Completable indexAll() {
        return contactsService.getContacts()
                .flatMapCompletable(new Func1<Set<ContactsService.ContactEntry>, rx.Completable>() {
                    @Override
                    public rx.Completable call(final Set<ContactsService.ContactEntry> contacts) {
                        // fromCallable delays the Firebase call until subscription, and
                        // Tasks.await blocks, so this must not run on the main thread.
                        return rx.Completable.fromCallable(new Callable<Object>() {
                            @Override
                            public Object call() throws InterruptedException, ExecutionException {
                                List<com.google.firebase.appindexing.Indexable> indexables =
                                        new EnrichedList<>(contacts)
                                                .map(new Func1<ContactsService.ContactEntry, com.google.firebase.appindexing.Indexable>() {
                                                    @Override
                                                    public com.google.firebase.appindexing.Indexable call(ContactsService.ContactEntry contactEntry) {
                                                        return toIndexable(contactEntry);
                                                    }
                                                });
                                // All contacts are sent in a single update call; an empty contact
                                // set sends a zero-length array.
                                return com.google.android.gms.tasks.Tasks.await(com.google.firebase.appindexing.FirebaseAppIndex.getInstance()
                                        .update(indexables.toArray(new com.google.firebase.appindexing.Indexable[indexables.size()])));
                            }
                        });
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        logError(error);
                    }

                    public void logError(Throwable error) {
                        Logger.warn(error, "Can not index all contacts");
                    }
                })
                .onErrorComplete(ApiUnavailableFilter.INSTANCE);
    }

    @Override
    public rx.Completable removeAll() {
        return rx.Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws InterruptedException, ExecutionException {
                // Tasks.await wraps a task failure in an ExecutionException, which is why the
                // filter below walks the cause chain.
                return com.google.android.gms.tasks.Tasks.await(com.google.firebase.appindexing.FirebaseAppIndex.getInstance().removeAll());
            }
        })
        .doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                logError(error);
            }

            public void logError(Throwable error) {
                Logger.warn(error, "Can not remove all contacts");
            }
        })
        .onErrorComplete(ApiUnavailableFilter.INSTANCE);
    }

    private com.google.firebase.appindexing.Indexable toIndexable(ContactsService.ContactEntry entry) {
        // Builds a person entry named with the contact's text, never marked as the device owner,
        // with works-offline set in its metadata.
        return com.google.firebase.appindexing.builders.Indexables.personBuilder()
                .setName(entry.getText())
                .setIsSelf(false)
                .setUrl(buildUrl(entry))
                .setMetadata(new com.google.firebase.appindexing.Indexable.Metadata.Builder().setWorksOffline(true))
                .build();
    }

    private String buildUrl(ContactsService.ContactEntry entry) {
        // Example: a format ending in /%d and contact id 42 give a URL ending in /42.
        return String.format(urlFormat, entry.getContactId());
    }

    /**
     * Predicate for onErrorComplete; it holds no state, so one shared instance is used.
     */
    private static class ApiUnavailableFilter implements Func1<Throwable, Boolean> {
        static final ApiUnavailableFilter INSTANCE = new ApiUnavailableFilter();

        @Override
        public Boolean call(Throwable error) {
            return isApiUnavailable(error);
        }

        public Boolean isApiUnavailable(Throwable error) {
            boolean result = false;

            Throwable errorInChain = error;
            // Checks the error, then its cause, and so on, stopping at the first match or at the
            // end of the chain; an ExecutionException whose cause is
            // FirebaseApiNotAvailableException returns true.
            while (errorInChain != null && !result) {
                result = errorInChain instanceof FirebaseApiNotAvailableException;
                errorInChain = errorInChain.getCause();
            }

            return result;
        }
    }
}
