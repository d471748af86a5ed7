/*
 * Force-update levels. fromName matches enum names case-insensitively and falls back to NONE, so
 * "hard" gives HARD and "unknown" gives NONE.
 */
package com.solvarel.launch

enum class ForceUpdateStatus {

    NONE,
    SOFT,
    HARD;

    companion object {

        private val allStatuses: Array<ForceUpdateStatus> = ForceUpdateStatus.values()

        fun fromName(name: String): ForceUpdateStatus {
            val statues = allStatuses
            var status = NONE
            for (i in 0 until statues.size) {
                if (statues[i].name.equals(name, ignoreCase = true)) {
                    status = statues[i]
                    break
                }
            }
            return status
        }
    }
}
