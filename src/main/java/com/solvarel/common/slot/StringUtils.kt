package com.solvarel.common.slot

/**
 * Joins the parts that hold text with the separator; null and blank parts are left out, so a
 * missing first or last name gives no stray separator.
 */
object StringUtils {

    @JvmStatic
    fun join(separator: String, vararg parts: String?): String =
            parts.filterNot { it.isNullOrBlank() }.joinToString(separator)
}

/** Callers' names for [StringUtils]. */
typealias NameFormatter = StringUtils

typealias TextJoiner = StringUtils

object NameComposer {

    @JvmStatic
    fun compose(separator: String, vararg parts: String?): String = StringUtils.join(separator, *parts)
}
