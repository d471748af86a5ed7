/*
 * Incoming GIF message item that adds a sender-name view model to the shared media fields.
 */
package com.solvarel.chat.details.adapter.listeners

import android.content.Context
import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.db.model.MediaContentItem
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.SenderName

class IncomingGifItem(context: Context, searchText: String, searchResult: Int, matches: Array<Int>?,
                      disableAutoLinks: Boolean, mediaContentItem: MediaContentItem?,
                      combinedContact: CombinedContact?, showName: Boolean,
                      commonParams: CommonParams) : MediaMessageItem(
        context, searchText, searchResult,
        matches, disableAutoLinks, mediaContentItem, commonParams) {

    /**
     * Built once at construction from the user id, message, contact, selection state and showName.
     * IncomingGifView binds it after the media data.
     */
    val nameViewModel: SenderName = SenderName.FACTORY.create(context, commonParams.userId,
            commonParams.messageItem, combinedContact, commonParams.isSelected, showName)

}
