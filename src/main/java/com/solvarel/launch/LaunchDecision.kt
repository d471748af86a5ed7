/*
 * Outcomes of the launch checks; only a forced update carries data, its ForceUpdateStatus.
 */
package com.solvarel.launch

sealed class LaunchDecision {
    object Continue : LaunchDecision()
    object Associate : LaunchDecision()
    object Blocked : LaunchDecision()
    class ForceUpdate(val forceUpdateStatus: ForceUpdateStatus) : LaunchDecision()
}
