package com.solvarel.home.chat.channelsummary

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solrevik.button.stories.conversation.adapters.ConversationResources
import com.solvarel.binding.DataConsumer
import com.solvarel.home.chat.ChatSummaryViewModel
import com.solvarel.utils.avatars.loadAvatar
import com.jaldatro.veon.R

/**
 * One chat row of the chats tab: avatar, title, last message, time, unread counter and mute mark.
 * A tap opens the chat; the row's mark-read, mute and delete actions go to the ActionListener.
 */
class ChatSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), DataConsumer<ChatSummaryViewModel> {

    interface ActionListener {
        fun onMarkReadClick(chat: ChatSummaryViewModel)
        fun onDeleteClick(chat: ChatSummaryViewModel)
        fun onMuteClick(chat: ChatSummaryViewModel)
        fun onOpenClick(chat: ChatSummaryViewModel)
    }

    var onActionListener: ActionListener? = null

    private var sharedResources: ConversationResources? = null
    private var chat: ChatSummaryViewModel? = null

    private val avatarView: ImageView
    private val nameView: TextView
    private val textView: TextView
    private val dateView: TextView
    private val unreadView: TextView
    private val muteIcon: ImageView
    private val muteText: TextView

    init {
        orientation = VERTICAL
        // a list row made in code: as wide as the list, as high as its content
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.conversations_list_item, this, true)
        avatarView = findViewById<ImageView>(R.id.conversation_avatar)!!
        nameView = findViewById<TextView>(R.id.name)!!
        textView = findViewById<TextView>(R.id.text)!!
        dateView = findViewById<TextView>(R.id.time)!!
        unreadView = findViewById<TextView>(R.id.unread_count)!!
        muteIcon = findViewById<ImageView>(R.id.mute_icon)!!
        muteText = findViewById<TextView>(R.id.mute_layout_text)!!
        findViewById<View>(R.id.root_conversation)!!.setOnClickListener { chat?.let { onActionListener?.onOpenClick(it) } }
        findViewById<View>(R.id.mark_read_layout)!!.setOnClickListener { chat?.let { onActionListener?.onMarkReadClick(it) } }
        findViewById<View>(R.id.mute_layout)!!.setOnClickListener { chat?.let { onActionListener?.onMuteClick(it) } }
        findViewById<View>(R.id.delete_layout)!!.setOnClickListener { chat?.let { onActionListener?.onDeleteClick(it) } }
    }

    fun setSharedResources(resources: ConversationResources) {
        sharedResources = resources
    }

    override fun accept(data: ChatSummaryViewModel) {
        chat = data
        nameView.text = if (data.isSupportGroup) sharedResources?.assistanceChatName ?: data.name else data.name
        // Group chats show who wrote the last message.
        textView.text = if (!data.isPersonal && !data.isOwn && data.senderName.isNotEmpty()) "${data.senderName}: ${data.text}" else data.text
        dateView.text = DateFormat.getTimeFormat(context).format(data.date)
        unreadView.text = data.unreadCount.toString()
        unreadView.visibility = if (data.unreadCount > 0) View.VISIBLE else View.GONE
        muteIcon.visibility = if (data.isMuted) View.VISIBLE else View.GONE
        muteText.setText(if (data.isMuted) R.string.unmute else R.string.mute)
        Glide.with(context).loadAvatar(context, data.avatar).into(avatarView)
    }
}
