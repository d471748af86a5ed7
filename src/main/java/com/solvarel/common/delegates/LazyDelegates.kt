package com.solvarel.common.delegates

/**
 * A lazy value for objects used from one thread (views, presenters): computed on first read, without locking.
 */
fun <T> lazyDelegate(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
