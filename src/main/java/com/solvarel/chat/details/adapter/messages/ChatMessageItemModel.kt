/*
 * Base for text message row models: it turns the message item and search state into the
 * MessageViewModel that both row views render.
 */
package com.solvarel.chat.details.adapter.messages

import android.content.Context
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.MessageItemViewModel
import com.solvarel.chat.details.adapter.MessageViewModel

sealed class ChatMessageItemModel(context: Context,
                                  searchText: String,
                                  index: Int,
                                  integers: Array<Int>?,
                                  isEdited: Boolean,
                                  commonParams: CommonParams) : MessageItemViewModel(commonParams) {
    val messageViewModel: MessageViewModel

    init {
        // A null message text is passed on as an empty string, and viewType is read from the base
        // class, whose constructor has already run.
        messageViewModel = MessageViewModel.FACTORY.create(context, commonParams.messageItem.text ?: "", searchText, isEdited, viewType, index, integers)
    }
}
