/*
 * Adds targeted updates on top of the shared item adapter for the offer screen. Each public method
 * finds the row of one view kind, changes that item's state, and asks for a partial rebind with a
 * payload instead of a full rebind. Nothing happens when no such row exists. The favorite and
 * subscription setters also skip the notify when the stored flag already matches, so repeated
 * calls with the same value cause no redraw.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter;

import ru.brivarix.feed_sdk.presentation.adapter.ItemDiffer;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.DelegateProvider;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.ItemAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.SubscribeItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.TitleItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.VideoItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoInfo;

// View kinds: 192 - subscribe item, 193 - title item, 125 - video item
public class OfferItemAdapter extends ItemAdapter {

    public OfferItemAdapter(DelegateProvider delegateProvider, ItemDiffer data) {
        super(delegateProvider, data);
    }

    /**
     * Sends only a payload and leaves the subscribe item's stored state unchanged.
     */
    public void notifySubscriptionChanged() {
        notifyViewKindChanged(192, true, SubscribeItem.Payload.SUBSCRIPTION_CHANGED);
    }

    /**
     * Example: calling with true while the title item's expanded flag is already true does
     * nothing; a later call with false flips the flag and sends TOGGLE_FAVORITE_BUTTON.
     */
    public void setFavorite(boolean isFavorite) {
        TitleItem item = (TitleItem) findItemByViewKind(193, true);

        if (item != null && item.isExpanded() != isFavorite) {
            item.setExpanded(isFavorite);
            notifyViewKindChanged(193, true, TitleItem.Payload.TOGGLE_FAVORITE_BUTTON);
        }
    }

    public void setSubscribed(boolean isSubscribed) {
        SubscribeItem item = (SubscribeItem) findItemByViewKind(192, true);

        if (item != null && item.isToggled() != isSubscribed) {
            item.setToggled(isSubscribed);
            notifyViewKindChanged(192, true, SubscribeItem.Payload.TOGGLE_SUBSCRIPTION_BUTTON);
        }
    }

    /**
     * The two video methods differ only in the payload they send, and both store the given info on
     * the video item before notifying.
     */
    public void notifyResumeVideo(VideoInfo videoInfo) {
        VideoItem item = (VideoItem) findItemByViewKind(125, true);

        if (item != null) {
            item.setVideoInfo(videoInfo);
            notifyViewKindChanged(125, true, VideoItem.Payload.RESUME_VIDEO);
        }
    }

    public void notifyPlayVideo(VideoInfo videoInfo) {
        VideoItem item = (VideoItem) findItemByViewKind(125, true);

        if (item != null) {
            item.setVideoInfo(videoInfo);
            notifyViewKindChanged(125, true, VideoItem.Payload.PLAY_VIDEO);
        }
    }
}
