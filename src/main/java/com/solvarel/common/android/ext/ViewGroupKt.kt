/*
 * Inflates a layout and attaches it as children of this group.
 */
package com.solvarel.common.android.ext

import android.support.annotation.LayoutRes
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(@LayoutRes layoutRes: Int) {
    View.inflate(context, layoutRes, this)
}
