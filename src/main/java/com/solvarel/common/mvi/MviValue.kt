package com.solvarel.common.mvi

/**
 * A value a state carries for one rendering only (a dialog to show, a draft to put into the input): the first
 * [consume] returns it, later ones return null, so rendering the same state again does not repeat the effect.
 * [empty] holds nothing.
 */
class MviValue<out T>(private val value: T?) {

    private var consumed = false

    /** The value for the first consumer (the rendering of [owner]); null afterwards or when empty. */
    @Synchronized
    fun consume(owner: Any?): T? {
        if (consumed) {
            return null
        }
        consumed = true
        return value
    }

    override fun toString() = if (value == null) "MviValue.empty" else "MviValue($value, consumed=$consumed)"

    companion object {
        @JvmStatic
        fun <T> empty(): MviValue<T> = MviValue(null)
    }
}

/** Callers' names for [MviValue]. */
typealias Event<T> = MviValue<T>
typealias SingleEvent<T> = MviValue<T>
typealias Loadable<T> = MviValue<T>
