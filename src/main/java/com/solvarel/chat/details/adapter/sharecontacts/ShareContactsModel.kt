/*
 * Sealed base for incoming and outgoing shared-contact models. It holds the shared contact and
 * precomputes its display name, falling back to the unknown string, with search-text highlighting
 * applied.
 */
package com.solvarel.chat.details.adapter.sharecontacts

import android.content.Context
import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.utils.TextHelper
import com.solvarel.chat.details.adapter.CommonParams
import com.solvarel.chat.details.adapter.MessageItemViewModel
import com.solvarel.chat.details.adapter.highlightSearchText
import com.jaldatro.veon.R

sealed class ShareContactsModel(
        context: Context,
        searchText: String,
        highlightIndex: Int,
        highlightPositions: Array<Int>?,
        val user: CombinedContact?,
        commonParams: CommonParams
) : MessageItemViewModel(commonParams) {

    /**
     * viewType comes from MessageItemViewModel, whose constructor runs before this initializer, so
     * it is already set here.
     */
    val name: CharSequence = highlightSearchText(context, searchText,
            TextHelper.displayNameOf(user, context.getString(R.string.unknown)), viewType, highlightIndex, highlightPositions)
}
