/*
 * Sets text size and color from resource ids.
 */
package com.solvarel.common.android.ext

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.widget.TextView

fun TextView.setTextSizeRes(textSizeRes: Int) {
    // The PX unit is used because getDimension already returns pixels; any other unit would scale
    // twice.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getDimension2(textSizeRes))
}

fun TextView.setTextColorRes(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}
