/*
 * View helpers for size, visibility, resources, relative margins and padding, with alias names at
 * the end. Setters change only the fields they name and keep the rest of the layout params or
 * padding; size and margin setters reassign layoutParams so the view lays out again.
 */
package com.solvarel.common.android.ext

import android.app.Activity
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v4.view.MarginLayoutParamsCompat
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import com.jaldatro.common.context.ContextUtils

fun View.getMatchParent() = ViewGroup.LayoutParams.MATCH_PARENT

fun View.getWrapContent() = ViewGroup.LayoutParams.WRAP_CONTENT

fun View.setSize(width: Int, height: Int) {
    val layoutParams = this.layoutParams
    // Existing params keep their type and other fields; without params, new MarginLayoutParams are
    // created.
    if (layoutParams != null) {
        layoutParams.width = width
        layoutParams.height = height
        this.layoutParams = layoutParams
    } else
        this.layoutParams = ViewGroup.MarginLayoutParams(width, height)
}

/**
 * The !! throws NullPointerException when no view with this id is in the subtree.
 */
fun <V : View> View.findView(@IdRes id: Int): V = findViewById<V>(id)!!

fun View.getActivity(): Activity = ContextUtils.findActivity(context)

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.makeVisible() {
    // Writes only when the visibility differs.
    if (!isVisible()) {
        visibility = View.VISIBLE
    }
}

fun View.isInvisible(): Boolean = visibility == View.INVISIBLE

fun View.makeInvisible() {
    if (!isInvisible()) {
        visibility = View.INVISIBLE
    }
}

fun View.isGone(): Boolean = visibility == View.GONE

fun View.makeGone() {
    if (!isGone()) {
        visibility = View.GONE
    }
}

fun View.getDimensionPixelSizeRes(@DimenRes res: Int) = context.getDimensionPixelSize2(res)

fun View.getColor(@ColorRes res: Int) = ContextCompat.getColor(context, res)

/**
 * Without arguments the plain getString is used, so a % in the text is not read as a format.
 */
fun View.getString2(@StringRes res: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) {
        context.getString(res)
    } else {
        context.getString(res, *formatArgs)
    }

//MARGIN ======================================
fun View.setMarginStartRes(@DimenRes dimenRes: Int) {
    // Only MarginLayoutParams carry margins; with other params or none, the call does nothing.
    val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
    if (layoutParams != null) {
        // Start resolves to left or right by layout direction.
        MarginLayoutParamsCompat.setMarginStart(layoutParams, context.getDimensionPixelOffset2(dimenRes))
        this.layoutParams = layoutParams
    }
}

fun View.setTopMarginRes(@DimenRes dimenRes: Int) {
    val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
    if (layoutParams != null) {
        // getDimensionPixelOffset truncates: 1.6px gives 1, where getDimensionPixelSize would
        // round to 2.
        layoutParams.topMargin = context.getDimensionPixelOffset2(dimenRes)
        this.layoutParams = layoutParams
    }
}

fun View.setMarginEndRes(@DimenRes dimenRes: Int) {
    val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
    if (layoutParams != null) {
        MarginLayoutParamsCompat.setMarginEnd(layoutParams, context.getDimensionPixelOffset2(dimenRes))
        this.layoutParams = layoutParams
    }
}

fun View.setBottomMarginRes(@DimenRes dimenRes: Int) {
    val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
    if (layoutParams != null) {
        layoutParams.bottomMargin = context.getDimensionPixelOffset2(dimenRes)
        this.layoutParams = layoutParams
    }
}
//END MARGIN ===================================

//PADDING =====================================
fun View.setPaddingStartRes(@DimenRes dimenRes: Int) {
    setPaddingStart(context.getDimensionPixelOffset2(dimenRes))
}

fun View.setPaddingStart(px: Int) {
    // Relative padding replaces start and keeps the current top, end and bottom.
    ViewCompat.setPaddingRelative(
        this,
        px,
        this.paddingTop,
        ViewCompat.getPaddingEnd(this),
        this.paddingBottom
    )
}

fun View.setPaddingEndRes(@DimenRes dimenRes: Int) {
    setPaddingEnd(context.getDimensionPixelOffset2(dimenRes))
}

fun View.setPaddingEnd(px: Int) {
    ViewCompat.setPaddingRelative(
        this,
        ViewCompat.getPaddingStart(this),
        this.paddingTop,
        px,
        this.paddingBottom
    )
}

fun View.setPaddingBottomRes(@DimenRes dimenRes: Int) {
    setPaddingBottom(context.getDimensionPixelOffset2(dimenRes))
}

fun View.setPaddingBottom(px: Int) {
    // Only bottom changes; start and end are reapplied as they were.
    ViewCompat.setPaddingRelative(
        this,
        ViewCompat.getPaddingStart(this),
        this.paddingTop,
        ViewCompat.getPaddingEnd(this),
        px
    )
}
//END PADDING =================================

/*
 * The names callers use for the helpers above.
 */
val View.matchParent: Int
    /**
     * JvmName avoids a JVM clash with getMatchParent(), which has the same signature.
     */
    @JvmName("matchParentProperty") get() = getMatchParent()

fun View.dimensionPixelSize(@DimenRes res: Int) = getDimensionPixelSizeRes(res)

fun View.dimensionPixelSizeRes(@DimenRes res: Int) = getDimensionPixelSizeRes(res)

/**
 * The spread operator forwards the arguments as a vararg again.
 */
fun View.getString(@StringRes res: Int, vararg formatArgs: Any?): String = getString2(res, *formatArgs)
