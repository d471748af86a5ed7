/*
 * Adds a sender-name model to the shared audio fields. It is built once at construction from the
 * user id, the message item, the optional contact and the selection flag, so a changed name needs
 * a new model.
 */
package com.solvarel.chat.details.adapter.items.audio

import android.content.Context
import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.db.model.MediaContentItem
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.SenderName

class AudioIncomingViewModel(context: Context,
                             mediaContentItem: MediaContentItem?,
                             combinedContact: CombinedContact?,
                             commonParams: CommonParams) :
        AudioMessageViewModel(mediaContentItem, commonParams) {

    val nameViewModel = SenderName.FACTORY.create(context,
            commonParams.userId,
            commonParams.messageItem,
            combinedContact,
            commonParams.isSelected,
            true)

}
