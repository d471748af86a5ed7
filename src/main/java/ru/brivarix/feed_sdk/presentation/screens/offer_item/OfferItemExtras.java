/*
 * Holds the intent extra keys for the offer screen, each prefixed with the class's simple name,
 * for example "OfferItemExtrasvideo_url".
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item;

public class OfferItemExtras {
    public static final String TAG = OfferItemExtras.class.getSimpleName();
    public static final String KEY_OFFER_ITEM = TAG + "offer_item_key";
    public static final String KEY_OFFER_ID = TAG + "offer_item_id";
    public static final String KEY_VIDEO_URL = TAG + "video_url";
}
