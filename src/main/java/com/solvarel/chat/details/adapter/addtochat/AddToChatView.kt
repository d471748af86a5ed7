/*
 * Full-width TextView that shows a centered one-line chat event title. The init block fixes all
 * styling once from resources: MarginLayoutParams with horizontal margins, start and end padding,
 * text color and size, a white bubble background, and a minimum height. Binding through accept
 * only swaps the text, so a recycled view looks the same for every model.
 */
package com.solvarel.chat.details.adapter.addtochat

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import com.solvarel.binding.DataConsumer
import com.solvarel.common.android.ext.getDimensionPixelSizeRes
import com.solvarel.common.android.ext.setMarginEndRes
import com.solvarel.common.android.ext.setMarginStartRes
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.ext.setTextColorRes
import com.solvarel.common.android.ext.setTextSizeRes
import com.jaldatro.veon.R

class AddToChatView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), DataConsumer<AddToChatViewModel> {

    init {
        // init layout params
        layoutParams = MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // The margin helpers are called after the MarginLayoutParams above are assigned, so they
        // run against those params and not whatever a parent supplied.
        this.setMarginStartRes(R.dimen.activity_horizontal_2_margin)
        this.setMarginEndRes(R.dimen.activity_horizontal_2_margin)
        // init padding
        this.setPaddingStartRes(R.dimen.spacing_small)
        this.setPaddingEndRes(R.dimen.spacing_small)
        // init text
        this.setTextColorRes(R.color.gray_chat_text)
        this.setTextSizeRes(R.dimen.text_size_small)
        // init background
        setBackgroundResource(R.drawable.chat_message_bg_white)
        // init gravity
        gravity = Gravity.CENTER
        // init min height
        minHeight = this.getDimensionPixelSizeRes(R.dimen.chat_log_height)
    }

    /**
     * Only the text changes per item, and title is already fully formatted by
     * AddToChatViewModel.create.
     */
    override fun accept(data: AddToChatViewModel) {
        text = data.title
    }
}
