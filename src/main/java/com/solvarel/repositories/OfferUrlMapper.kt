/*
 * Reads the second column of a cursor's first row and wraps it in a Maybe, which is empty when
 * that gives null.
 */
package com.solvarel.repositories

import android.database.Cursor
import com.solvarel.common.android.ext.mapFirstOrNull
import io.reactivex.Maybe
import io.reactivex.functions.Function

/**
 * Object transforming database [Cursor] to the parsed results.
 */
internal object OfferUrlMapper : Function<Cursor, Maybe<String>> {

  override fun apply(t: Cursor): Maybe<String> = toOfferUrl(t)

  fun toOfferUrl(it: Cursor): Maybe<String> {
    val result = it.mapFirstOrNull {
      getString(1)
    }
    // A null result becomes Maybe.empty because Maybe.just does not accept null. getString also
    // returns null for a null column value.
    return if (result == null) Maybe.empty() else Maybe.just(result)
  }
}
