/*
 * Forwards each search-button click of a SearchView to one observer as Unit until disposed.
 * Disposing clears the click listener in onDispose, which MainThreadDisposable runs on the main
 * thread.
 */
package com.solvarel.utils.searchview.rx

import android.support.v7.widget.SearchView
import android.view.View
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class SearchViewClickEmitter(private val searchView: SearchView,
      private val observer: Observer<in Unit>) : MainThreadDisposable(), View.OnClickListener {

   override fun onDispose() {
      searchView.setOnSearchClickListener(null)
   }

   override fun onClick(v: View) {
      if (!isDisposed) {
         observer.onNext(Unit)
      }
   }
}
