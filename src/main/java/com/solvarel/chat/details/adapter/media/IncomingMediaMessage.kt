/*
 * Display model for a received media message: MediaMessage supplies the shared text, media and
 * caption parts, and this class adds the sender-name model that IncomingMediaView.accept hands to
 * bindName.
 */
package com.solvarel.chat.details.adapter.media

import android.content.Context
import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.db.model.MediaContentItem
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.SenderName

class IncomingMediaMessage(context: Context, searchText: String, limit: Int,
                           highlights: Array<Int>?,
                           disableAutoLinks: Boolean, mediaContent: MediaContentItem?,
                           contact: CombinedContact?, commonParams: CommonParams)
    : MediaMessage(context, searchText, limit, highlights, disableAutoLinks, mediaContent, commonParams) {

    /**
     * Built once at construction from the selection flag and a contact that may be null, so a
     * later change to either needs a new model.
     */
    val renderer: SenderName = SenderName.FACTORY.create(context, commonParams.userId, commonParams.messageItem,
            contact, commonParams.isSelected, true)
}
