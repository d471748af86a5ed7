/*
 * Declares the two sides of the daily screen. Presenter receives the channel, load and refresh
 * requests, and user actions from the view. View2 is how the presenter pushes back offers,
 * subscribe and favorite states, loading and paging indicators, messages and errors. The two
 * interfaces refer to each other through their generic parameters.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.MvpView;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class DailyContract {
    public interface Presenter extends
        ru.brivarix.feed_sdk.presentation.Presenter<DailyContract.View2> {

        void loadData();

        void onOfferClick(BaseOfferItem item);

        void subscribe(ChannelViewModel channel, int position);

        void shareOffer(BaseOfferItem item);

        void toggleFavorite(BaseOfferItem item, int position);

        void refresh();

        void setChannel(ChannelViewModel channel);

        void trackOfferOpen();

        void setTitle(String title);

        void openOffer(BaseOfferItem offerItem);
    }

    /**
     * DailyActivity implements this interface, and each method is a display command with no return
     * value.
     */
    public interface View2 extends MvpView<Presenter> {

        void showOffers(List<BaseItem> items);

        void setLoadingState(boolean isSubscribing, int position);

        void setEmptyState(boolean isFavorite, int position);

        void showPagingLoader();

        void hidePagingLoader();

        void hideRefreshing();

        void showMessage(String message);

        void showLoading();

        void showContent();

        void showError();
    }
}
