package ru.brivarix.feed_sdk.presentation.screens.channels;

public class ChannelListConstants {
    public static final String TAG = ChannelListConstants.class.getSimpleName();
    /**
     * There is no separator. For example: "ChannelListConstantschannel_item".
     */
    public static final String ITEM_TAG = TAG + "channel_item";
}
