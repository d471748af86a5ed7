/*
 * Base item for joined rows: on construction it builds a MessageViewModel from the message text,
 * makRemoved, position and highlight settings, and exposes it as model.
 */
package com.solvarel.chat.details.adapter.joined

import android.content.Context
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.MessageItemViewModel
import com.solvarel.chat.details.adapter.MessageViewModel

abstract class JoinedItem(
    context: Context,
    makRemoved: String,
    selectedFromIndex: Int,
    highlights: Array<Int>?,
    isOptOutHighlights: Boolean,
    commonParams: CommonParams
) : MessageItemViewModel(commonParams) {
    /**
     * A null message text is passed on as an empty string.
     */
    val model = MessageViewModel.FACTORY.create(
        context,
        commonParams.messageItem.text ?: "",
        makRemoved,
        isOptOutHighlights,
        commonParams.position,
        selectedFromIndex,
        highlights
    )
}
