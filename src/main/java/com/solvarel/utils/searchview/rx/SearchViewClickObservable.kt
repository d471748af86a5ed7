/*
 * Turns a SearchView's search-button clicks into an Observable. When MainThreadGuard accepts the
 * thread, each subscriber gets its emitter as its disposable before that emitter is installed as
 * the click listener.
 */
package com.solvarel.utils.searchview.rx

import android.support.v7.widget.SearchView
import com.solvarel.common.android.utils.MainThreadGuard
import io.reactivex.Observable
import io.reactivex.Observer

class SearchViewClickObservable(private val searchView: SearchView) : Observable<Unit>() {

   override fun subscribeActual(observer: Observer<in Unit>) {
      if (MainThreadGuard.assertMainThread(observer)) {
         val listener = SearchViewClickEmitter(searchView, observer)
         observer.onSubscribe(listener)
         searchView.setOnSearchClickListener(listener)
      }
   }
}
