package com.solvarel.chat.details.support

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer
internal class FunctionConsumer(private val function: (Any) -> Any) : Consumer<Any> {
    override fun accept(any: Any) {
        // The function's result is discarded, so accept runs it only for its effect.
        function(any)
    }
}
