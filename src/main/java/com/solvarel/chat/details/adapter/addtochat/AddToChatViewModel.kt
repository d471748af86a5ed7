/*
 * Turns a numeric event type code into a localized title string and wraps it with an item id.
 * create resolves display names for the actor and target contacts, with the unknown string as
 * fallback. It then picks one of eight format strings by type code and fills in those names or the
 * message text. The resulting model is immutable and is consumed by AddToChatView.accept.
 */
package com.solvarel.chat.details.adapter.addtochat

import android.content.Context
import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.db.model.MessageItem
import com.solrevik.button.utils.TextHelper
import com.jaldatro.veon.R

/**
 * The private constructor means instances only come from create, so title is always produced by
 * the type-code mapping.
 */
class AddToChatViewModel private constructor(private val itemId: Int, val title: String) {
    companion object factory {

        fun create(
                context: Context,
                messageItem: MessageItem,
                itemId: Int,
                typeCode: Int,
                actor: CombinedContact?,
                target: CombinedContact?,
                userId: Long
        ): AddToChatViewModel {
            val unknown = context.getString(R.string.unknown)
            // A null threadId falls back to userId. actorId is only used below to decide how the
            // target is named.
            val actorId = messageItem.threadId ?: userId
            val actorName = TextHelper.displayNameOf(actor, unknown)
            // If actorId equals userId, the target is shown with the you_gen string instead of a
            // contact name. For example, threadId null and userId 42 give actorId 42, so you_gen
            // is used.
            val targetName = if (actorId == userId) context.getString(R.string.you_gen) else TextHelper.displayNameOf(target, unknown)
            // Codes 106 to 110 select format strings that take no actorName, and 108 takes no
            // arguments at all. Any code outside the eight listed throws, so callers must filter
            // types before calling create.
            val title = when (typeCode) {
                // A null message text is formatted as an empty string rather than the word null.
                6 ->
                    context.getString(R.string.created_group1, actorName, messageItem.text ?: "")
                7 ->
                    context.getString(R.string.added_to_group1, actorName, targetName)
                8 ->
                    context.getString(R.string.leaved_group, actorName)
                10 ->
                    context.getString(R.string.kicked_from_group, actorName, targetName)
                106 ->
                    context.getString(R.string.you_created_group1, messageItem.text ?: "")
                107 ->
                    context.getString(R.string.you_added_to_group1, targetName)
                108 ->
                    context.getString(R.string.you_leaved_group)
                110 ->
                    context.getString(R.string.you_kicked_from_group, targetName)
                else -> throw IllegalStateException("Unable to create AddToChatViewModel. Wrong type $typeCode")
            }
            return AddToChatViewModel(itemId, title)
        }
    }
}
