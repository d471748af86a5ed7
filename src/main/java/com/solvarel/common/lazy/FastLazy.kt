package com.solvarel.common.lazy

import com.solvarel.common.delegates.lazyDelegate

/** The name some callers use for [lazyDelegate]: an unsynchronised lazy for main-thread views. */
fun <T> fastLazy(initializer: () -> T): Lazy<T> = lazyDelegate(initializer)
