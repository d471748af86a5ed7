/*
 * Shows the channel list through the ItemAdapter base, with each row view built by the injected
 * ItemCreator. A subscription change is written into the existing row and redrawn with a partial
 * payload instead of a full rebind. updateEmptyViews appends a progress-bar footer, and
 * refreshOffersHeader removes the ProgressBarView item found by type.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.adapter;

import ru.brivarix.feed_sdk.presentation.adapter.base.ItemAdapter;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.views.ChannelListItemView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.ProgressBarView;

public class ChannelsAdapter extends ItemAdapter<AdapterItem> {

    public ChannelsAdapter(ItemCreator<AdapterItem> factory) {
        super(factory);
    }

    /**
     * Redraws only when the row's selected state differs from isSubscribed, so repeating the
     * current value triggers nothing; a null row at position is skipped.
     */
    public void updateSubscription(boolean isSubscribed, int position) {
        ChannelListItemView channelView = getChannelView(position);
        if (channelView != null && !channelView.getSelected() == isSubscribed) {
            channelView.setSelected(isSubscribed);
            notifyItemChanged(position, ChannelListItemView.Payload.TOGGLE_SUBSCRIPTION_BUTTON);
        }
    }

    /**
     * A non-null item that is not a ChannelListItemView throws ClassCastException here.
     */
    private ChannelListItemView getChannelView(int position) {
        return (ChannelListItemView) getItemAt(position);
    }

    public void updateEmptyViews() {
        addFooter(new ProgressBarView(new BaseItem(), null));
    }

    public void refreshOffersHeader() {
        removeFooter(findItemOfType(ProgressBarView.class));
    }
}
