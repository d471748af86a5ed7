/*
 * Shows chat rows and an optional trailing footer in a RecyclerView. The init block registers one
 * view-holder factory per view type, each wiring the ChatComponent in as click listener, and
 * getItemViewType maps each item's class to one of those types. updateChats builds the new list,
 * computes the diff against the current one on the computation scheduler, then on the main thread
 * swaps in the list and footer callback and dispatches the changes. The adapter also serves as the
 * divider filter, choosing which positions accept a divider.
 */
package com.solvarel.home.chat

import android.content.Context
import android.support.v7.util.DiffUtil
import com.solrevik.button.stories.common.recyclerview.CtaViewHolder
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration
import com.solrevik.button.stories.common.recyclerview.FooterData
import com.solrevik.button.stories.common.recyclerview.OnActionListener
import com.solrevik.button.stories.conversation.adapters.ConversationResources
import com.solvarel.common.adapter.CreatorDelegate
import com.solvarel.common.adapter.DelegateAdapter
import com.solvarel.common.adapter.LayoutViewHolder
import com.solvarel.common.android.ext.getLayoutInflater
import com.solvarel.home.chat.channelsummary.ChannelChatItemView
import com.solvarel.home.chat.channelsummary.ChannelSummaryView
import com.solvarel.home.chat.channelsummary.ChatStoriesView
import com.solvarel.home.chat.channelsummary.ChatSummaryView
import com.solvarel.home.chat.channelsummary.OfferChatItemView
import com.jaldatro.veon.R
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class ChatAdapter(context: Context, private val onAdapterClickListener: ChatComponent) : DelegateAdapter(), DividerItemDecoration.ItemFilter {

    /**
     * Created once from the application context and handed to every ChatSummaryView this adapter
     * creates.
     */
    private val sharedResources = ConversationResources(context.applicationContext)
    /**
     * This adapter only replaces the list as a whole in updateChats and never changes it in place,
     * so the diff can read the old list safely while it runs.
     */
    private var items: List<Any> = emptyList()

    override fun getItems(): List<Any> = items
    /**
     * Footer CTA handler; it is read only when a footer holder is created, so a holder built
     * earlier keeps the listener it was given.
     */
    private var footer: OnActionListener? = null

    init {
        registerDelegate(TYPE_CHAT_SUMMARY, CreatorDelegate { parent ->
            val view = ChatSummaryView(parent.context).also {
                it.onActionListener = onAdapterClickListener
                it.setSharedResources(sharedResources)
            }
            LayoutViewHolder<ChatSummaryViewModel, ChatSummaryView>(view)
        })
        registerDelegate(TYPE_BEELINE_CHANNEL, CreatorDelegate { parent ->
            val view = OfferChatItemView(parent.context).also {
                it.channelClickListener = onAdapterClickListener
                it.offerClickListener = onAdapterClickListener
            }
            LayoutViewHolder<ChatItemData, OfferChatItemView>(view)
        })
        registerDelegate(TYPE_CHANNEL, CreatorDelegate { parent ->
            val view = ChannelChatItemView(parent.context).also {
                it.offerClickListener = onAdapterClickListener
                it.channelClickListener = onAdapterClickListener
            }
            LayoutViewHolder<ChannelViewModel2, ChannelChatItemView>(view)
        })
        registerDelegate(TYPE_CHANNEL_WITH_OFFER, CreatorDelegate { parent ->
            val view = ChatStoriesView(parent.context).also {
                it.channelClickListener = onAdapterClickListener
                it.offerClickListener = onAdapterClickListener
            }
            LayoutViewHolder<DailyStoriesViewModel, ChatStoriesView>(view)
        })
        registerDelegate(TYPE_OFFER, CreatorDelegate { parent ->
            val view = ChannelSummaryView(parent.context).also {
                it.offerClickListener = onAdapterClickListener
            }
            LayoutViewHolder<MgmChannelViewModel, ChannelSummaryView>(view)
        })
        registerDelegate(TYPE_FOOTER, CreatorDelegate { parent ->
            CtaViewHolder(parent.context.getLayoutInflater().inflate(R.layout.empty_state_footer_scroll, parent, false)).also {
                it.setOnCtaClick(footer)
            }
        })
    }

    /**
     * Any item whose class has no branch here throws, so each class put into items needs both a
     * branch here and a delegate in init.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is ChatItemData -> TYPE_BEELINE_CHANNEL
            is MgmChannelViewModel -> TYPE_OFFER
            is DailyStoriesViewModel -> TYPE_CHANNEL_WITH_OFFER
            is ChannelViewModel2 -> TYPE_CHANNEL
            is ChatSummaryViewModel -> TYPE_CHAT_SUMMARY
            is FooterData -> TYPE_FOOTER
            else -> throw IllegalStateException("Unknown viewType. Position: $position, item: $item")
        }
    }

    /**
     * Accepts position p only when p is not the first row and the row before it is not a
     * ChatItemData row; for example position 0 is rejected, and position 3 is rejected when
     * position 2 holds a ChatItemData.
     */
    override fun accept(position: Int): Boolean {
        return position > 0 && getItemViewType(position - 1) != TYPE_BEELINE_CHANNEL
    }

    /**
     * Nothing runs until the returned Completable is subscribed; the footer, if given, goes after
     * all chats, and the Completable completes once the new list is installed or errors if the
     * diff throws.
     */
    fun updateChats(chats: List<ChatViewModel>, footer: FooterData?, footerCallback: OnActionListener?): Completable {
        val items: MutableList<Any> = ArrayList()
        items.addAll(chats)
        if (footer != null) {
            items.add(footer)
        }
        // this.items is read here on a computation thread; it still holds the old list because the
        // new one is assigned only afterwards, on the main thread.
        return Single.fromCallable { DiffUtil.calculateDiff(ChannelDiffCallback(this.items, items)) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(Consumer { result ->
                    this.items = items
                    // Set before dispatch so any footer holder created while the update is applied
                    // gets the new callback.
                    this.footer = footerCallback
                    // Must come after the items swap, since the notifications make RecyclerView
                    // call getItems, which has to return the new list by then.
                    result.dispatchUpdatesTo(this)
                })
                .toCompletable()
    }

    /**
     * View type ids; each must match one registered delegate and one branch in getItemViewType.
     */
    companion object ViewTypes {
        private val TYPE_CHAT_SUMMARY = 0
        private val TYPE_BEELINE_CHANNEL = 1
        private val TYPE_CHANNEL = 2
        private val TYPE_CHANNEL_WITH_OFFER = 3
        private val TYPE_OFFER = 4
        private val TYPE_FOOTER = 5
    }
}
