/*
 * Passes through only ids equal to targetId or the wildcard Long.MIN_VALUE, mapping each match to
 * Unit so subscribers get a bare signal.
 */
package com.solvarel.repositories.utils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class IdFilterTransformer(val targetId: Long) : ObservableTransformer<Long, Unit> {

    override fun apply(upstream: Observable<Long>): ObservableSource<Unit> {
        // Long.MIN_VALUE matches every target
        return upstream.filter { id -> id == Long.MIN_VALUE || id == targetId }
                .map { Unit }
    }
}
