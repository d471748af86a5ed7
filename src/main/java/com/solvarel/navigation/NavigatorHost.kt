package com.solvarel.navigation

import android.support.annotation.NonNull

/**
 * Keeps a navigator holder and exposes it to subclasses through getNavigatorHolder().
 */
open class NavigatorHost(@NonNull private val navigatorHolder: CallbackRegistry) {

    /**
     * Always returns the holder passed to the constructor, so it is never null here.
     */
    fun getNavigatorHolder(): CallbackRegistry? {
        return navigatorHolder
    }
}
