/*
 * Maps each message delivery status to the drawable resource shown for it.
 */
package com.solvarel.chat.details.adapter;

import android.support.annotation.DrawableRes;

import com.jaldatro.veon.R;

/**
 * Message delivery status type
 */
public enum DeliveryStatus {

    /**
     * NO_STATUS and SEND_ERROR carry -1 instead of a drawable, so getIconRes returns -1 for them;
     * code that loads the icon must handle that value.
     */
    NO_STATUS(-1),
    DELIVERED(R.drawable.chat_message_status_delivered),
    READ(R.drawable.chat_message_status_read),
    SEND_ERROR(-1),
    SEND_STARTED(R.drawable.chat_message_status_normal),
    SEND_COMPLETE(R.drawable.chat_message_status_sent);

    @DrawableRes private final int iconRes;

    DeliveryStatus(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    @DrawableRes
    public final int getIconRes() {
        return iconRes;
    }
}
