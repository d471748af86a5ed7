package com.solvarel.di;

import io.reactivex.t;

import rx.g_2;

/**
 * Static scheduler accessors, one for io.reactivex and one for rx. The singleton instance holds no
 * state.
 */
public final class SchedulersModule {
    public static final SchedulersModule instance = new SchedulersModule();

    private SchedulersModule() {
    }

    public static final t reactiveScheduler() {
        return io.reactivex.e.a_2.b();
    }

    public static final g_2 legacyScheduler() {
        return rx.e.a_2.c();
    }
}
