/*
 * Data source for CmsPresenter: fetchAll emits item lists, and fetchByQuery emits load states that
 * are split into Loading, Success and Failure.
 */
package com.solvarel.cms.presentation;

import com.solvarel.cms.presentation.model.ContentItem;
import com.solvarel.cms.query.ContentQuery;

import com.jaldatro.common.rx.loaders.stateful.result.State2;

import java.util.List;

import rx.Observable;

public interface CmsRepository {

    Observable<List<ContentItem>> fetchAll();

    Observable<State2> fetchByQuery(ContentQuery query);
}
