package com.solvarel.mgm.invite.sms.search;

import com.jaldatro.common.rx.tuples.Triple;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Representation of a view searching contacts
 * for {@link ContactSearchPresenter}.
 */
public interface ContactSearchView {
    /**
     * Queried a stream of queries typed in by the user
     * @return Stream of queries
     */
    Observable<String> queryChanges();

    /**
     * Consumer of search results
     * @return The function consuming the results
     */
    Func1<Observable<Triple<List<SearchContact>, List<SearchContact>, String>>, Subscription> resultsConsumer();

    /**
     * Consumer of the search state - whether both result lists are empty.
     * @return The function consuming the state
     */
    Func1<Observable<Boolean>, Subscription> loadingConsumer();
}
