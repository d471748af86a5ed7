package ru.brivarix.feed_sdk.presentation.screens.channels;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.data.channel.entity.ChannelEntity;
import ru.brivarix.feed_sdk.data.channel.mapper.ChannelMapper;
import ru.brivarix.feed_sdk.presentation.BaseFragment;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.ChannelsAdapter;
import ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.ChannelItem;
import ru.brivarix.feed_sdk.presentation.screens.channels.di.DaggerChannelScreenComponent;
import ru.brivarix.feed_sdk.presentation.screens.test.LoadingCallback;
import ru.brivarix.feed_sdk.presentation.scroll.InfiniteScrollListener;
import ru.brivarix.feed_sdk.presentation.widget.Switcher;

/**
 * Screen that lists channels. The presenter, item decoration and adapter must be injected before
 * onCreate runs, because onCreate uses the adapter and the presenter.
 */
public class ChannelListFragment extends BaseFragment implements
        ClickListener<ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem>, InfiniteScrollListener.OnScrollEdgeListener, ChannelListContract.View {
    ChannelListContract.Presenter presenter;
    RecyclerView.OnScrollListener itemDecoration;

    ChannelsAdapter adapter;

    private Switcher switcher;
    private RecyclerView recyclerView;
    private LoadingCallback listener;

    public static Fragment newInstance() {
        return new ChannelListFragment();
    }

    /**
     * Starts loading the first page. This relies on the injected adapter and presenter already
     * being set.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.setClickListener(this);
        presenter.refresh();
    }

    @Override protected void init() {
        DaggerChannelScreenComponent.builder()
                .setComponent(getAppComponent())
                .build()
                .inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_list, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        switcher = (Switcher) view.findViewById(R.id.switcher);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        // Layout errors are logged instead of crashing the screen
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    Log.e("LM", "onLayoutChildren: ", e);
                }
            }
        });
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this));
        recyclerView.addOnScrollListener(itemDecoration);
        recyclerView.setAdapter(adapter);
        // Keeps up to 30 off-screen item views ready, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(30);
    }

    /**
     * Loading callbacks reach the host only if it implements LoadingCallback. Otherwise listener
     * stays null and every call on it is skipped.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoadingCallback) {
            listener = (LoadingCallback) context;
        }
    }

    /**
     * The contacts permission check runs each time a page arrives. The list is applied only while
     * the fragment is added and the adapter exists.
     */
    @Override public void showChannels(List<ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem> channels) {
        presenter.checkContactsPermission(getContext());
        if (isAdded() && adapter != null) {
            adapter.setItems(channels);
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                // The whole list fits on screen, so request the next page right away
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        }
        // This runs even when the list was not applied, so the host's loading indicator is always
        // stopped.
        if (listener != null) {
            listener.stopLoading();
        }
    }

    /**
     * The host indicator is stopped first, so it is cleared even when there is no view to show the
     * message on.
     */
    @Override public void showNetworkError() {
        if (listener != null) {
            listener.stopLoading();
        }
        View view = getView();
        if (isAdded() && view != null) {
            Snackbar.make(view, R.string.network_error, 0).show();
        }
    }

    /**
     * position is the value that onItemClick passed to toggleSubscription.
     */
    @Override public void updateSubscriptionState(boolean isSubscribed, int position) {
        adapter.updateSubscription(isSubscribed, position);
    }

    @Override public void showLoadingIndicator() {
        if (isAdded() && switcher != null) {
            switcher.setDisplayedChildId(R.id.pb_loading);
        }
    }

    @Override public void showContent() {
        if (isAdded() && switcher != null) {
            switcher.setDisplayedChildId(R.id.rv_list);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The presenter's detachView starts the channel list subscription. It runs after
        // attachView so that results have a view to land on.
        presenter.attachView(this);
        presenter.detachView();
    }

    @Override public void onPause() {
        super.onPause();
        // Drops the channel list subscription before the view is cleared, so nothing is delivered
        // while the screen is paused.
        presenter.destroy();
        presenter.attachView(null);
    }

    @Override public String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override public void onReachedEnd() {
        // Posting to the RecyclerView runs loadMore after the current scroll callback returns, not
        // inside it.
        recyclerView.post(new Runnable() {
            @Override public void run() {
                loadMore();
            }
        });
    }

    /**
     * Nothing is paged toward the top.
     */
    @Override public void onReachedTop() {
    }

    @Override public void startLoadingMore() {
        adapter.updateEmptyViews();
    }

    @Override public void stopLoadingMore() {
        adapter.refreshOffersHeader();
    }

    /**
     * Both follow views toggle the subscription. A click anywhere else on the row opens the
     * channel. The row's position is looked up now: a row that only moved keeps the item it was
     * bound with, and that item's span size is its index in an earlier list.
     */
    @Override public void onClick(AdapterItem<ru.brivarix.feed_sdk.presentation.screens.channels.adapter.items.AdapterItem> item, int viewId) {
        // Only channel rows react to clicks
        if (item.getSpanCount() == 305) {
            ChannelViewModel viewModel = ((ChannelItem) item.getItem()).getViewModel();
            int position = 0;
            while (position < adapter.getItemCount()
                    && !item.getItem().equals(adapter.getItemAt(position).getItem())) {
                position++;
            }
            if (position == adapter.getItemCount()) {
                return;
            }
            if (viewId == R.id.channel_follow_view) {
                presenter.toggleSubscription(viewModel, position);
            } else if (viewId == R.id.channel_follow_tick_view) {
                presenter.toggleSubscription(viewModel, position);
            } else {
                // Converts the view model to a domain Channel, then to the entity that openChannel
                // takes.
                ChannelEntity channel = ChannelMapper.toChannelEntity(
                        ru.brivarix.feed_sdk.presentation.screens.channel_item.mapper.ChannelMapper.toChannel(viewModel));
                OfferSDK.getInstance().openChannel(getContext(), channel);
            }

        }
    }

    /**
     * The host indicator starts here. refresh() itself does nothing if no page is left or a load
     * is already running.
     */
    private void loadMore() {
        if (listener != null) {
            listener.startLoading();
        }
        presenter.refresh();
    }
}
