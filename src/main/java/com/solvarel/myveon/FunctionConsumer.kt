/*
 * Wraps a Kotlin function as an RxJava Consumer and passes each accepted value to it.
 */
package com.solvarel.myveon

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(
    private val function: (T) -> Unit
) :
    Consumer<T> {
    override fun accept(t: T) = function.invoke(t)
}
