/*
 * Contract that CmsPresenter binds against: the view supplies its query and item streams, and each
 * loader takes an observable from the presenter and returns a Subscription that the presenter
 * collects.
 */
package com.solvarel.cms.presentation;

import com.solvarel.cms.presentation.model.ContentItem;
import com.solvarel.cms.query.ContentQuery;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface CmsView {

    Observable<ContentQuery> queries();

    Observable<ContentItem> items();

    Func1<Observable<ContentItem>, Subscription> itemsLoader();

    Func1<Observable<List<ContentItem>>, Subscription> listLoader();

    /**
     * Receives Loading states; Success goes to listStateLoader and Failure goes to
     * pageStateLoader.
     */
    Func1<Observable<Loading>, Subscription> contentStateLoader();

    Func1<Observable<Failure>, Subscription> pageStateLoader();

    Func1<Observable<Success>, Subscription> listStateLoader();
}
