/*
 * Row view that shows a JoinedViewModel's displayName as one horizontally centred title, filling
 * the parent's width and wrapping its height.
 */
package com.solvarel.chat.details.adapter.joined

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.solvarel.binding.DataConsumer
import com.solvarel.common.android.utils.findView
import com.jaldatro.veon.R

internal class JoinedItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), DataConsumer<JoinedViewModel> {

    private val titleView: TextView by findView(R.id.title)

    init {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        setGravity(Gravity.CENTER_HORIZONTAL)
        orientation = VERTICAL

        // This adds the layout's children under this view; titleView is read only in accept, after
        // this init has run.
        inflate(context, R.layout.sms_out_joined_item, this)
    }

    /**
     * Each call overwrites the title, so a reused view shows only the latest data.
     */
    override fun accept(data: JoinedViewModel) {
        titleView.text = data.displayName
    }
}
