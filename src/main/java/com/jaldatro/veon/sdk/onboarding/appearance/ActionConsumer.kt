/*
 * Adapts a Kotlin function into an RxJava Consumer by passing each accepted value straight to it.
 */
package com.jaldatro.veon.sdk.onboarding.appearance

import io.reactivex.functions.Consumer

internal class ActionConsumer(private val consumer: (Any) -> Unit) : Consumer<Any> {

    override fun accept(value: Any) {
        consumer.invoke(value)
    }
}
