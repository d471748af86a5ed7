/*
 * Sealed base for commands that only ViewNavigator handles; the activity and fragment navigators
 * throw on them.
 */
package com.solvarel.navigation

sealed class SimpleStackCommand: Command()
