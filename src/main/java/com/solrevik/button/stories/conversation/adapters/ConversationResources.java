/*
 * Resolves, all at once in the constructor, the drawables, colors, pixel sizes and strings that
 * conversation rows need, and exposes them as final public fields so holders can read them without
 * repeated resource lookups. Nothing is reloaded afterwards, so every value reflects the context's
 * configuration at the moment of construction. Two instances of the muted icon are kept, one
 * tinted gray here and one left untinted.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ImageSpan;
import android.util.SparseArray;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;

public class ConversationResources {

    public final String unknownLabel;
    public final String assistanceChatName;
    public final Drawable groupPlaceholder;
    public final Drawable supportAvatar;
    public final String pictureLabel;
    public final String videoLabel;
    public final String voiceMessageLabel;
    public final String gifLabel;
    public final String stickerLabel;
    public final int halfBlackColor;
    public final Drawable mutedIcon;
    public final Drawable mutedIconCopy;
    public final String emptyConversationText;
    public final Drawable muteIcon;
    public final Drawable unmuteIcon;
    public final SparseArray<ImageSpan> imageSpans;
    public final int veonBlueColor;
    public final String youTriedCallLabel;
    public final String missedCallLabel;
    public final String youPrefix;
    public final Drawable statusReadIcon;
    public final Drawable alertIcon;
    public final Drawable statusDeliveredIcon;
    public final Drawable statusSentIcon;
    public final Drawable statusNormalIcon;
    public final int veonWhiteColor;
    public final int grayChatTextColor;
    public final int veonPrimaryColor;
    public final String youLabel;
    public final int redColor;
    public final String typingLabel;
    public final int blackSolidColor;
    public final int iconSizeSmall;

    public ConversationResources(final Context context) {
        // Fails fast on a null context, before any resource lookup is tried.
        Preconditions.checkNotNull(context);
        imageSpans = new SparseArray<>();
        groupPlaceholder = ContextCompat.getDrawable(context, R.drawable.group_placeholder);
        supportAvatar = ContextCompat.getDrawable(context, R.drawable.support_avatar);
        halfBlackColor = ContextCompat.getColor(context, R.color.half_black);
        veonBlueColor = ContextCompat.getColor(context, R.color.veon_blue);
        veonPrimaryColor = ContextCompat.getColor(context, R.color.veon_primary);
        blackSolidColor = ContextCompat.getColor(context, R.color.black_solid);
        veonWhiteColor = ContextCompat.getColor(context, R.color.veon_white);
        grayChatTextColor = ContextCompat.getColor(context, R.color.gray_chat_text);
        redColor = ContextCompat.getColor(context, R.color.red);
        statusNormalIcon = ContextCompat.getDrawable(context, R.drawable.chat_message_status_normal);
        statusSentIcon = ContextCompat.getDrawable(context, R.drawable.chat_message_status_sent);
        statusDeliveredIcon = ContextCompat.getDrawable(context, R.drawable.chat_message_status_delivered);
        alertIcon = ContextCompat.getDrawable(context, R.drawable.ic_alert_circle_red);
        statusReadIcon = ContextCompat.getDrawable(context, R.drawable.chat_message_status_read);
        unmuteIcon = ContextCompat.getDrawable(context, R.drawable.unmute_icon);
        muteIcon = ContextCompat.getDrawable(context, R.drawable.mute_icon);
        mutedIcon = ContextCompat.getDrawable(context, R.drawable.ic_muted);
        // mutate gives this drawable its own state, so the color filter set next does not tint
        // other drawables loaded from the same resource; the filter relies on grayChatTextColor
        // having been read above.
        mutedIcon.mutate();
        mutedIcon.setColorFilter(grayChatTextColor, PorterDuff.Mode.SRC_ATOP);
        // A second, separately mutated instance of the same icon with no filter, so any tint
        // applied to it stays apart from mutedIcon.
        mutedIconCopy = ContextCompat.getDrawable(context, R.drawable.ic_muted);
        mutedIconCopy.mutate();
        // Whole pixels, converted from the dimension resource for the device's density.
        iconSizeSmall = context.getResources().getDimensionPixelSize(R.dimen.icon_size_small);
        unknownLabel = context.getString(R.string.unknown);
        emptyConversationText = context.getString(R.string.empty_conversation);
        assistanceChatName = context.getString(R.string.assistance_chat_name);
        videoLabel = context.getString(R.string.video);
        pictureLabel = context.getString(R.string.picture);
        voiceMessageLabel = context.getString(R.string.voice_message);
        gifLabel = context.getString(R.string.gif);
        stickerLabel = context.getString(R.string.sticker);
        missedCallLabel = context.getString(R.string.missed_veon_call);
        youTriedCallLabel = context.getString(R.string.you_tried_call);
        // Built as the localized word plus a colon and a space; for example, a value of "You"
        // gives "You: ".
        youPrefix = context.getString(R.string.you) + ": ";
        youLabel = context.getString(R.string.you_gen);
        typingLabel = context.getString(R.string.typing);
    }
}
