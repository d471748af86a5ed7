package com.jaldatro.common.rx.tuple;

/**
 * The same two-value tuple as {@link Pair2}, under the name part of the code uses.
 */
public class Pair<A, B> extends Pair2<A, B> {

    public Pair(A first, B second) {
        super(first, second);
    }
}
