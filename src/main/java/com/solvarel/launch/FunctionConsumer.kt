/*
 * Adapts a Kotlin function into an RxJava Consumer that calls it.
 */
package com.solvarel.launch

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(o: T) {
        function(o)
    }
}
