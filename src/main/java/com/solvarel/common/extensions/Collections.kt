package com.solvarel.common.extensions

/** Turns the value array that Rx's combineLatest hands over into a typed list. */
@Suppress("UNCHECKED_CAST")
fun <T> castToList(values: Array<out Any?>): List<T> = values.map { it as T }
