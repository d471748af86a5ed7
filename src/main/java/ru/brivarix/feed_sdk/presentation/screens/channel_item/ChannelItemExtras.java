/*
 * Holds string keys for extras about subscription changes, subscriber count and playback state,
 * each prefixed with the class's simple name.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item;

public class ChannelItemExtras {
    /**
     * Keys are built with no separator, so the position key reads "ChannelItemExtrasposition".
     */
    public static final String TAG = ChannelItemExtras.class.getSimpleName();

    public static final String subscriptionChangedKey = TAG + "subscription_changed";
    public static final String subscribersCountKey = TAG + "subscribers_count";
    public static final String isSubscribedKey = TAG + "is_subscribed";
    public static final String KEY_IS_PLAYING = TAG + "is_playing";
    public static final String KEY_POSITION = TAG + "position";
    public static final String KEY_IS_FULLSCREEN = TAG + "is_fullscreen";
}
