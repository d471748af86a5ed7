/*
 * Shows one channel's daily feed of offers in a grid list and is the view side of DailyContract.
 * onCreate reads the channel from the launching intent and passes it to the presenter. It then
 * wires the injected adapter, layout manager, decoration and scroll listeners into the
 * RecyclerView, styles the toolbar in the channel's colors, starts an intro animation and asks the
 * presenter to load. The presenter answers through the View2 methods, which replace the adapter
 * items, switch between the loader and the list, and show errors or messages. Adapter clicks come
 * back through onClick, which routes them by item kind and code to presenter actions or to
 * OfferSDK navigation.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import javax.inject.Inject;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.data.channel.entity.ChannelEntity;
import ru.brivarix.feed_sdk.data.channel.mapper.ChannelMapper;
import ru.brivarix.feed_sdk.presentation.BaseActivity;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.scroll.AnimationEndListener;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.channels.ChannelListConstants;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.text.TextPairItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.injection.DailyComponent;
import ru.brivarix.feed_sdk.presentation.screens.daily.widget.AnimatedDailyToolbar;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OfferClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OffersAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.widget.ScrollItemCallback;
import ru.brivarix.feed_sdk.presentation.widget.Switcher;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;
import ru.brivarix.feed_sdk.utils.HtmlUtils;
import ru.brivarix.feed_sdk.utils.ShareTextBuilder;

public class DailyActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener,
    ClickListener<BaseItem>,
    DailyContract.View2 {

    /**
     * Receives every loading request and user action from this screen, and reports back through
     * the View2 methods below.
     */
    @Inject
    DailyContract.Presenter presenter;

    @Inject
    OffersAdapter adapter;

    @Inject
    GridLayoutManager layoutManager;

    @Inject
    RecyclerView.ItemDecoration itemDecoration;

    @Inject
    RecyclerView.OnScrollListener scrollListener;

    /**
     * This listener is added after scrollListener in setupRecyclerView, so RecyclerView calls it
     * second on each scroll event.
     */
    @Inject
    RecyclerView.OnScrollListener pagingListener;

    @Inject
    OfferClickListener adapterListener;

    /**
     * Set as the adapter's listener in setupRecyclerView, before the adapter is attached to the
     * list.
     */
    @Inject
    ScrollItemCallback paginationHelper;

    private
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AnimatedDailyToolbar toolbar;
    private Switcher switcher;

    /**
     * Holds the intro animation. hideLoadingAnimation hides it once and then slides the toolbar
     * in.
     */
    private FrameLayout animationLayout;
    private LottieAnimationView progressAnimation;
    /**
     * Channel background color resolved in setupToolbar. hideLoadingAnimation later paints the
     * status bar with it, replacing the gray used during the intro.
     */
    private int backgroundColor;

    /**
     * Must arrive in the launching intent under ITEM_TAG (see createIntent), because setupToolbar
     * reads its colors and title without a null check.
     */
    private ChannelViewModel channel;

    /**
     * Creates intent for use activity.
     *
     * @param context context for intent.
     * @param channel channel to show.
     * @return created intent.
     */
    public static Intent createIntent(Context context, ChannelViewModel channel) {
        // The channel travels as an extra under ITEM_TAG, and onCreate reads it back with
        // getSerializable under the same key.
        Intent intent = new Intent(context, DailyActivity.class);
        intent.putExtra(ChannelListConstants.ITEM_TAG, channel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The @Inject fields are used from the next lines on, so injection through init() must
        // have happened by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_daily);
        if (getIntent().hasExtra(ChannelListConstants.ITEM_TAG)) {
            channel = (ChannelViewModel) getIntent().getExtras().getSerializable(ChannelListConstants.ITEM_TAG);
            presenter.setChannel(channel);
        }
        // Both listeners are set before initViews attaches the adapter to the RecyclerView.
        adapter.setClickListener(this);
        adapter.setAttachListener(adapterListener);

        // Order matters here. initViews finds the views that setupAnimation uses, and setupToolbar
        // sets toolbar and backgroundColor, which hideLoadingAnimation reads. Both must run before
        // loadData can deliver offers or an error.
        initViews();
        setupToolbar();
        setupAnimation();
        presenter.loadData();
    }

    @Override
    protected void init() {
        // Builds the screen's Dagger component on top of the app component and fills this
        // activity's @Inject fields.
        DailyComponent.builder()
                .component(getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.attachView(this);
        presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.destroy();
        presenter.attachView(null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back path, so both leave with the same slide transition.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish() so that the slide animations apply to leaving this screen.
        overridePendingTransition(R2.anim.offers_sdk_slide_in_left, R2.anim.offers_sdk_slide_out_right);
    }

    @Override
    public void showOffers(List<BaseItem> items) {
        // Ends the intro first, so the list is visible and the toolbar slides in when the items
        // arrive.
        hideLoadingAnimation();
        adapter.setItems(items);
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void showError() {
        // An error also ends the intro, so the screen does not stay on the animation when loading
        // fails.
        hideLoadingAnimation();
        Snackbar.make(recyclerView,
            R2.string.network_error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void setLoadingState(boolean isSubscribing, int position) {
        adapter.setHeaderSubscribed(isSubscribing, position);
    }

    @Override
    public void setEmptyState(boolean isError, int position) {
        adapter.setOfferFavorite(isError, position);
    }

    @Override
    public void showLoading() {
        // The switcher shows one child at a time, chosen by view id. showContent flips it back to
        // the swipe-refresh list.
        switcher.setDisplayedChildId(R2.id.pb_loading);
    }

    @Override
    public void showContent() {
        switcher.setDisplayedChildId(R2.id.swipe_refresh_layout);
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onClick(AdapterItem<BaseItem> entity, int viewType) {
        BaseItem item = entity.getItem();
        // Offer items are routed by the code from getSpanCount, and text pairs by the same code in
        // handleBannerClick. Any other item, or a code not listed, is ignored.
        if (item instanceof BaseOfferItem) {
            BaseOfferItem offerItem = (BaseOfferItem) entity.getItem();
            // item type codes of the clicked entry
            switch (entity.getSpanCount()) {
                case 420:
                    openOffer(offerItem);
                    break;
                case 500:
                    // The entry's span size is passed on as the position argument that the
                    // presenter receives.
                    handleSubscribe(viewType, offerItem, entity.getSpanSize());
                    break;
                case 400:
                case 510:
                case 515:
                    // Codes 400, 510 and 515 share one handler, which tells the control that was
                    // hit apart by viewType.
                    handleFavoriteOrShare(viewType, offerItem, entity.getSpanSize());
                    break;
            }
        } else if (item instanceof TextPairItem) {
            handleBannerClick(entity.getSpanCount(), (TextPairItem) item);
        }
    }

    @Override
    protected void setTitle(String title) {
        // toolbar is null until setupToolbar runs, so a title set earlier is dropped. Both setters
        // apply the same typeface span as the initial title.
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
        // Both colors are resolved with the same flag. The background is kept in a field so the
        // status bar can take it after the intro.
        backgroundColor = ColorUtils.resolveColor(channel.getBgColor(),
                true, this);
        @ColorInt int textColor = ColorUtils.resolveColor(channel.getTextColor(),
                true, this);

        toolbar = findViewById(R2.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The up arrow is tinted with the channel text color so that it matches the title on
            // the channel background.
            Drawable backArrow = DrawableUtils.getTintedDrawable(this,
                R2.drawable.ic_back_button, textColor);
            actionBar.setHomeAsUpIndicator(backArrow);
        }

        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setTitleTextColor(textColor);

        toolbar.setTitle(HtmlUtils.applyTypefaceSpan(this, channel.getTitle()));

        // getOverflowIcon may return null, so the tint is applied only when an icon exists.
        if (toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setColorFilter(textColor, PorterDuff.Mode
                .SRC_ATOP);
        }
    }

    private void initViews() {
        // setupRecyclerView runs first, so recyclerView exists before anything else refers to it.
        setupRecyclerView();
        switcher = findViewById(R2.id.switcher);
        swipeRefreshLayout = findViewById(R2.id.swipe_refresh_layout);
        // Pull-to-refresh calls onRefresh, which asks the presenter to refresh. The presenter
        // stops the spinner through hideRefreshing.
        swipeRefreshLayout.setOnRefreshListener(this);
        animationLayout = findViewById(R2.id.layout_animation);
        progressAnimation = findViewById(R2.id.animation_progress);
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R2.id.rv_list);
        adapter.setListener(paginationHelper);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(pagingListener);
        // Keeps up to 30 off-screen item views ready for reuse without rebinding, which trades
        // memory for smoother scrolling back.
        recyclerView.setItemViewCacheSize(30);
    }

    @Override
    public void showPagingLoader() {
        adapter.updateEmptyViews();
    }

    @Override
    public void hidePagingLoader() {
        adapter.hideBottomProgress();
    }

    @Override
    public void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessage(String message) {
        ShareTextBuilder.showToast(this, message);
    }

    private void handleSubscribe(int viewType, BaseOfferItem item, int position) {
        // Only the subscribe and unsubscribe buttons act. Both call the same presenter method with
        // the item's channel.
        if (viewType == R2.id.text_btn_subscribe || viewType ==
            R2.id.text_btn_unsubscribe) {
            presenter.subscribe(item.getChannelViewModel(), position);
        }
    }

    private void handleFavoriteOrShare(int viewType, BaseOfferItem item, int
        position) {
        // Favorite and share go to the presenter. A tap anywhere else on the item opens the offer
        // through OfferSDK, tagged with the DAILY_SCREEN source.
        if (viewType == R2.id.image_favorite) {
            presenter.toggleFavorite(item, position);
        } else if (viewType == R2.id.image_share) {
            presenter.shareOffer(item);
        } else {
            OfferSDK.getInstance().openOfferBySource(this, item.getInnerId(), OfferSDK.OfferSource.DAILY_SCREEN);
        }
    }

    private void openOffer(BaseOfferItem item) {
        // Tracks the open first. It then turns the item's view model into a channel with the
        // presentation ChannelMapper, spelled out in full because it shares its simple name with
        // the imported data one, and that channel into a ChannelEntity with the data ChannelMapper
        // before opening it.
        presenter.trackOfferOpen();
        ChannelEntity channelEntity = ChannelMapper.toChannelEntity(
            ru.brivarix.feed_sdk.presentation.screens.channel_item.mapper.ChannelMapper.toChannel(item.getChannelViewModel()));
        OfferSDK.getInstance().openChannel(this, channelEntity);
    }

    private void handleBannerClick(int type, TextPairItem item) {
        // Only code 520 reacts, by setting the presenter's title to the item's subtitle. Every
        // other code is ignored.
        if (type == 520) {
            presenter.setTitle(item.getSubtitle());
        }
    }

    private void setupAnimation() {
        // The status bar is gray while the intro plays, and hideLoadingAnimation swaps in the
        // channel color.
        setStatusBarColor(ContextCompat.getColor(this, R2.color.sdk_bg_gray));
        // If the animation reaches its end before offers or an error arrive, its end finishes the
        // intro the same way.
        AnimationEndListener listener = new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideLoadingAnimation();
            }
        };
        progressAnimation.addAnimatorListener(listener);
        progressAnimation.playAnimation();
    }

    private void hideLoadingAnimation() {
        setStatusBarColor(backgroundColor);
        // Cancels only a running animation. This method can run several times: on animation end,
        // on offers and on error.
        if (progressAnimation.isAnimating()) {
            progressAnimation.cancelAnimation();
        }
        // The toolbar, held above the window until then, slides in once loading ends: offers or an error that
        // come first cancel the intro, and a cancelled intro reports no end.
        if (animationLayout.getVisibility() != View.GONE) {
            animationLayout.setVisibility(View.GONE);
            toolbar.animateIn();
        }
        // Together with the check above, this makes repeated calls harmless: the toolbar animates
        // in once and the switcher is shown once.
        if (switcher.getVisibility() != View.VISIBLE) {
            switcher.setVisibility(View.VISIBLE);
        }
    }
}
