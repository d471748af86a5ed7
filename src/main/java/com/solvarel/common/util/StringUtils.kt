package com.solvarel.common.util

/** The name this package's callers use for [com.solvarel.common.slot.StringUtils]. */
typealias StringUtils = com.solvarel.common.slot.StringUtils
