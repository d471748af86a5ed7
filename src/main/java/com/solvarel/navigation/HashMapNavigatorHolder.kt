/*
 * Maps screen names to navigation callbacks in a plain HashMap. Each screen is expected to be
 * added and later removed once, and mismatches are logged rather than thrown.
 */
package com.solvarel.navigation

import com.jaldatro.common.logging.Logger
import java.util.HashMap

class HashMapNavigatorHolder : CallbackRegistry {
    private val screens = HashMap<String, NavigationCallback>()

    override operator fun get(screen: String): NavigationCallback? {
        return screens[screen]
    }

    override fun put(screen: String, navigator: NavigationCallback) {
        // A duplicate put is logged, and the new navigator then replaces the old one.
        if (screens.containsKey(screen)) {
            Logger.e("Holder already contains navigator for screen: %s. Probably you forgot to remove it in onStop/onDetach etc.", screen)
        }
        screens.put(screen, navigator)
    }

    override fun remove(screen: String) {
        // Removing an absent screen is logged, and the removal then has no effect.
        if (!screens.containsKey(screen)) {
            Logger.e("Holder doesn't contain navigator for screen $screen")
        }
        screens.remove(screen)
    }
}
