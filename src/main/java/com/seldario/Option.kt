/*
 * Models an optional value; getOrNull yields the Some value, else null.
 */
package com.seldario

sealed class Option<out T> {
    fun getOrNull() = when (this) {
        is Some -> value
        is None -> null
    }
}
