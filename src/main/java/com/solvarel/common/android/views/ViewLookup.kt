package com.solvarel.common.android.views

import android.support.annotation.IdRes
import android.view.View

object ViewLookup {

    /** The child of [view] with the given id, or null when there is none. */
    @JvmStatic
    fun findChild(view: View, @IdRes id: Int): View? = view.findViewById(id)
}
