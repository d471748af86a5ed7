/*
 * Shows an incoming voice message row with the sender name, an audio progress control with a load
 * status label, a date and the bubble background. The constructor inflates the layout, then
 * configures layout params, padding and the date view. It also wires two touch paths that report
 * the stored position to optional listeners set by the owner. accept copies an
 * AudioIncomingViewModel into the views through the default helpers of the renderer interfaces,
 * which read the overridden view properties.
 */
package com.solvarel.chat.details.adapter.items.audio

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.stories.conversation.widgets.MessageItemAudioProgressView
import com.solrevik.button.utils.ViewHelper
import com.solvarel.chat.details.adapter.renderers.AudioProgressRenderer
import com.solvarel.chat.details.adapter.renderers.DateRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.chat.details.adapter.renderers.NameRenderer
import com.solvarel.binding.DataConsumer
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.findView
import com.jaldatro.veon.R
import java.util.Calendar

class AudioIncomingMessageView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0) :
        LinearLayoutCompat(context, attrs, defStyleAttr), AudioProgressRenderer, MessageWrapperRenderer, DateRenderer, NameRenderer, DataConsumer<AudioIncomingViewModel> {

    /**
     * This row exposes no divider view to the AudioProgressRenderer contract.
     */
    override val dividerView: View? = null

    /**
     * Set by the owner. When it is null, a long press is still consumed but reports nothing.
     */
    var onItemLongClickListener: ItemSelectListener? = null

    var onItemClickListener: ValueChangeListener? = null

    override val messageWrapper by findView<View>(R.id.message_item)

    override val nameView by findView<TextView>(R.id.name)

    override val progressView by findView<MessageItemAudioProgressView>(R.id.audio_progress)

    override val loadStatusView by findView<TextView>(R.id.load_status)

    override val dateView by findView<TimeTextView>(R.id.date)

    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    private var position = RecyclerView.NO_POSITION

    init {
        // Inflation comes first here because dateView.setType below needs a view from the inflated
        // layout.
        View.inflate(context, R.layout.conversation_message_item_audio_incoming, this)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL
        setPaddingStartRes(R.dimen.padding_8dp)
        setPaddingEndRes(R.dimen.conversation_message_horizontal_padding)
        dateView.setType(4)
        // Returning true consumes the long press, so Android does not also deliver it as a click.
        setOnLongClickListener {
            onItemLongClickListener?.onItemSelected(position)
            true
        }
        // Only a tap on the progress control reaches onItemClickListener. Taps elsewhere on the
        // row are not handled.
        progressView.setOnClickListener {
            onItemClickListener?.onValueChanged(position)
        }
    }

    override fun accept(data: AudioIncomingViewModel) {
        position = data.viewType
        bindBackground(data.background)
        bindName(data.nameViewModel)
        updateProgress(data.text, data.progress)
        bindDate(data.timeLabel)
    }
}
