/*
 * Turns a whole query cursor into a list of channel summaries, one for each row, and can be passed
 * straight to an RxJava map.
 */
package com.solvarel.repositories

import android.database.Cursor
import com.solvarel.common.android.ext.mapToList
import com.solvarel.repositories.entities.ChannelSummary
import io.reactivex.functions.Function

/**
 * Object transforming database [Cursor] to the parsed results.
 */
internal object ConversationListMapper : Function<Cursor, List<ChannelSummary>> {

  override fun apply(t: Cursor): List<ChannelSummary> = toConversationList(t)

  fun toConversationList(it: Cursor): List<ChannelSummary> {
    // The lambda's receiver is a Cursor, so mapConversation reads the columns of each row in turn.
    return it.mapToList { mapConversation(this) }
  }
}
