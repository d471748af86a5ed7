/*
 * Base chat-row view for GIF messages: it binds a MediaMessageItem's background, GIF and text
 * through the renderer interface defaults, and wires click, long-click and loop-completion
 * callbacks. Subclasses supply the concrete child views and call initClickListeners once after
 * inflating. bindData loads the GIF with an 8-loop completion listener only when hasAttachment is
 * set. A click while gifView is in video mode starts the GIF for 4 loops. Completion listeners
 * find the GifDrawable, even inside a LayerDrawable, remove themselves after the final loop and
 * report itemPosition to onGifAnimationListener.
 */
package com.solvarel.chat.details.adapter.listeners

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutCompat
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solvarel.chat.details.adapter.MessageBackground
import com.solvarel.chat.details.adapter.MessageViewModel
import com.solvarel.chat.details.adapter.renderers.GifRenderer
import com.solvarel.chat.details.adapter.renderers.MessageTextRenderer
import com.solvarel.chat.details.adapter.renderers.MessageWrapperRenderer
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.R
import com.jaldatro.veon.sdk.utils.LinkClickInterceptor
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable

abstract class GifMessageView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        LinearLayoutCompat(context, attrs, defStyleAttr), MessageWrapperRenderer, GifRenderer, MessageTextRenderer {

    /**
     * Subclasses set this in accept before binding, and it stays -1 until the first bind.
     * Callbacks read it when they fire, not when they are created, so they report the item that is
     * bound at that moment.
     */
    var itemPosition = -1

    var animationListener: AnimationListener? = null
    var onItemLongClickListener: ItemSelectListener? = null
    var onItemClickListener: ValueChangeListener? = null
    var onGifAnimationListener: OnGifAnimationListener? = null

    override fun bindBackground(messageBackground: MessageBackground) {
        super<MessageWrapperRenderer>.bindBackground(messageBackground)
    }

    override fun renderMessage(messageViewModel: MessageViewModel, linkClickListener: LinkClickInterceptor.OnLinkClickListener?) {
        super<MessageTextRenderer>.renderMessage(messageViewModel, linkClickListener)
    }

    override fun loadGif(s: String?, f: Float, long: Boolean, listener: AnimationListener?) {
        super<GifRenderer>.loadGif(s, f, long, listener)
    }

    fun enableLinkMovement() {
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setLongClickListener(listener: ItemSelectListener?) {
        onItemLongClickListener = listener
    }

    fun setClickListener(listener: ValueChangeListener?) {
        onItemClickListener = listener
    }

    fun setGifAnimationListener(listener: OnGifAnimationListener?) {
        onGifAnimationListener = listener
    }

    // Detaches itself and notifies the gif listener once the last of `repeat` loops has finished
    fun createAnimationListener(repeat: Int): AnimationListener {
        return object : AnimationListener {
            /**
             * Only the callback whose iteration equals repeat - 1 acts. With repeat 4 that is
             * iteration 3, and earlier iterations only log.
             */
            override fun onAnimationCompleted(iteration: Int) {
                Logger.log("onAnimationCompleted: %d/%d", iteration, repeat)
                if (iteration == repeat - 1) {
                    val drawable = gifView.drawable

                    val gifDrawable = findGifDrawable(drawable)
                    // The listener removes itself so that a replay of the same drawable does not
                    // report this completion a second time.
                    gifDrawable?.removeAnimationListener(this)
                    onGifAnimationListener?.onAnimationCompleted(itemPosition, iteration)
                }
            }
        }
    }

    // Returns the drawable itself or the first GIF found among the layers of a LayerDrawable
    fun findGifDrawable(drawable: Drawable): GifDrawable? {
        if (drawable is GifDrawable) {
            return drawable
        }

        if (drawable is LayerDrawable) {
            // Each layer is searched recursively, so nested LayerDrawables are covered too. Every
            // match is collected before the first one is returned, and an empty list falls through
            // to return null.
            val list = ArrayList<GifDrawable>()
            for (i in 0 until drawable.numberOfLayers) {
                val layeredDrawable = drawable.getDrawable(i)
                val result = findGifDrawable(layeredDrawable)
                if (result != null) {
                    list.add(result)
                }
            }
            for (gifDrawable in list) {
                return gifDrawable
            }
        }
        return null
    }

    fun bindData(data: MediaMessageItem) {
        bindBackground(data.background)

        // hasAttachment decides whether a listener is attached at all. When one is, completion is
        // reported after the eighth loop, on iteration 7.
        val listener = if (data.hasAttachment) createAnimationListener(8) else null
        loadGif(data.caption, data.aspectRatio, data.hasAttachment, listener)

        renderMessage(data.viewModel)
    }

    fun initClickListeners() {
        // The view starts in video mode with the play-button overlay, and the click handler below
        // leaves that mode once the GIF starts.
        gifView.setIsVideo(true)
        gifView.setVideoDrawable(ContextCompat.getDrawable(context, R.drawable.chat_video_play_btn))

        setOnLongClickListener {
            onItemLongClickListener?.onItemSelected(itemPosition)
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }

        setOnClickListener {
            onItemClickListener?.onValueChanged(itemPosition)
            // Playback starts only on a click made while the view is in video mode. If no
            // GifDrawable is found, the view stays in video mode and a later click tries again.
            if (gifView.isVideo()) {
                val gifDrawable = findGifDrawable(gifView.drawable)
                gifDrawable?.let {
                    gifView.setIsVideo(false)
                    // The listener is added before start so the first loop's completion is not
                    // missed. Its repeat of 4 matches setLoopCount(4), so the report comes on
                    // iteration 3.
                    it.addAnimationListener(createAnimationListener(4))
                    it.setLoopCount(4)
                    it.start()
                }
            }
        }
    }
}
