package ru.brivarix.feed_sdk.presentation.screens.channels;

import android.content.Context;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.MvpView;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;

/**
 * Contract between the channel list screen and its presenter.
 */
public class ChannelListContract {

  /**
   * Package-private, so only classes in this package can implement the view.
   */
  interface View extends MvpView<Presenter> {

    void showChannels(List<ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem> channels);

    void updateSubscriptionState(boolean isSubscribed, int position);

    void showNetworkError();

    void showLoadingIndicator();

    void showContent();

    void startLoadingMore();

    void stopLoadingMore();
  }

  public interface Presenter extends ru.brivarix.feed_sdk.presentation.Presenter<View> {

    void refresh();

    /**
     * position is echoed back to View.updateSubscriptionState.
     */
    void toggleSubscription(ChannelViewModel channel, int position);

    void checkContactsPermission(Context context);
  }
}
