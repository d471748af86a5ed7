/*
 * Displays one offer channel, whose id comes from the arguments, as a six-span grid of offers fed
 * by a StoriesOffersPresenter. The presenter is attached in onResume and detached in onPause, and
 * pushes data through onDataLoaded. onDataLoaded sets the toolbar title and follow action, sends
 * one screen analytics event, and hands the featured and regular lists to the adapter. EventBus is
 * registered between onStart and onStop, and the Toggle, Indicator and Sentinel events ask the
 * presenter to refresh. The toolbar's right action subscribes the channel through
 * ContentfulOffersFetcher, whose onSuccess callback redraws the action. The scroll position is
 * saved on pause and restored when regular offers next arrive.
 */
package com.solrevik.button.stories.offers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.events.Indicator;
import com.solrevik.button.events.Sentinel;
import com.solrevik.button.events.Toggle;
import com.solrevik.button.offers.ContentfulOffersFetcher;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.recyclerview.ItemSpacingDecoration;
import com.solrevik.button.utils.EventBusHelper;
import com.solrevik.button.utils.PushNotificationHelper;
import com.solrevik.button.utils.Threads;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Nullables;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class OffersListFragment extends BaseFragment implements ContentfulOffersFetcher.OffersListener, OffersDataListener {

    @BindView(R.id.list)
    RecyclerView listView;

    @BindColor(R.color.veon_blue)
    int blueColor;
    @BindColor(R.color.green)
    int greenColor;
    @BindDimen(R.dimen.icon_size_title)
    int iconSize;

    @BindView(R.id.veon_toolbar)
    VeonToolbar veonToolbar;

    private Subscription subscription;
    /**
     * Holds the last channel passed to onDataLoaded; onSaveClick and onSuccess read its type.
     */
    private OfferChannelItem channel;

    private GridOffersAdapter adapter;
    private long channelId;
    private OffersPresenter presenter = OffersPresenter.EMPTY;
    /**
     * Set when this screen starts a follow, so the Sentinel event that the follow produces does
     * not trigger an extra refresh.
     */
    private boolean followPending;
    /**
     * Makes the screen analytics go out once per fragment instance rather than on every data push.
     */
    private boolean firstLoad = true;
    /**
     * -1 means no position is saved; restoreScrollPosition puts it back to -1 after use, so a
     * saved position is applied once.
     */
    private int savedScrollPosition = -1;
    private int savedScrollOffset = -1;

    public static OffersListFragment newInstance(long channelId) {
        final OffersListFragment fragment = new OffersListFragment();

        final Bundle args = new Bundle();
        args.putLong("channelId", channelId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        Bundle args = getArguments();
        channelId = args.getLong("channelId");
        // The presenter is created in onCreate, not onViewCreated, so the same presenter lives
        // across view recreation for as long as the fragment does.
        presenter = new StoriesOffersPresenter(context, channelId);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offers, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final FragmentActivity context = getActivity();
        final int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_x_small);
        // Six spans let a row hold either two items of three spans or three items of two spans.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // View type 1 takes half a row, type 2 a third, and any other type the full row.
                // For example, types 1, 1, 2, 2, 2 fill exactly two rows.
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        return 3;
                    case 2:
                        return 2;
                    default:
                        return 6;
                }
            }
        });

        listView.addItemDecoration(new ItemSpacingDecoration(spacing));
        layoutManager.setSmoothScrollbarEnabled(true);
        listView.setLayoutManager(layoutManager);

        // Zero durations and no change animations make list replacements appear at once instead of
        // animating each updated item.
        final DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(0);
        itemAnimator.setChangeDuration(0);
        itemAnimator.setMoveDuration(0);
        itemAnimator.setRemoveDuration(0);
        itemAnimator.setSupportsChangeAnimations(false);
        listView.setItemAnimator(itemAnimator);

        adapter = new GridOffersAdapter(context);
        // Stable ids are set before setAdapter, because RecyclerView throws if this changes while
        // the adapter has observers.
        adapter.setHasStableIds(true);
        listView.setAdapter(adapter);

        subscription = veonToolbar.getActions()
                .subscribe(new ObservableAdapter() {
                    @Override
                    public void onNext(final Object value) {
                        handleAction((VeonBaseToolbar.ToolbarAction) value);
                    }

                    public void handleAction(final VeonBaseToolbar.ToolbarAction action) {
                        if (action == VeonBaseToolbar.ToolbarAction.LEFT) {
                            ViewUtils.navigateBack(getContext());
                        } else if (action == VeonBaseToolbar.ToolbarAction.RIGHT) {
                            onSaveClick();
                        }
                    }
                });

        // Dismisses any pending notification for this channel. The long channel id is truncated to
        // int to serve as the notification id.
        PushNotificationHelper.cancelOfferNotification(context, (int) channelId);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attach(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Clears the pending follow, so a Sentinel that arrives after the view comes back triggers
        // a refresh instead of being absorbed.
        followPending = false;
        if (adapter != null) {
            // Passing nulls empties the adapter before it is dropped. Until onViewCreated builds a
            // new adapter, onDataLoaded returns early.
            adapter.setOffers(null, null);
            adapter = null;
        }
        super.onDestroyView();
        RxUtils.unsubscribe(subscription);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detach();
        // Runs on every pause, so the first data delivery after resume can put the list back where
        // it was.
        saveScrollPosition();
    }

    private void saveScrollPosition() {
        // The cast works because GridLayoutManager extends LinearLayoutManager.
        savedScrollPosition = ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();

        final View topView = listView.getChildAt(0);
        // The offset is the first child's top relative to the top padding and is negative when
        // that child is partly scrolled off. For example, a top of 20 with padding 32 gives -12,
        // and an empty list gives 0.
        savedScrollOffset = (topView == null ? 0 : topView.getTop() - listView.getPaddingTop());
    }

    private void restoreScrollPosition() {
        // After the reset, later data deliveries leave the user's current scroll alone.
        if (savedScrollPosition != -1)
            ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(savedScrollPosition, savedScrollOffset);
        savedScrollPosition = -1;
    }

    /**
     * ASYNC mode delivers on an EventBus background thread, never the posting thread, so refresh
     * is called off the main thread. The same holds for the other two subscribers.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onChannelsChanged(final Toggle toggle) {
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onChannelsRefreshed(final Indicator indicator) {
        presenter.refresh();
    }

    @Override
    public void onDataLoaded(final OfferChannelItem channel, final List<ContentOfferItem> featured, final List<ContentOfferItem> regular) {
        // Data can arrive before the view exists or after it was torn down; those deliveries are
        // dropped.
        if (getActivity() == null || adapter == null || listView == null) {
            return;
        }
        if (channel == null) {
            return;
        }

        veonToolbar.setVeonTitle(channel.getImageUrl());
        this.channel = channel;
        updateToolbarActions(channel.getType());

        // A type equal to 0, as checked by Nullables.isIntEqualTo, switches the adapter's
        // discoverDaily mode and picks the screen event rather than the CMS VIEW event on first
        // load.
        boolean discoverDaily = Nullables.isIntEqualTo(channel.getType(), 0);

        adapter.setDiscoverDaily(discoverDaily);
        adapter.setSource(channel.getCode());

        if (firstLoad) {
            firstLoad = false;
            if (discoverDaily) {
                AnalyticsEvents.trackScreen(AnalyticsContract.ID.SCREEN_1000,
                        AnalyticsContract.Category.OFFERS,
                        AnalyticsContract.ContentType.DISCOVER_DAILY);
            } else {
                AnalyticsEvents.trackCmsEvent("VIEW",
                        channel.getCode(),
                        "",
                        CmsEvent.EventType.CHANNEL,
                        "",
                        AnalyticsContract.ContentType.CHANNEL_PAGE.getContentTypeName(),
                        CmsEvent.EventContentType.TEXT,
                        "");
            }
        }

        adapter.setOffers(featured, regular);
        // Restoring only when regular offers are present keeps a delivery without them from using
        // up the saved position.
        if (regular != null) {
            restoreScrollPosition();
        }
    }

    private void updateToolbarActions(final int type) {
        if (veonToolbar != null) {
            // Type 10 shows the right action as the following label in green, type 20 as the
            // follow label in blue, and any other type hides it.
            switch (type) {
                case 10:
                    veonToolbar.setActionText(VeonBaseToolbar.ToolbarAction.RIGHT, R.string.following);
                    veonToolbar.setActionVisibility(0, View.VISIBLE);
                    veonToolbar.setActionTextColor(VeonBaseToolbar.ToolbarAction.RIGHT, greenColor);
                    break;
                case 20:
                    veonToolbar.setActionText(VeonBaseToolbar.ToolbarAction.RIGHT, R.string.follow);
                    veonToolbar.setActionTextColor(VeonBaseToolbar.ToolbarAction.RIGHT, blueColor);
                    veonToolbar.setActionVisibility(0, View.VISIBLE);
                    break;
                default:
                    veonToolbar.setActionVisibility(0, View.GONE);
                    break;
            }
        }
    }

    void onSaveClick() {
        followPending = true;
        // Only a channel of type 20, the one shown with the follow label, counts as a performed
        // action. The flag is passed to the fetcher and also gates the SAVE analytics event.
        boolean cmsActionPerformed = Nullables.isIntEqualTo(channel.getType(), 20);
        ContentfulOffersFetcher.getInstance().subscribe(channel, this, cmsActionPerformed);

        if (cmsActionPerformed) {
            AnalyticsEvents.trackCmsEvent("SAVE",
                    channel.getCode(),
                    "",
                    CmsEvent.EventType.CHANNEL,
                    "",
                    AnalyticsContract.ContentType.OFFER_PAGE.getContentTypeName(),
                    CmsEvent.EventContentType.TEXT,
                    "");
        }
    }

    @Override
    public void onEmpty() {
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onOfferSaved(final Sentinel event) {
        // A Sentinel is absorbed once when this screen's own follow is pending, and any other
        // Sentinel refreshes. For example, tap follow and the following save event causes no
        // refresh, but a later one does.
        if (!followPending) {
            presenter.refresh();
        }
        followPending = false;
    }

    @Override
    public void onSuccess(final long offerId) {
        // The toolbar update is posted to the main thread, and the channel type is read when the
        // post runs, not when onSuccess was called.
        Threads.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateToolbarActions(channel.getType());
            }
        });
    }
}
