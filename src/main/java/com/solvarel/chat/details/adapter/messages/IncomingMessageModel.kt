/*
 * Model for a received text message row. On top of the shared text model, it builds a SenderName
 * once at construction, which IncomingMessageView passes to bindName.
 */
package com.solvarel.chat.details.adapter.messages

import android.content.Context
import com.solrevik.button.db.model.CombinedContact
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.SenderName

class IncomingMessageModel(context: Context,
                           searchText: String,
                           index: Int,
                           integers: Array<Int>?,
                           isEdited: Boolean,
                           combinedContact: CombinedContact?,
                           commonParams: CommonParams) : ChatMessageItemModel(context, searchText, index, integers, isEdited, commonParams) {

    private val viewModel: SenderName

    init {
        // Built from the row's common params and the optional contact, which may be null. The
        // result stays fixed for this model's life.
        viewModel = SenderName.FACTORY.create(context, commonParams.userId, commonParams.messageItem, combinedContact,
                commonParams.isSelected, true)
    }

    val nameViewModel: SenderName
        get() = viewModel

}
