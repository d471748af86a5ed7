/*
 * Maps repository chat and channel summaries to view models for the chat list. toChannelItem
 * dispatches on the numeric channel type to one of four private builders, which share toOfferModel
 * for offers. toChatItemDetails picks the sender, avatar and flags, and uses chatTitle and
 * messageText for the visible strings. messageText uses addedRemovedText for membership events.
 * Unknown channel types and malformed membership messages throw.
 */
package com.solvarel.home.chat

import android.content.Context
import com.solrevik.button.utils.MediaUris
import com.solrevik.button.utils.TextHelper
import com.solvarel.media.MediaBucketProvider
import com.solvarel.repositories.entities.ChannelSummary
import com.solvarel.repositories.entities.ChatSummary
import com.solvarel.repositories.entities.OfferSummary
import com.solvarel.repositories.entities.UserSummary
import com.solvarel.utils.avatars.ChatAvatarParams
import com.solvarel.utils.avatars.EmptyAvatar
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.R
import com.jaldatro.veon.sdk.utils.HtmlUtils
import ru.brivarix.feed_sdk.data.offer.ChannelInfo
import ru.brivarix.feed_sdk.data.offer.OfferItem
import java.util.Date

/**
 * Which optional arguments must be present depends on type: private channels need lastOffer and
 * daily-stories channels need list, each asserted non-null; user channels accept a null offer and
 * broadcast channels pass their values straight through.
 */
fun ChannelSummary.toChannelItem(
    list: List<@JvmSuppressWildcards Pair<OfferSummary, String>>?,
    lastOffer: OfferSummary?,
    beelineOffer: OfferItem?,
    beelineChannel: ChannelInfo?
): ChatViewModel {
    // channel types: 6 broadcast, 7 user, 8 daily stories, 9 private
    return when (type) {
        9 -> toPrivateChannelItem(this, lastOffer!!)
        7 -> toUserChannelItem(this, lastOffer)
        6 -> toBroadcastChannelItem(this, beelineChannel, beelineOffer)
        8 -> toStoryChannelItem(this, list!!)
        else -> throw IllegalArgumentException("Unknown type of channel: $this")
    }
}

private fun toPrivateChannelItem(channel: ChannelSummary, offer: OfferSummary): MgmChannelViewModel {
    return MgmChannelViewModel(
        channel.localId,
        channel.unreadCount,
        Date(channel.date),
        offer.toOfferModel()
    )
}

/**
 * The image falls back from medium to large to small; when all three are null, the model gets a
 * null image.
 */
private fun OfferSummary.toOfferModel(): OfferViewModel2 {
    return OfferViewModel2(
        localId,
        type,
        imageMediumUrl ?: imageLargeUrl ?: imageSmallUrl,
        videoUrl,
        name
    )
}

private fun toBroadcastChannelItem(channel: ChannelSummary, channelInfo: ChannelInfo?, offerItem: OfferItem?): BroadcastChannelViewModel {
    return BroadcastChannelViewModel(
        channel.localId,
        channel.name,
        channel.description,
        channel.unreadCount,
        Date(channel.date),
        channel.iconUrl,
        channelInfo,
        offerItem
    )
}

private fun toStoryChannelItem(channel: ChannelSummary, list: List<@JvmSuppressWildcards Pair<OfferSummary, String>>): DailyStoriesViewModel {
    return DailyStoriesViewModel(
        channel.localId,
        channel.name,
        channel.unreadCount,
        Date(channel.date),
        channel.iconUrl,
        list.map {
            val (offer, channelIconUrl) = it
            DailyOfferViewModel(
                offer.toOfferModel(),
                channelIconUrl
            )
        }
    )
}

/**
 * Only an offer whose state is 0 is shown; a missing offer or any other state leaves the view
 * model's offer null.
 */
private fun toUserChannelItem(channel: ChannelSummary, offer: OfferSummary?): ChannelViewModel2 {
    return ChannelViewModel2(
        channel.localId,
        channel.name,
        channel.description,
        channel.unreadCount,
        Date(channel.date),
        channel.iconUrl,
        if (offer == null || offer.state != 0) {
            null
        } else {
            offer.toOfferModel()
        }
    )
}

fun ChatSummary.toChatItemDetails(
        context: Context,
        mainUser: UserSummary,
        users: List<UserSummary>,
        shared: UserSummary?,
        addedRemovedUser: UserSummary?
): ChatSummaryViewModel {
    // The sender is looked up among the chat's users by senderId; if no user matches, mainUser
    // supplies the name and online status.
    val user = users.firstOrNull { it.localId == senderId } ?: mainUser
    // Personal chats with members use the first user's avatar, and support groups get EmptyAvatar.
    // Every other chat builds a preview URI from avatarId, and a null avatarId gives
    // ChatAvatarParams(null).
    val avatar = if (isPersonal && users.isNotEmpty())
        users[0].avatarParams
    else if (isSupportGroup)
        EmptyAvatar
    else {
        val avatarId = avatarId
        // The bucket stored on the chat wins over the provider's default; the media key is the
        // avatar id plus a _preview suffix.
        val avatar = avatarId?.let { MediaUris.buildMediaUri(avatarBucket ?: MediaBucketProvider.getMediaBucket(), "${avatarId}_preview").toString() }
        ChatAvatarParams(avatar)
    }

    // Muted holds while muteUntil is at or after the current time: with muteUntil 1000 ms ahead,
    // now minus muteUntil is -1000, which is <= 0.
    return ChatSummaryViewModel(
            localId,
            chatTitle(this, context, users),
            isPersonal,
            status,
            senderId == mainUser.localId,
            user.firstName,
            messageType,
            messageText(this, context, mainUser.localId, shared, addedRemovedUser),
            user.isOnline && user.isActive,
            muteUntil != null && System.currentTimeMillis() - muteUntil <= 0,
            isSupportGroup,
            avatar,
            Date(lastMessageDate),
            unreadCount
    )
}

private fun messageText(chat: ChatSummary, context: Context, mainUserId: Long, sharedContact: UserSummary?, addedRemovedUser: UserSummary?): String {
    // Type 0 and service messages show their own text, converted from HTML when it contains angle
    // brackets; null text becomes empty.
    if (chat.messageType == 0 || chat.isServiceType) {
        if (TextHelper.containsAngleBrackets(chat.text)) {
            return HtmlUtils.fromHtml(chat.text).toString()
        }
        return chat.text ?: ""
    }
    // own marks messages sent by the main user and selects first-person strings below.
    val own = mainUserId == chat.senderId
    return when (chat.messageType) {
        1 -> context.getString(R.string.picture)
        2 -> context.getString(R.string.video)
        4 -> sharedContact?.displayName ?: context.getString(R.string.unknown)
        10 -> addedRemovedText(chat, context, false, mainUserId, addedRemovedUser)
        8 ->
            context.getString((if (own) R.string.you_left_group_part else R.string.leaved_group), "")
        7 -> addedRemovedText(chat, context, true, mainUserId, addedRemovedUser)
        15 -> context.getString(R.string.gif)
        21 -> context.getString(R.string.sticker)
        14 -> if (own) context.getString(R.string.you_tried_call) else context.getString(R.string.missed_veon_call)
        16 -> context.getString(if (own)R.string.you_have_shared_story else R.string.has_shared_story)
        9 -> context.getString(R.string.typing)
        3 -> context.getString(R.string.voice_message)
        else -> {
            // Unmapped types log a warning and show no preview text.
            Logger.warn("getMessageText: empty for type %d" , chat.messageType)
            return ""
        }
    }
}

private fun addedRemovedText(chat: ChatSummary, context: Context, adding: Boolean, mainUserId: Long, addedRemovedUser: UserSummary?): String {
    // messageText routes only types 7 (added) and 10 (removed) here; any other type throws.
    if (chat.messageType != 7 && chat.messageType != 10) throw IllegalStateException("Valid only for added to/ removed from messages, was: " + chat)

    // The message text carries the affected user's id; null text throws IllegalStateException, and
    // non-numeric text throws NumberFormatException from toLong.
    val userId = chat.text?.toLong() ?: throw IllegalStateException("Text should contain added/removed user id, was null")
    // The affected user reads as the you_gen string when it is the main user, otherwise as the
    // supplied user's display name, falling back to the unknown string.
    val userName = if (userId == mainUserId) context.getString(R.string.you_gen) else addedRemovedUser?.displayName ?: context.getString(R.string.unknown)
    val own = mainUserId == chat.senderId
    // Own actions use one-argument strings; others use two-argument strings with an empty first
    // argument and the user name second.
    return if (own) context.getString(if (adding) R.string.you_added_to_group1_part else R.string.you_kicked_from_group_part, userName)
    else context.getString(if (adding) R.string.added_to_group1 else R.string.kicked_from_group, "", userName)

}

private fun chatTitle(chat: ChatSummary, context: Context, users: List<UserSummary>): String {
    if (!chat.name.isNullOrEmpty()) {
        return chat.name!!
    }
    // without members: support chat name for support groups, otherwise the empty conversation title

    val n = users.size
    // Without a name, no members gives the support or empty-conversation title, and one member
    // gives that member's display name. More members give first names joined by commas, e.g. Ann,
    // Bob, Cy.
    if (n == 0) {
        return if (chat.isSupportGroup) context.getString(R.string.assistance_chat_name) else context.getString(R.string.empty_conversation)
    } else if (n == 1) {
        return users[0].displayName
    }
    return users.map { it.firstName }.joinToString(", ")
}
