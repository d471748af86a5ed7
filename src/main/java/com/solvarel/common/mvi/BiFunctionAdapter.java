/*
 * Each apply call passes both arguments in order to the wrapped function's invoke and returns
 * whatever it yields, with no conversion or checks.
 */
package com.solvarel.common.mvi;

import io.reactivex.functions.BiFunction;
import kotlin.jvm.functions.Function2;

/**
 * Exposes a Kotlin two-argument function as an RxJava BiFunction.
 */
final class BiFunctionAdapter implements BiFunction {
    private final Function2 function;

    BiFunctionAdapter(Function2 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object first, Object second) {
        return this.function.invoke(first, second);
    }
}
