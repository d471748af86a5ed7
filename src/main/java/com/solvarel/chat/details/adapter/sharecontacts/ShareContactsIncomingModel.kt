/*
 * Incoming variant of the shared-contact model. It hands everything but sender to
 * ShareContactsModel and adds a sender-name view model that the incoming view binds.
 */
package com.solvarel.chat.details.adapter.sharecontacts

import android.content.Context
import com.solrevik.button.db.model.CombinedContact
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.SenderName

class ShareContactsIncomingModel(
        context: Context,
        searchText: String,
        highlightIndex: Int,
        highlightPositions: Array<Int>?,
        user: CombinedContact?,
        sender: CombinedContact?,
        commonParams: CommonParams
) : ShareContactsModel(context, searchText, highlightIndex, highlightPositions, user, commonParams) {

    /**
     * This is computed once at construction from the same commonParams given to the base class,
     * together with the sender contact.
     */
    val viewModel = SenderName.create(
            context,
            commonParams.userId,
            commonParams.messageItem,
            sender,
            commonParams.isSelected,
            true
    )
}
