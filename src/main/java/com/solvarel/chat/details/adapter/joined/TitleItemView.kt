/*
 * Title row that takes no data: it inflates its layout into itself and stacks the children
 * vertically, centred horizontally.
 */
package com.solvarel.chat.details.adapter.joined

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import com.jaldatro.veon.R

internal class TitleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    init {
        // Height is MATCH_PARENT, unlike the WRAP_CONTENT height of the joined row view.
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        setGravity(Gravity.CENTER_HORIZONTAL)
        orientation = VERTICAL

        inflate(context, R.layout.sms_out_title_item, this)
    }
}
