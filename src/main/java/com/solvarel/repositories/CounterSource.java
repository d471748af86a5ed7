package com.solvarel.repositories;

/**
 * The same count is offered both as a stream and as a one-shot fetch.
 */
public interface CounterSource {
    io.reactivex.m<Integer> observeCount();

    io.reactivex.u<Integer> fetchCount();
}
