/*
 * Shows one channel screen: a collapsing header with the channel's icon, image, description and
 * subscribe controls, above a paged, swipe-to-refresh list of offers. onCreate reads the channel
 * passed by createIntent, binds views, colors the toolbar, starts a loading animation and asks the
 * presenter for offers and channel details. The presenter answers through the ChannelView
 * callbacks such as showOffers, showChannel and showError. Another page is requested when the last
 * row is visible after an update, or when the infinite scroll listener reports the end. The
 * channel and backgroundColor fields are shared state: setupToolbar and showChannel write them,
 * and the options menu and hideLoadingState read them.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.util.List;

import javax.inject.Inject;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.BaseActivity;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.model.ItemListener;
import ru.brivarix.feed_sdk.presentation.model.PositionEvent;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.analytics.EventContext;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalyticsMapper;
import ru.brivarix.feed_sdk.presentation.scroll.AnimationEndListener;
import ru.brivarix.feed_sdk.presentation.scroll.InfiniteScrollListener;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.di.DaggerChannelItemComponent;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.channels.ChannelListConstants;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OffersListAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.widget.CenteredToolbarWithoutSubtitle;
import ru.brivarix.feed_sdk.presentation.widget.Switcher;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;
import ru.brivarix.feed_sdk.utils.HtmlUtils;
import ru.brivarix.feed_sdk.utils.ShareTextBuilder;
import ru.brivarix.feed_sdk.utils.SubscriberFormatter;
import ru.brivarix.feed_sdk.utils.image.CircleTransform;

/**
 * Acts as its own refresh, item, position-event and scroll-edge listener, so the adapter, the
 * swipe layout and InfiniteScrollListener all call back into this activity.
 */
public class ChannelItemActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        ItemListener,
        PositionEvent,
        InfiniteScrollListener.OnScrollEdgeListener,
        ChannelItemContract.ChannelView
{
    /**
     * Filled by the component built in init. The two OnScrollListener fields share a type, so only
     * the order of the injector's arguments tells them apart.
     */
    @Inject ChannelItemContract.ChannelContract presenter;
    @Inject OffersListAdapter offersAdapter;
    @Inject LinearLayoutManager layoutManager;
    @Inject AnalyticsTracker analytics;
    @Inject RecyclerView.OnScrollListener offersScrollListener;
    @Inject RecyclerView.OnScrollListener scrollListener;

    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView channelIcon;
    private ImageView channelImage;
    private TextView subscribersText;
    private View underlineView;
    private TextView shortDescriptionText;
    private TextView subscribeButton;
    private RelativeLayout unsubscribeButton;
    private TextView unsubscribeText;
    private ImageView tickImage;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private CenteredToolbarWithoutSubtitle toolbar;
    private Switcher switcher;

    private FrameLayout animationContainer;
    private LottieAnimationView progressAnimation;

    /**
     * Status-bar and header color resolved from the channel. setupToolbar and showChannel write
     * it, and hideLoadingState reads it.
     */
    private int backgroundColor;

    /**
     * Starts as the intent's copy and is replaced by each showChannel. setupToolbar dereferences
     * it, so the intent extra is required.
     */
    private ChannelViewModel channel;

    /**
     * Stores the channel as a Serializable extra under ITEM_TAG, the key that onCreate reads back
     * with getSerializable.
     */
    public static Intent createIntent(Context context, ChannelViewModel item) {
        Intent intent = new Intent(context, ChannelItemActivity.class);

        intent.putExtra(ChannelListConstants.ITEM_TAG, item);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.layout.activity_offers_by_channel);

        // Must run before setupToolbar, which reads colors and the title from channel; the
        // presenter also gets the channel here, before the load calls below.
        if (getIntent().hasExtra(ChannelListConstants.ITEM_TAG)) {
            channel = (ChannelViewModel) getIntent().getExtras().getSerializable(ChannelListConstants.ITEM_TAG);
            presenter.setChannel(channel);
        }

        // These listeners are set before bindViews attaches the adapter to the RecyclerView.
        offersAdapter.setItemListener(this);
        offersAdapter.setFeedEvent(this);

        // bindViews must come before setupToolbar, which uses the collapsingToolbar found there.
        bindViews();
        setupToolbar();

        // The animation plays until hideLoadingState runs, either when it finishes or when the
        // first showOffers or showError arrives; that method then hides its container and reveals
        // the switcher and header.
        showLoadingAnimation();

        presenter.loadOffers();
        presenter.loadChannel();
    }

    @Override
    protected void init() {
        // Builds this screen's component on top of the app component and fills the @Inject fields
        // declared above.
        DaggerChannelItemComponent.builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.attachView(this);
        presenter.detachView();
        // Re-enables both subscribe buttons each time the screen comes to the front.
        setSubscribeEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.destroy();
        presenter.attachView(null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu exists only for channels whose subscription can be edited, and exactly one of
        // its two items is visible, matching isSubscribed. showChannel calls invalidateOptionsMenu
        // so this runs again with the loaded data.
        if (channel != null && channel.isEditableSubscription()) {
            getMenuInflater().inflate(R2.menu.menu_channel, menu);
            menu.findItem(R2.id.menu_channel_subscribe).setVisible(!channel.isSubscribed());
            menu.findItem(R2.id.menu_channel_unsubscribe).setVisible(channel.isSubscribed());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        int id = item.getItemId();

        // Both items call the same toggle, so which item was tapped only decides which one is
        // shown.
        if (id == R2.id.menu_channel_subscribe) {
            presenter.toggleSubscription();
        } else if (id == R2.id.menu_channel_unsubscribe) {
            presenter.toggleSubscription();
        } else {
            // Other items fall back to the default handling and return its result.
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back behavior, including the slide-out transition.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so the exit uses these slide animations instead of the default
        // one.
        overridePendingTransition(R2.anim.offers_sdk_slide_in_left, R2.anim.offers_sdk_slide_out_right);
    }

    @Override
    public void showOffers(List<FeedItem> offers) {
        // Stops the startup animation if it is still playing, so data shows as soon as the first
        // page arrives.
        hideLoadingState();
        offersAdapter.setItems(offers);
        offersAdapter.notifyDataSetChanged();

        // If the last visible row is the adapter's last row, the user already sees the end, and no
        // scroll would follow to trigger the infinite scroll listener, so the next page is
        // requested at once. For example, with 4 rows and row 3 visible, 3 == 4 - 1, so loadOffers
        // runs.
        if (layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
            presenter.loadOffers();
        }
    }

    @Override
    public void showChannel(ChannelViewModel channel) {
        // Replaces the intent's copy so the menu and later calls see the loaded state.
        this.channel = channel;

        // An empty or null description hides the view entirely rather than leaving a blank line.
        if (!TextUtils.isEmpty(channel.getShortDescription())) {
            shortDescriptionText.setVisibility(View.VISIBLE);
            shortDescriptionText.setText(channel.getShortDescription());
        } else {
            shortDescriptionText.setVisibility(View.GONE);
        }

        // Colors are resolved again from the loaded channel, which replaces the intent's copy used
        // in setupToolbar.
        backgroundColor = ColorUtils.resolveColor(channel.getBgColor(), true, this);
        int textColor = ColorUtils.resolveColor(channel.getTextColor(), true, this);

        collapsingToolbar.setContentScrimColor(backgroundColor);
        collapsingToolbar.setBackgroundColor(backgroundColor);

        shortDescriptionText.setTextColor(textColor);
        subscribersText.setTextColor(textColor);
        underlineView.setBackgroundColor(textColor);
        // The divider uses the text color at 10% opacity.
        underlineView.setAlpha(0.1f);
        unsubscribeText.setTextColor(textColor);
        tickImage.setImageDrawable(DrawableUtils.tint(this, R2.drawable.ic_tick_white, textColor));

        // The pull-to-refresh spinner takes the channel's background color.
        swipeRefresh.setColorSchemeColors(backgroundColor);

        Glide.with(this)
                .load(channel.getIcon())
                .transform(new CircleTransform(this))
                .into(channelIcon);

        Glide.with(this)
                .load(channel.getBgImage())
                .into(channelImage);

        // Editable channels show exactly one of the subscribe and unsubscribe buttons, chosen by
        // isSubscribed, plus the subscriber count. Other channels hide all subscription controls
        // and the divider.
        if (channel.isEditableSubscription()) {
            if (channel.isSubscribed()) {
                subscribeButton.setVisibility(View.GONE);
                unsubscribeButton.setVisibility(View.VISIBLE);
            } else {
                subscribeButton.setVisibility(View.VISIBLE);
                unsubscribeButton.setVisibility(View.GONE);
            }

            // One listener serves both buttons: each tap asks the presenter to toggle, and the
            // button that was tapped carries no direction.
            View.OnClickListener subscribeListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.toggleSubscription();
                }
            };

            subscribeButton.setOnClickListener(subscribeListener);
            unsubscribeButton.setOnClickListener(subscribeListener);

            subscribersText.setText(SubscriberFormatter.formatCount(this, channel.getSubscribersCount()));

            setSubscribeEnabled(true);
        } else {
            subscribeButton.setVisibility(View.GONE);
            unsubscribeButton.setVisibility(View.GONE);
            subscribersText.setVisibility(View.GONE);
            underlineView.setVisibility(View.GONE);

            // With the subscription row gone, the description gets the size_16 dimension as its
            // top and bottom margins, while its left and right margins are kept.
            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) shortDescriptionText.getLayoutParams());
            layoutParams.setMargins(layoutParams.leftMargin, getResources().getDimensionPixelSize(R2.dimen.size_16), layoutParams.rightMargin, getResources().getDimensionPixelSize(R2.dimen.size_16));
        }

        // Makes onCreateOptionsMenu run again so the menu matches the new channel.
        invalidateOptionsMenu();
    }

    @Override
    public void onRefresh() {
        // The spinner keeps turning until hideRefresh is called.
        presenter.refresh();
    }

    @Override
    public void showError() {
        hideLoadingState();

        // The snackbar is anchored to the list. A retry footer is then appended, and onItemClick
        // reloads when the user taps it.
        Snackbar.make(recyclerView, R2.string.network_error, Snackbar.LENGTH_LONG).show();

        offersAdapter.addRetry();
    }

    @Override
    public void setSubscribeEnabled(boolean enabled) {
        unsubscribeButton.setEnabled(enabled);
        subscribeButton.setEnabled(enabled);
    }

    @Override
    public void setOffersLoading(boolean loading, int position) {
        offersAdapter.setFavorite(loading, position);
    }

    @Override
    public void showLoading() {
        // The switcher shows the child with this id; showContent switches back to the
        // swipe-refresh layout that holds the list.
        switcher.setDisplayedChildId(R2.id.pb_loading);
    }

    @Override
    public void showContent() {
        switcher.setDisplayedChildId(R2.id.swipe_refresh_layout);
    }

    @Override
    public void onItemMoved(FeedItem feedItem, int actionCode, int adapterPosition) {
        // Only offer rows may arrive here, because the cast throws ClassCastException for any
        // other FeedItem. Only the favorite action is handled.
        BaseOfferItem item = (BaseOfferItem) feedItem;

        if (actionCode == R2.id.image_favorite) {
            presenter.onFavoriteClick(item, adapterPosition);
        }
    }

    @Override
    public void onItemClick(FeedItem feedItem, int actionCode) {
        // 315 is the view kind of the retry footer
        if (feedItem.getViewKind() == 315){
            // Removes the retry footer before reloading, so it is not shown alongside the new
            // page.
            clearOffers();
            presenter.loadOffers();
        } else if (feedItem instanceof BaseOfferItem){
            BaseOfferItem item = (BaseOfferItem) feedItem;

            // The share icon goes to the presenter, and any other action code on an offer opens
            // the offer screen, tagged as coming from the channel screen. Items that are neither
            // the retry footer nor offers are ignored.
            if (actionCode == R2.id.image_share && actionCode != R2.id.image_favorite) {
                presenter.onShareClick(item);
            } else {
                OfferSDK.getInstance().openOfferBySource(this, item.getItemId(), OfferSDK.OfferSource.CHANNEL_SCREEN);
            }
        }
    }

    @Override
    protected void setTitle(String title) {
        // toolbar is null until setupToolbar runs, so calls made before that are dropped.
        if (toolbar != null) {
            toolbar.setTitle(HtmlUtils.applyTypefaceSpan(this, title));
        }
    }

    @Override
    protected void setSubtitle(String subtitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(HtmlUtils.applyTypefaceSpan(this, subtitle));
        }
    }

    private void setupToolbar() {
        // Requires channel to be non-null and bindViews to have run, because collapsingToolbar is
        // set there.
        backgroundColor = ColorUtils.resolveColor(channel.getBgColor(), true, this);
        int textColor = ColorUtils.resolveColor(channel.getTextColor(), true, this);

        toolbar = (CenteredToolbarWithoutSubtitle) findViewById(R2.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The action bar's own title is turned off; the title is set directly on the toolbar
            // below, with a typeface span.
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            // The up arrow is tinted with the text color so it stays visible on the channel's
            // background.
            supportActionBar.setHomeAsUpIndicator(DrawableUtils.tint(this, R2.drawable.ic_back_button, textColor));
        }

        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setTitleTextColor(textColor);
        toolbar.setTitle(HtmlUtils.applyTypefaceSpan(this, channel.getTitle()));

        // getOverflowIcon can return null when there is no overflow icon, so the tint is guarded.
        if (toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        }

        collapsingToolbar.setContentScrimColor(backgroundColor);
        collapsingToolbar.setBackgroundColor(backgroundColor);
    }

    private void bindViews() {
        // The list is set up first; the rest are plain view lookups.
        setupRecyclerView();

        channelIcon = (ImageView) findViewById(R2.id.image_channel_icon);
        channelImage = (ImageView) findViewById(R2.id.iv_channel_image);
        subscribersText = (TextView) findViewById(R2.id.text_channel_subscribers);
        underlineView = findViewById(R2.id.underline_view);
        shortDescriptionText = (TextView) findViewById(R2.id.tv_channel_short_description);
        subscribeButton = (TextView) findViewById(R2.id.tv_channel_subscribe);
        unsubscribeButton = (RelativeLayout) findViewById(R2.id.tv_channel_unsubscribe);
        unsubscribeText = (TextView) findViewById(R2.id.text_channel_unsubscribe);
        tickImage = (ImageView) findViewById(R2.id.image_channel_tick);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R2.id.layout_collapsing_toolbar);
        switcher = (Switcher) findViewById(R2.id.switcher);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R2.id.swipe_refresh_layout);
        // Swipe gestures call onRefresh on this activity.
        swipeRefresh.setOnRefreshListener(this);

        animationContainer = (FrameLayout) findViewById(R2.id.layout_animation);
        progressAnimation = (LottieAnimationView) findViewById(R2.id.animation_progress);
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R2.id.rv_list);
        recyclerView.setLayoutManager(layoutManager);
        // InfiniteScrollListener reports the list's edges to onReachedEnd and onReachedTop. The
        // two injected listeners run after it, in the order they are added.
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this));
        recyclerView.addOnScrollListener(offersScrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(offersAdapter);
    }


    @Override
    public void onReachedEnd() {
        // Posting moves the load out of the scroll callback, where RecyclerView rejects data
        // changes that loading may cause. While a retry footer is present, nothing loads
        // automatically; tapping the footer reloads instead.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!isOffersEmpty()) presenter.loadOffers();
            }
        });
    }

    @Override
    public void onReachedTop() { }

    @Override
    public void showFooterLoading() {
        offersAdapter.addProgress();
    }

    @Override
    public void hideFooterLoading() {
        offersAdapter.removeProgress();
    }

    @Override
    public void hideRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void clearOffers() {
        offersAdapter.removeRetry();
    }

    @Override
    public void showToast(String message) {
        ShareTextBuilder.showToast(this, message);
    }

    @Override
    public void scrollTo(int position) {
        // Tracks an OFFER_PREVIEW event for the offer at this position without moving the list;
        // rows that are not offers are skipped.
        FeedItem feedItem = offersAdapter.getItem(position);
        if (feedItem instanceof BaseOfferItem) {
            BaseOfferItem offerModel = ((BaseOfferItem) feedItem);

            analytics.track("OFFER_PREVIEW", new EventContext(OfferAnalyticsMapper.map(offerModel), OfferSDK.OfferSource.CHANNEL_SCREEN));
        }
    }

    public boolean isOffersEmpty() {
        // True while the adapter holds a retry footer, that is, after a load error until
        // clearOffers removes it.
        return offersAdapter.hasRetry();
    }

    private void showLoadingAnimation() {
        // The status bar stays gray while the animation plays; hideLoadingState switches it to the
        // channel's color.
        setStatusBarColor2(ContextCompat.getColor(this, R2.color.sdk_bg_gray));

        // When the animation finishes on its own, the screen is revealed even if no data has
        // arrived yet.
        AnimationEndListener animationEndListener = new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideLoadingState();
            }
        };
        progressAnimation.addAnimatorListener(animationEndListener);
        progressAnimation.playAnimation();
    }

    private void hideLoadingState() {
        // Each step checks the current state first, so repeated calls from the animation end,
        // showOffers and showError change nothing more.
        setStatusBarColor2(backgroundColor);

        if (progressAnimation.isAnimating()) progressAnimation.cancelAnimation();
        if (animationContainer.getVisibility() != View.GONE) animationContainer.setVisibility(View.GONE);
        if (switcher.getVisibility() != View.VISIBLE) switcher.setVisibility(View.VISIBLE);
        if (collapsingToolbar.getVisibility() != View.VISIBLE) collapsingToolbar.setVisibility(View.VISIBLE);
    }

    private void setStatusBarColor2(int color) {
        // Before Lollipop the status bar color is left untouched. Clearing the translucent flag
        // and enabling system bar backgrounds lets setStatusBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
