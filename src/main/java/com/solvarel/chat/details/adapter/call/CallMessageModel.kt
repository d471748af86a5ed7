/*
 * Builds the view model for a call entry in a conversation, pairing an icon resource and a string
 * resource with the shared CommonParams. The constructor is private, so instances come only from
 * create, which chooses both resources from one numeric code.
 */
package com.solvarel.chat.details.adapter.call

import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.MessageItemViewModel
import com.jaldatro.veon.R

class CallMessageModel private constructor(val iconRes: Int, val messageRes: Int, commonParams: CommonParams) : MessageItemViewModel(commonParams) {

    companion object {
        // Picks the icon and text for the call message type code
        fun create(params: CommonParams): CallMessageModel {
            // Codes 105 and 114 share the same icon and differ only in text; any other
            // highlightIndex throws, so callers must pass one of these four codes.
            return when (params.highlightIndex) {
                5 -> CallMessageModel(R.drawable.call_received_32, R.string.you_received_call, params)
                14 -> CallMessageModel(R.drawable.call_missed_32, R.string.you_missed_call, params)
                105 -> CallMessageModel(R.drawable.call_made_32, R.string.you_made_call, params)
                114 -> CallMessageModel(R.drawable.call_made_32, R.string.you_tried_call, params)
                else -> throw IllegalArgumentException("Call Conversation Message Error")
            }
        }
    }
}
