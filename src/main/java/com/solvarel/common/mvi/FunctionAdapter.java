package com.solvarel.common.mvi;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * Exposes a Kotlin one-argument function as an RxJava Function.
 */
final class FunctionAdapter implements Function {
    private final Function1 function;

    FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object from) {
        // The argument and result pass through unchanged, and exceptions from invoke propagate.
        return this.function.invoke(from);
    }
}
