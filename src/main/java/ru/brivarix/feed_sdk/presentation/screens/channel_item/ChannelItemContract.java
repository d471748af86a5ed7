/*
 * Defines the two sides of the channel screen's presenter and view. ChannelItemActivity calls
 * ChannelContract to load the channel and offers, refresh, toggle the subscription and handle
 * share and favorite taps. The presenter calls back through ChannelView to render offers, channel
 * details, errors, loading states and toasts. The activity calls setChannel before the loads in
 * onCreate.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.MvpView;
import ru.brivarix.feed_sdk.presentation.Presenter;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class ChannelItemContract {

    public interface ChannelView extends MvpView<ChannelContract> {
        void showOffers(List<FeedItem> offers);
        void showChannel(ChannelViewModel channel);
        void showError();
        void hideRefresh();
        void showLoading();
        void showContent();
        void showFooterLoading();
        void hideFooterLoading();
        void setSubscribeEnabled(boolean enabled);
        void setOffersLoading(boolean loading, int offsetById);
        void clearOffers();
        void showToast(String message);
    }

    public interface ChannelContract extends Presenter<ChannelView> {
        void loadChannel();
        void toggleSubscription();
        void loadOffers();
        void setChannel(ChannelViewModel channel);
        void onShareClick(BaseOfferItem offer);
        void onFavoriteClick(BaseOfferItem offer, int adapterPosition);
        void refresh();
    }
}
