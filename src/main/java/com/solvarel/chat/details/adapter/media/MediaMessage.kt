/*
 * Base display model shared by the incoming and outgoing media models. After the
 * MessageItemViewModel base has run, it builds three models once from the common parameters: a
 * text model, the media attachment model and the caption model. The views read the attachment and
 * caption models in accept.
 */
package com.solvarel.chat.details.adapter.media

import android.content.Context
import com.solrevik.button.db.model.MediaContentItem
import com.solvarel.chat.details.adapter.Attachment
import com.solvarel.chat.details.adapter.Caption
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.isFromUser
import com.solvarel.chat.details.adapter.MessageItemViewModel
import com.solvarel.chat.details.adapter.MessageViewModel

abstract class MediaMessage protected constructor(context: Context, searchText: String, limit: Int,
                                                  highlights: Array<Int>?,
                                                  disableAutoLinks: Boolean, mediaContent: MediaContentItem?, commonParams: CommonParams)
    : MessageItemViewModel(commonParams) {

    /**
     * A null message text becomes an empty string; viewType is the value the base constructor has
     * already set.
     */
    private val textRenderer: MessageViewModel = MessageViewModel.FACTORY.create(context,
            commonParams.messageItem.text ?: "", searchText, disableAutoLinks, viewType, limit, highlights)
    /**
     * Gets the media item, which may be null, and whether isFromUser holds for userId.
     */
    val headerRenderer: Attachment = Attachment.FACTORY.create(context, mediaContent,
            commonParams.messageItem.isFromUser(commonParams.userId), commonParams.highlightIndex)
    val footerRenderer: Caption = Caption.FACTORY.create(commonParams.messageItem)
}
