/*
 * Draws a button's left compound drawable and its text as one group centered horizontally. Layout
 * places everything at the start edge, and onDraw shifts the canvas right before the normal
 * drawing runs.
 */
package com.solvarel.common.controls

import android.content.Context
import android.graphics.Canvas
import android.support.annotation.DrawableRes
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import android.view.Gravity

class CenteredImageButton : AppCompatButton {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // The shift in onDraw is measured from the start-aligned position, so this gravity must
        // stay.
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    fun setDrawable(@DrawableRes drawableRes: Int) {
        setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }

    override fun onDraw(canvas: Canvas) {
        val text = transformationMethod?.getTransformation(text, this) ?: text
        val textWidth = paint.measureText(text.toString())
        val drawable = compoundDrawables[0]
        val drawableWidth = drawable?.intrinsicWidth ?: 0
        // The gap counts only when both text and drawable are present.
        val drawablePadding = if (textWidth > 0 && drawable != null) compoundDrawablePadding else 0
        // Example: with width 200, text 60, drawable 24 and padding 8, the shift is 100 - 30 - 24
        // - 8 = 38.
        canvas.translate((width / 2f) - (textWidth / 2f) - drawableWidth - drawablePadding, 0f)
        super.onDraw(canvas)
    }
}
