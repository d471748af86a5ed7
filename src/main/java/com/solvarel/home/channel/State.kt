/*
 * Channel subscription states, with a mapping from integer legacy codes.
 */
package com.solvarel.home.channel

enum class State {
    STATE_DAILY,
    STATE_ALWAYS_SUBSCRIBED,
    STATE_SUBSCRIBED,
    STATE_UNSUBSCRIBED;

    companion object {
        @JvmStatic
        fun fromLegacyState(i: Int): State {
            // Only the codes 0, 5, 10 and 20 map to a state. Any other code, for example 1, throws
            // `IllegalArgumentException`.
            return when (i) {
                0 -> STATE_DAILY
                5 -> STATE_ALWAYS_SUBSCRIBED
                10 -> STATE_SUBSCRIBED
                20 -> STATE_UNSUBSCRIBED
                else -> throw IllegalArgumentException("Unknown channel state: $i")
            }
        }
    }
}
