/*
 * Connects a ContactSearchView's query stream to a ContactSearchSource. Each query starts a remote
 * and a local search with the same selected ids, and their two lists are zipped with the query
 * text into one Triple. The shared result stream goes to the view's results consumer. A flag
 * derived from it, true when both lists are empty, goes to the view's loading consumer, and bind
 * returns one subscription that ends both.
 */
package com.solvarel.mgm.invite.sms.search;

import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.rx.tuples.Triple;
import com.solvarel.common.rx.util.RxTransformers;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

final class ContactSearchPresenter {
    private final ContactSearchSource source;
    /**
     * IDs of already selected contacts, passed unchanged to both searches so each returned contact
     * can be marked as selected.
     */
    private final Set<Long> selectedIds;

    ContactSearchPresenter(final ContactSearchSource source, Set<Long> selectedIds) {
        this.source = Preconditions.checkNotNull(source);
        this.selectedIds = Preconditions.checkNotNull(selectedIds);
    }

    Subscription bind(final ContactSearchView view) {
        Preconditions.checkNotNull(view);

        final CompositeSubscription bag = new CompositeSubscription();

        // In RxJava the subscribeOn nearest the source decides where subscription happens, so
        // queryChanges is subscribed on the main thread; each inner search is subscribed on
        // whichever thread delivers its query.
        final Observable<Triple<List<SearchContact>, List<SearchContact>, String>> result =
                view.queryChanges()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<String, Observable<Triple<List<SearchContact>, List<SearchContact>, String>>>() {
                        @Override
                        public Observable<Triple<List<SearchContact>, List<SearchContact>, String>> call(final String s) {
                            // zip waits for one list from each search, and Observable.just(s) tags
                            // the result with the query that produced it; if either search
                            // completes without emitting, that query yields no Triple.
                            return Observable.zip(
                                    source.searchRemote(s, selectedIds),
                                    source.searchLocal(s, selectedIds),
                                    Observable.just(s),
                                    new Func3<List<SearchContact>, List<SearchContact>, String, Triple<List<SearchContact>, List<SearchContact>, String>>() {
                                        @Override
                                        public Triple<List<SearchContact>, List<SearchContact>, String> call(final List<SearchContact> remoteContacts, final List<SearchContact> localContacts, final String s) {
                                            return new Triple<>(remoteContacts, localContacts, s);
                                        }
                                    })
                                    .onErrorResumeNext(new Func1<Throwable, Observable<Triple<List<SearchContact>, List<SearchContact>, String>>>() {
                                        @Override
                                        public Observable<Triple<List<SearchContact>, List<SearchContact>, String>> call(final Throwable e) {
                                            Logger.error(e);
                                            return Observable.<Triple<List<SearchContact>, List<SearchContact>, String>>empty();
                                        }
                                    });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable e) {
                            Logger.error(e);
                        }
                    })
                    .share();

        // result is shared, so this mapping and resultsConsumer run the searches once per query
        // rather than once per subscriber; for example, remote [] and local [] give true, while
        // one contact in either list gives false.
        final Observable<Boolean> isEmpty = result.map(new Func1<Triple<List<SearchContact>, List<SearchContact>,String>, Boolean>() {
            @Override
            public Boolean call(final Triple<List<SearchContact>, List<SearchContact>, String> t) {
                return t.first.isEmpty() && t.second.isEmpty();
            }
        });

        // Each stream is passed to the matching view consumer, and the Subscriptions obtained go
        // into the bag, so unsubscribing the returned Subscription stops both.
        bag.addAll(
                RxTransformers.applyTransform(result, view.resultsConsumer()),
                RxTransformers.applyTransform(isEmpty, view.loadingConsumer()));

        return bag;
    }
}
