package com.solvarel.common.slot

object ServiceLimitProvider {

    /** Both lists as one, ordered by [comparator]. */
    @JvmStatic
    fun <T> merge(comparator: Comparator<in T>, first: List<T>, second: List<T>): List<T> =
            (first + second).sortedWith(comparator)
}
