/*
 * Exposes a SearchView's search-button clicks as an Observable of Unit.
 */
package com.solvarel.utils.searchview.rx

import android.support.v7.widget.SearchView
import io.reactivex.Observable

fun SearchView.searchViewClicks(): Observable<Unit> {
   return SearchViewClickObservable(this)
}
