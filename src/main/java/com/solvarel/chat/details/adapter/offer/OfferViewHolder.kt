/*
 * A vertical LinearLayoutCompat that shows one offer message in the chat details list and receives
 * its OfferViewModel through accept. The init block inflates the message layout into this view,
 * and the views named by the bindView ids come from that layout. The renderer interfaces use those
 * views, together with imageLoader and calendar, to bind name, background, offer details and date.
 * accept stores the item position so the click and long-click handlers can report it to the
 * listeners set from outside.
 */
package com.solvarel.chat.details.adapter.offer

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.BitmapRequestBuilder
import com.solrevik.button.emoji.EmojiconTextView
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.TimeTextView
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.utils.ViewHelper
import com.solvarel.binding.DataConsumer
import com.solvarel.chat.details.adapter.renderers.DateRenderer
import com.solvarel.chat.details.adapter.renderers.DetailsViewHolder
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.solvarel.chat.details.adapter.renderers.NameRenderer
import com.solvarel.common.android.ext.setPaddingEndRes
import com.solvarel.common.android.ext.setPaddingStartRes
import com.solvarel.common.android.utils.bindView
import com.solvarel.common.android.utils.palette.PaletteBitmap
import com.solvarel.common.android.utils.palette.PaletteBitmapTranscoder
import com.jaldatro.veon.R
import java.util.Calendar

class OfferViewHolder @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
) : LinearLayoutCompat(
            context,
            attrs,
            defStyleAttr
    ),
        DataConsumer<OfferViewModel>,
        MessageWrapperRenderer,
        DateRenderer,
        NameRenderer,
        DetailsViewHolder {
    /**
     * Both listeners are read lazily inside the click handlers, so they can be set before or after
     * binding.
     */
    private var onItemClickListener: ValueChangeListener? = null
    private var onItemLongClickListener: ItemSelectListener? = null

    /**
     * Stays RecyclerView.NO_POSITION until the first accept call, so a click before binding
     * reports NO_POSITION.
     */
    private var itemPosition: Int = RecyclerView.NO_POSITION

    /**
     * Glide request builder that loads a Uri as a bitmap and transcodes it into a PaletteBitmap.
     * It overrides a property required by one of the implemented interfaces.
     */
    override val imageLoader: BitmapRequestBuilder<Uri, PaletteBitmap> = Glide.with(context)
                .fromUri()
                .asBitmap()
                .transcode(PaletteBitmapTranscoder(context), PaletteBitmap::class.java)

    /**
     * Calendar instance from ViewHelper, exposed to the renderer interfaces as an overriding
     * property.
     */
    override val calendar: Calendar = ViewHelper.getCalendarFoUi()

    /**
     * Passing null clears the listener, after which long presses report nothing but are still
     * consumed.
     */
    fun setOnItemLongClickListener(listener: ItemSelectListener?) {
        onItemLongClickListener = listener
    }

    /**
     * Passing null clears the listener, so clicks on the message wrapper do nothing.
     */
    fun setOnItemClickListener(listener: ValueChangeListener?) {
        onItemClickListener = listener
    }

    /**
     * Stores the position first so later clicks refer to this item. It then binds the name, the
     * background, the offer fields through DetailsViewHolder.DetailsBinder, and finally the date
     * label.
     */
    override fun accept(data: OfferViewModel) {
        itemPosition = data.itemPosition
        bindName(data.nameViewModel)
        bindBackground(data.messageBackground)
        DetailsViewHolder.DetailsBinder.bind(this, data)
        bindDate(data.dateViewModel)
    }

    override val messageWrapper: View by bindView(R.id.message_item)

    override val nameView: EmojiconTextView by bindView(R.id.name)

    override val dividerView: View by bindView(R.id.divider)

    override val titleView: TextView by bindView(R.id.title)

    override val descriptionView: TextView by bindView(R.id.desc)

    override val validView: TextView by bindView(R.id.valid)

    override val iconView: ImageView by bindView(R.id.icon)

    override val imageView: ImageView by bindView(R.id.image)

    override val dateView: TimeTextView by bindView(R.id.date)

    /**
     * Runs after the property initializers declared above it, including imageLoader and calendar.
     * Inflating attaches the layout's children to this view, which the id-bound properties rely
     * on.
     */
    init {
        View.inflate(context, R.layout.conversation_message_item_story_incoming, this)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL

        this.setPaddingStartRes(R.dimen.activity_horizontal_half_margin)
        this.setPaddingEndRes(R.dimen.conversation_message_horizontal_padding)

        dateView.setType(4)

        // A long press anywhere on the row reports the position and returns true, which marks the
        // event as consumed even when no listener is set.
        setOnLongClickListener {
            onItemLongClickListener?.onItemSelected(itemPosition)
            true
        }

        // Plain clicks are taken only on the message wrapper view, not on the whole row.
        messageWrapper.setOnClickListener {
            onItemClickListener?.onValueChanged(itemPosition)
        }
    }
}
