/*
 * Runs the detail screen for one offer as an activity. It shows a RecyclerView of feed items under
 * a header that is either an image or a solid colour, with a toolbar that reacts to scrolling. The
 * injected presenter pushes data into the screen through the view callbacks, and user clicks, menu
 * picks, results from started activities and permission answers are passed back to it. The screen
 * also sends tracks to the playback service through the PlayerClient base and reflects playback
 * state in the list. Shared state ties the callbacks together: offerViewModel is set by
 * showChannelOffer, the handler exists from onResume to onPause, and isResumed gates item clicks.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import org.joda.time.Seconds;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.data.network.ValidatedStringObservable;
import ru.brivarix.feed_sdk.player.client.PlayerClient;
import ru.brivarix.feed_sdk.player.model.Track;
import ru.brivarix.feed_sdk.player.playback.PlaybackState;
import ru.brivarix.feed_sdk.presentation.Mapper;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.model.ItemListener;
import ru.brivarix.feed_sdk.presentation.model.OfferItemEvent;
import ru.brivarix.feed_sdk.presentation.model.RefreshEvent;
import ru.brivarix.feed_sdk.presentation.scroll.AnchorVisibilityListener;
import ru.brivarix.feed_sdk.presentation.scroll.AnimationEndListener;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelItemExtras;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.comments.CommentsListActivity;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackAnswersActivity;
import ru.brivarix.feed_sdk.presentation.screens.feedback.FeedbackResultActivity;
import ru.brivarix.feed_sdk.presentation.screens.link.CustomTabsHelper;
import ru.brivarix.feed_sdk.presentation.screens.link.LinkActivityLauncher;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.ItemFactory;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.RedirectDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.VideoItemDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.AudioTrackItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.LabelItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.OfferItemAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.di.DaggerOfferItemComponent;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.DataOfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.ExternalPromoCodeViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.RedirectViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.FullscreenVideoActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoInfo;
import ru.brivarix.feed_sdk.presentation.widget.CenteredToolbar;
import ru.brivarix.feed_sdk.presentation.widget.ScrimInsetsFrameLayout;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;
import ru.brivarix.feed_sdk.utils.ShareTextBuilder;
import ru.brivarix.feed_sdk.utils.SubscriberFormatter;
import ru.brivarix.feed_sdk.utils.TouchUtils;
import ru.brivarix.feed_sdk.utils.UrlHandler;
import ru.brivarix.sdk.DeepLinks;

public class OfferItemActivity extends PlayerClient implements ItemListener, RefreshEvent, OfferItemEvent,
        AnchorVisibilityListener.AnchorVisibilityCallback, OfferItemContract.View2 {
    /**
     * Seconds.ONE.getSeconds() is 1, and showEmpty passes it to Handler.postDelayed, which reads
     * it as milliseconds. So the progress fade is posted 1 ms later.
     */
    private static final long HIDE_DELAY = Seconds.ONE.getSeconds();

    /**
     * Filled by injection in init(). The fields without a private modifier are the injection
     * targets, and onCreate uses them right after super.onCreate, so they must already be set by
     * then.
     */
    OfferItemContract.Presenter presenter;
    OfferItemAdapter adapter;
    ItemFactory holderFactories;
    CustomTabsHelper linkController;
    Mapper<Track, AudioTrackItem> trackMapper;
    /**
     * Holds the server URL that the dialog in showContent reads as its prefill and overwrites with
     * what the user types.
     */
    ValidatedStringObservable urlSettings;


    private ImageView headerImage;
    private CenteredToolbar toolbar;
    private LottieAnimationView positiveTapAnimation;
    private LottieAnimationView loaderAnimation;
    private RecyclerView recyclerView;
    private FrameLayout progressLayout;
    private AnchorVisibilityListener stickyLinkView;
    private FrameLayout stickyContainer;
    private ScrimInsetsFrameLayout insetsLayout;
    private HeaderScrollListener headerScrollListener;
    private ToolbarScrollListener toolbarScrollListener;
    private ViewGroup rootContent;
    private ViewGroup fakeToolbarLayout;
    private ImageView backFakeButton;

    /**
     * Created fresh in each onResume and cleared in onPause, so showEmpty must only be called
     * between those two; a posted hideProgressTask is dropped if the screen pauses first.
     */
    private Handler handler;
    /**
     * Set by showChannelOffer and stays null until then. onCreateOptionsMenu checks for null;
     * showChannel, showVideoInfo and hideRetry dereference it or pass it on without a check.
     */
    private OfferViewModel offerViewModel;

    /**
     * True only between onResume and onPause. onItemClick ignores clicks while it is false.
     */
    private boolean isResumed;

    /**
     * The source is stored under the literal key "source", which onCreate reads back with
     * getSerializableExtra. So both sides must keep the same key and a Serializable source type.
     */
    public static Intent createIntent(Context context, String offerId, OfferSDK.OfferSource source) {
        Intent intent = new Intent(context, OfferItemActivity.class);
        intent.putExtra(OfferItemExtras.KEY_OFFER_ID, offerId);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * SINGLE_TOP together with CLEAR_TOP brings an existing instance of this activity to the front
     * and finishes the activities above it. No offer id is added, so onCreate only gets a title if
     * the instance is created anew with a deep link.
     */
    public static Intent createClearTopIntent(Context context) {
        Intent intent = new Intent(context, OfferItemActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * On API levels above KITKAT the layout extends under the status bar; the insets callback in
     * bindViews then pads the content back down. Views are bound and the toolbar is set up before
     * the presenter is called, so anything the presenter shows already has targets. A deep link id
     * takes precedence over the offer id extra as the value passed to presenter.setTitle; if both
     * are empty, setTitle is not called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_offer_details);

        bindViews();
        setupActionBar();

        presenter.setSource((OfferSDK.OfferSource)getIntent().getSerializableExtra("source"));
        presenter.onResume();

        String title;
        final Intent intent = getIntent();
        if (DeepLinks.hasDeepLink(intent)) {
            title = DeepLinks.getDeepLinkId(intent);
        } else {
            title = intent.getStringExtra(OfferItemExtras.KEY_OFFER_ID);
        }

        if (!TextUtils.isEmpty(title)) {
            presenter.setTitle(title);
        }

        adapter.setItemListener(this);
        adapter.setFeedEvent(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the component from the base class's app component and injects the fields marked
     * above.
     */
    @Override
    protected void init() {
        DaggerOfferItemComponent.builder().appComponent(getAppComponent()).build().inject(this);
    }

    /**
     * Pairs with unbindService in onStop, so the link helper's service connection lives from start
     * to stop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        linkController.bindService(this);
    }

    /**
     * A new Handler is made on every resume because onPause drops all pending callbacks. Presenter
     * calls run in this order: attach the view, detach it, attach the context, then onResume and
     * dislike. The tap animation is hidden in case it was left visible when the screen paused.
     * isResumed is set last.
     */
    @Override
    protected void onResume() {
        super.onResume();

        handler = new Handler();
        presenter.attachView(this);
        presenter.detachView();
        presenter.attachContext(this);
        presenter.onResume();
        presenter.dislike();
        positiveTapAnimation.setVisibility(View.GONE);

        isResumed = true;
    }

    /**
     * Clears the presenter's view reference and all handler callbacks, so delayed tasks and
     * presenter callbacks do not reach a paused screen. isResumed becomes false so later item
     * clicks are ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();

        presenter.close();
        presenter.destroy();
        presenter.attachView(null);
        handler.removeCallbacksAndMessages(null);

        isResumed = false;

        TouchUtils.simulateTouch(recyclerView);
    }

    /**
     * Unbinds before super.onStop, mirroring the bind in onStart.
     */
    @Override
    protected void onStop() {
        linkController.unbindService(this);
        presenter.forward();
        super.onStop();
    }

    /**
     * The menu is inflated only when an offer with a channel is loaded and that channel allows
     * editing its subscription. Exactly one of subscribe or unsubscribe is visible, based on
     * channel.isSubscribed(). Otherwise the default menu handling applies. showChannelOffer and
     * showChannel call invalidateOptionsMenu so this runs again with new data.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (offerViewModel != null && offerViewModel.getData().getChannel() != null &&
                offerViewModel.getData().getChannel().isEditableSubscription()) {
            getMenuInflater().inflate(R.menu.menu_offer_details, menu);
            ChannelViewModel channel = offerViewModel.getData().getChannel();
            menu.findItem(R.id.menu_offer_details_subscribe).setVisible(!channel.isSubscribed());
            menu.findItem(R.id.menu_offer_details_unsubscribe).setVisible(channel.isSubscribed());
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    /**
     * Both the subscribe and the unsubscribe item call presenter.onStart(); other items go to the
     * default handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_offer_details_subscribe) {
            presenter.onStart();
        } else if (id == R.id.menu_offer_details_unsubscribe) {
            presenter.onStart();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Routes the toolbar Up button through onBackPressed so the same result intent is returned.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Returns the presenter's playing flag, position and fullscreen flag as RESULT_OK under the
     * channel screen's extra keys, then finishes with a slide-out transition.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(ChannelItemExtras.KEY_IS_PLAYING, presenter.isPlaying());
        intent.putExtra(ChannelItemExtras.KEY_POSITION, presenter.getPosition());
        intent.putExtra(ChannelItemExtras.KEY_IS_FULLSCREEN, presenter.isFullscreen());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.offers_sdk_slide_in_left, R.anim.offers_sdk_slide_out_right);
    }

    /**
     * Stores the model first so the menu rebuilt by invalidateOptionsMenu can see the channel.
     * With no background image URL, the header image is hidden and the toolbar and status-bar
     * scrim take the parsed background colour and the offer's text colour. With an image, the
     * toolbar is tinted white and the image loads with a tinted triangle used as both placeholder
     * and error drawable. The header also gets overscroll zoom and the two scroll listeners.
     */
    @Override
    public void showChannelOffer(ChannelViewModel channel, OfferViewModel offerViewModel, List<FeedItem> items) {
        this.offerViewModel = offerViewModel;
        adapter.updateItems(items);

        bindChannel(channel);

        int headerColorValue = ColorUtils.parseColor(offerViewModel.getData().getBgColor(), true, this);

        if (TextUtils.isEmpty(offerViewModel.getData().getBgImageUrl())) {
            headerImage.setVisibility(View.GONE);
            toolbar.setBackgroundColor(headerColorValue);
            insetsLayout.setStatusBarScrimColor(headerColorValue);

            int textColor = ColorUtils.parseRawColor(offerViewModel.getData().getTextColor(), false);
            tintToolbar(textColor);
        } else {
            headerImage.setVisibility(View.VISIBLE);
            tintToolbar(ContextCompat.getColor(this, R.color.sdk_white));

            Drawable placeholder = DrawableUtils.createTintedDrawable(this, R.drawable.bg_triangle, headerColorValue);
            Glide.with(this)
                    .load(offerViewModel.getData().getBgImageUrl())
                    .placeholder(placeholder)
                    .error(placeholder)
                    .crossFade(R.anim.offers_sdk_bazie_image_cross_fade, 400)
                    .into(headerImage);

            // Attaches a bounce effect to the list, and its overscroll distance drives
            // HeaderZoomListener. A new decorator is created on each call of this branch.
            new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView)).setOverScrollUpdateListener(new HeaderZoomListener(headerImage));

            // The null checks add each scroll listener once, however often the presenter calls
            // showChannelOffer. ToolbarScrollListener keeps the header colour from its first
            // creation.
            if (headerScrollListener == null) {
                headerScrollListener = new HeaderScrollListener(headerImage);
                recyclerView.addOnScrollListener(headerScrollListener);
            }

            if (toolbarScrollListener == null) {
                toolbarScrollListener =
                        new ToolbarScrollListener(this, headerColorValue, toolbar, insetsLayout);
                recyclerView.addOnScrollListener(toolbarScrollListener);
            }
        }
        invalidateOptionsMenu();
    }

    /**
     * Shows an indefinite network-error snackbar; its retry action calls presenter.setTitle again
     * with the same title value.
     */
    @Override
    public void showTitle(String title) {
        Snackbar.make(progressLayout, R.string.network_error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.setTitle(title);
                    }
                }).show();
    }

    /**
     * Writes the new channel into the stored offer model and rebinds the title and subscriber
     * count. It also rebuilds the menu so the subscribe/unsubscribe visibility follows
     * channel.isSubscribed(). Requires showChannelOffer to have run first.
     */
    @Override
    public void showChannel(ChannelViewModel channel) {
        offerViewModel.getData().setChannel(channel);
        invalidateOptionsMenu();
        bindChannel(channel);
        adapter.notifySubscriptionChanged();
    }

    /**
     * Forwards the flag to the adapter's setSubscribed.
     */
    @Override
    public void setLoading(boolean loading) {
        adapter.setSubscribed(loading);
    }

    /**
     * Forwards the flag to the adapter's setFavorite.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        adapter.setFavorite(refreshing);
    }

    /**
     * Makes the progress overlay visible and starts the loader animation.
     */
    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        loaderAnimation.playAnimation();
    }

    /**
     * Schedules hideProgressTask after HIDE_DELAY on the handler from onResume.
     */
    @Override
    public void showEmpty() {
        handler.postDelayed(hideProgressTask, HIDE_DELAY);
    }

    @Override
    public void showVideo(VideoInfo videoInfo) {
        adapter.notifyPlayVideo(videoInfo);
    }

    @Override
    public void showVideoPreview(VideoInfo videoInfo) {
        adapter.notifyResumeVideo(videoInfo);
    }

    /**
     * Request code 321 pairs with the branch in onActivityResult. The cast requires the injected
     * presenter to be an OfferPresenter.
     */
    @Override
    public void showVideoInfo(VideoInfo videoInfo) {
        startActivityForResult(FullscreenVideoActivity
                .createIntent(this, videoInfo, offerViewModel, ((OfferPresenter)presenter).getOfferSource()), 321);
    }

    /**
     * Picks the target per link type. For a plain external link the redirect URL itself is
     * checked. For a dynamic external link the promo code is checked instead, and either is kept
     * only if URLUtil accepts it. Deep links take the same url-or-code choice. A code the app does
     * not treat as internal is replaced by the Android type link, parsed into an Intent and
     * started directly, and the method returns. An internal link keeps the redirect URL only if it
     * is valid. Every other case clears the URL. A non-empty result opens in a custom tab coloured
     * and titled from the channel.
     */
    @Override
    public void showDataOffer(DataOfferViewModel dataOffer) {
        RedirectViewModel redirect = dataOffer.getRedirectViewModel();
        String url = redirect.getUrl();
        final ExternalPromoCodeViewModel externalPromoCode = redirect.getExternalPromoCodeViewModel();
        String code = null;
        if (externalPromoCode != null) {
            code = externalPromoCode.getCode();
        }

        final boolean isExternal = redirect.isExternalLink();
        final boolean isDynamicExternal = redirect.isDynamicExternalLink();
        final boolean isDeepLink = redirect.isDeepLink();
        final boolean isDynamicDeepLink = redirect.isDynamicDeepLink();
        final boolean isInternal = redirect.isInternalLink();
        try {
            if (isExternal || isDynamicExternal) {
                if (isExternal) {
                    code = url;
                }
                url = URLUtil.isValidUrl(code) ? code : null;
            } else if (isDeepLink || isDynamicDeepLink) {
                if (isDeepLink) {
                    code = url;
                }
                if (code != null) {
                    if (!UrlHandler.isInternalUrl(this, code)) {
                        code = redirect.getTypeLinkAndroid();
                    }
                    // The component and selector are cleared so the system resolves the intent
                    // from its data and action instead of a named component. The four
                    // grant-URI-permission flags are masked off so the launched activity receives
                    // no URI permissions through this intent.
                    final Intent intent = Intent.parseUri(code, 0);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    startActivity(intent);
                    return;
                }
                // Reached only for a deep link with a null code, for example a dynamic deep link
                // without a promo code, so nothing is opened.
                url = null;
            } else if (isInternal) {
                url = URLUtil.isValidUrl(url) ? url : null;
            } else {
                url = null;
            }
            if (!TextUtils.isEmpty(url)) {
                final ChannelViewModel channelModel = dataOffer.getChannel();
                final String channelBgColor = channelModel.getBgColor();
                final String channelTitle = channelModel.getTitle();

                android.support.customtabs.CustomTabsIntent.Builder builder = new android.support.customtabs.CustomTabsIntent.Builder();
                builder.setToolbarColor(ColorUtils.parseColor(channelBgColor, true, this));
                builder.setShowTitle(true);
                CustomTabsHelper.openCustomTab(this, builder.build(),
                        Uri.parse(url), channelBgColor, channelTitle, new LinkActivityLauncher());
            }
        } catch (Exception e) {
            Log.w(tag, "Failed to open url.", e);
        }
    }

    /**
     * Clicks are ignored while paused. The item's view kind selects the presenter call. Kind 100
     * items are cast to AudioTrackItem and kind 170 items to LabelItem, so the adapter must only
     * report those kinds for those classes. Kinds 125 and 193 also check which child view was
     * clicked, and a click on any other child does nothing. Unlisted kinds are ignored.
     */
    @Override
    public void onItemClick(FeedItem item, int viewID) {
        if (!isResumed) {
            return;
        }

        switch (item.getViewKind()) {
            case 100:
                presenter.playAudioTrack((AudioTrackItem) item);
                break;
            case 110:
            case 115:
            case 120:
                presenter.like();
                break;
            case 170:
                String label = ((LabelItem) item).getText();
                presenter.openUrl(label);
                break;
            case 125:
                // A click on the fullscreen control calls presenter.onStop, while a click on the
                // play icon calls toggleFullscreen.
                if (viewID == R.id.sdk_exo_fullscreen) {
                    presenter.onStop();
                } else if (viewID == R.id.iv_play) {
                    presenter.toggleFullscreen();
                }
                break;
            case 135:
            case 175:
            case 176:
                presenter.onDestroy();
                break;
            case 165:
                showImageOptions();
                break;
            case 192:
                presenter.onStart();
                break;
            case 193:
                if (viewID == R.id.layout_favorite) {
                    presenter.onPause();
                } else if (viewID == R.id.layout_share) {
                    presenter.openChannel();
                }
                break;
            case 215:
                setupPositiveTapAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemMoved(FeedItem item, int fromPosition, int toPosition) {
    }

    /**
     * Refresh requests from the adapter are forwarded to presenter.unmute.
     */
    @Override
    public void refresh() {
        presenter.unmute();
    }

    /**
     * The three video-holder callbacks map to presenter.retry, skip and showProgress; the holder
     * argument itself is not used.
     */
    @Override
    public void open(VideoItemDelegate videoHolder) {
        presenter.retry();
    }

    @Override
    public void close(VideoItemDelegate videoHolder) {
        presenter.skip();
    }

    @Override
    public void openAt(VideoItemDelegate videoHolder, int position) {
        presenter.showProgress(position);
    }

    /**
     * The subscriber count subtitle is set only for channels with an editable subscription.
     * Otherwise any earlier subtitle is left as it was.
     */
    private void bindChannel(ChannelViewModel channelModel) {
        setTitle(channelModel.getTitle());

        if (channelModel.isEditableSubscription()) {
            setSubtitle(SubscriberFormatter.formatCount(this, channelModel.getSubscribersCount()));
        }
    }

    /**
     * Shows the home/up arrow, whose presses end up in onSupportNavigateUp.
     */
    private void setupActionBar() {
        setSupportActionBar(toolbar);
        ActionBar getActionBar = getSupportActionBar();
        if (getActionBar != null) {
            getActionBar.setDisplayShowHomeEnabled(true);
            getActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Binds all views used later; it must run after setContentView and before any presenter
     * callback.
     */
    private void bindViews() {
        //header
        backFakeButton = (ImageView) findViewById(R.id.image_btn_back_fake);
        fakeToolbarLayout = (ViewGroup) findViewById(R.id.layout_fake_toolbar);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        progressLayout = (FrameLayout) findViewById(R.id.layout_progress);
        stickyContainer = (FrameLayout) findViewById(R.id.layout_sticky_view_container);

        toolbar = (CenteredToolbar) findViewById(R.id.toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_detail_items);
        positiveTapAnimation = (LottieAnimationView) findViewById(R.id.animation_positive_tap);
        loaderAnimation = (LottieAnimationView) findViewById(R.id.animation_loader);
        rootContent = (ViewGroup) findViewById(R.id.layout_root_content);
        insetsLayout = (ScrimInsetsFrameLayout) findViewById(R.id.layout_root_insets);
        // The content and the fake toolbar are padded by the top inset because onCreate lets the
        // layout extend under the status bar on these API levels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            insetsLayout.setOnInsetsCallback(new ScrimInsetsFrameLayout.OnInsetsCallback() {
                @Override
                public void onInsetsChanged(Rect insets) {
                    rootContent.setPadding(0, insets.top, 0, 0);
                    fakeToolbarLayout.setPadding(0, insets.top, 0, 0);
                }
            });
        }
        backFakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Applies one colour to the title, subtitle, back arrow and overflow icon. The overflow icon
     * may be null when the menu was not inflated, so it is tinted only if present.
     */
    private void tintToolbar(int headerTextColorValue) {
        if (toolbar != null) {
            toolbar.setTitleTextColor(headerTextColorValue);
            toolbar.setSubtitleTextColor(headerTextColorValue);
            toolbar.setNavigationIcon(DrawableUtils.getTintedDrawable(this, R.drawable.ic_back_button, headerTextColorValue));

            Drawable overflowIconDrawable = toolbar.getOverflowIcon();
            if (overflowIconDrawable != null) {
                Drawable overflowDrawable = DrawableUtils.tintDrawable(overflowIconDrawable, headerTextColorValue);
                toolbar.setOverflowIcon(overflowDrawable);
            }
        }
    }

    /**
     * Only a RESULT_OK for request code 321 from showVideoInfo is acted on. It marks playback as
     * playing, and if the fullscreen screen returned a VideoInfo, plays it and calls
     * presenter.rewind. Other codes or cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 321) {
            presenter.setPlaying(true);
            if (data != null && data.hasExtra(VideoInfo.KEY_VIDEO_INFO)) {
                VideoInfo videoInfo = (VideoInfo) data.getSerializableExtra(VideoInfo.KEY_VIDEO_INFO);
                if (videoInfo != null) {
                    presenter.playVideo(videoInfo);
                    presenter.rewind();
                }
            }
        }
    }

    /**
     * Opens a text-input dialog prefilled with the current server URL; confirming stores the
     * entered text in urlSettings. Input type 1 is InputType.TYPE_CLASS_TEXT.
     */
    @Override
    public void showContent() {
        new MaterialDialog.Builder(this)
                .title(R.string.set_server_url)
                .inputType(1)
                .input(getString(R.string.set_server_url_hint),
                        urlSettings.getValue(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                urlSettings.setValue(input.toString());
                            }
                        })
                .negativeText(R.string.dialog_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Formats the given code into the copied-to-clipboard message and shows it briefly.
     */
    @Override
    public void showSubtitle(String input) {
        String message = getString(R.string.promocode_copied_to_clipboard, input);
        Snackbar.make(progressLayout, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Builds the sticky copy of the redirect link only once, while stickyLinkView is null. It
     * binds the redirect delegate for the item's kind into a holder made from the sticky
     * container, as a one-item list at position 0. The link text's top margin is removed and the
     * top view is hidden. The anchor listener then toggles the container's visibility as the list
     * scrolls. The delegate lookup is cast to RedirectDelegate, so the item must be of a redirect
     * kind.
     */
    @Override
    public void showItem(AdapterItemBase item) {
        if (stickyLinkView == null) {
            stickyContainer.setVisibility(View.VISIBLE);
            View linkTextView = stickyContainer.findViewById(R.id.text_link);
            stickyLinkView = new AnchorVisibilityListener(this, linkTextView, stickyContainer.getHeight());
            recyclerView.addOnScrollListener(stickyLinkView);

            final RedirectDelegate deleagte = (RedirectDelegate) holderFactories.getDelegate(item.getViewKind());
            RedirectDelegate.RedirectViewHolder holder = new RedirectDelegate.RedirectViewHolder(stickyContainer);
            List<FeedItem> models = new ArrayList<>();
            models.add(item);
            deleagte.setItemListener(this);
            deleagte.bindViewHolder(models, 0, holder);

            ViewGroup.MarginLayoutParams marginsLayoutParams = (ViewGroup.MarginLayoutParams) linkTextView.getLayoutParams();
            marginsLayoutParams.setMargins(marginsLayoutParams.leftMargin, 0, marginsLayoutParams.rightMargin, marginsLayoutParams.bottomMargin);

            stickyContainer.findViewById(R.id.view_top).setVisibility(View.GONE);
        }
    }

    @Override
    public void hideContent() {
        Snackbar.make(progressLayout, R.string.network_error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showCoverShared() {
        Snackbar.make(progressLayout, R.string.img_copied_to_clipboard, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Unlike hideProgressTask, this switches the overlay immediately, with no fade.
     */
    @Override
    public void setProgressVisible(boolean progressVisible) {
        progressLayout.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the same image-copied message as showCoverShared.
     */
    @Override
    public void hideError() {
        Snackbar.make(progressLayout, R.string.img_copied_to_clipboard, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String message) {
        ShareTextBuilder.shareText(this, message);
    }

    /**
     * Maps each item to a Track in list order and sends the whole array as a playlist through the
     * base class. An empty list sends an empty array.
     */
    @Override
    public void showAudioTracks(List<AudioTrackItem> audioTrackItems) {
        Track[] track = new Track[audioTrackItems.size()];
        for (int i = 0; i < audioTrackItems.size(); i++) {
            AudioTrackItem item = audioTrackItems.get(i);
            track[i] = trackMapper.mapItem(item);
        }
        sendPlaylist(track);
    }

    @Override
    public void showAudioTrack(AudioTrackItem item) {
        sendTrack(trackMapper.mapItem(item));
    }

    /**
     * Asks the base class to connect to the playback service again.
     */
    @Override
    public void showRetry() {
        connectToService();
    }

    /**
     * Updates every audio item, kind 100, in the adapter. If the state has no track, or the item's
     * id matches the playing track, state 3 marks it playing, states 1 and 2 mark it stopped, and
     * any other state leaves it unchanged. Items with a different id are always marked stopped. A
     * null state changes nothing. Otherwise the whole list is redrawn.
     */
    @Override
    protected void updatePlaybackState(PlaybackState state) {
        if (state != null) {
            final Track currentPlayingTrack = state.getTrack();
            final int playbackState = state.getState();

            for (FeedItem item : adapter.getItems()) {
                if (item.getViewKind() == 100) {
                    AudioTrackItem track = (AudioTrackItem) item;
                    if (currentPlayingTrack == null || track.getTrackId().equals(currentPlayingTrack.getTrackId())) {
                        switch (playbackState) {
                            case 3:
                                track.setPlaying(true);
                                break;
                            case 2:
                            case 1:
                                track.setPlaying(false);
                                break;
                        }
                    } else {
                        track.setPlaying(false);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * When the top anchor is visible the sticky bar is hidden. Otherwise it is shown only when the
     * bottom anchor is visible, and with neither visible it keeps its current state. The checks
     * skip setVisibility when nothing would change.
     */
    @Override
    public void onAnchorVisibilityChanged(boolean isAnchorTopVisible, boolean isAnchorBottomVisible) {
        if (isAnchorTopVisible) {
            if (stickyContainer.getVisibility() != View.INVISIBLE) {
                stickyContainer.setVisibility(View.INVISIBLE);
            }
        } else if (isAnchorBottomVisible) {
            if (stickyContainer.getVisibility() != View.VISIBLE) {
                stickyContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The list order of R.array.image_options decides the action: 0 saves, 1 shares the image, 2
     * calls presenter.share.
     */
    private void showImageOptions() {
        new MaterialDialog.Builder(this)
                .items(R.array.image_options)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            saveImage();
                        } else if (position == 1) {
                            shareImage();
                        } else if (position == 2) {
                            presenter.share();
                        }
                    }
                })
                .autoDismiss(true)
                .show();
    }

    /**
     * Opens the comments screen for the loaded offer; requires showChannelOffer to have run.
     */
    @Override
    public void hideRetry() {
        startActivity(CommentsListActivity.createIntent(this, offerViewModel, ((OfferPresenter)presenter).getOfferSource()));
    }

    /**
     * Logs and toasts the feedback error text; the activity is not finished here.
     */
    @Override
    public void finishView() {
        Log.e(tag, getString(R.string.feedback_error));
        Toast.makeText(this, getString(R.string.feedback_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Both feedback screens start with request code 542, which onActivityResult does not act on.
     */
    @Override
    public void showFeedbackAnswers(OfferViewModel offerViewModel) {
        startActivityForResult(FeedbackAnswersActivity.createIntent(this, offerViewModel), 542);
    }

    @Override
    public void showFeedbackResult(boolean isPositive) {
        startActivityForResult(FeedbackResultActivity.createIntent(this, isPositive), 542);
    }

    /**
     * Scrolls to the last adapter position, then plays the tap animation. The end listener removes
     * itself before calling presenter.mute, so a later play does not stack listeners or call mute
     * twice.
     */
    private void setupPositiveTapAnimation() {
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);

        positiveTapAnimation.setVisibility(View.VISIBLE);
        positiveTapAnimation.addAnimatorListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                positiveTapAnimation.removeAnimatorListener(this);
                presenter.mute();
            }
        });
        positiveTapAnimation.playAnimation();
    }

    /**
     * Fades the overlay to transparent and sets it to GONE only when the fade ends. The loader
     * animation is cancelled right away, without waiting for the fade.
     */
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            progressLayout.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressLayout.setVisibility(View.GONE);
                }
            });
            loaderAnimation.cancelAnimation();
        }
    };

    /**
     * With write access already granted it calls presenter.seekToStart. Otherwise it asks for the
     * permission with code 789, which onRequestPermissionsResult then handles.
     */
    private void saveImage() {
        // Проверяем доступ к данным
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            presenter.seekToStart();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 789);
        }
    }

    /**
     * Needs both write and read access to call presenter.bindCover with the header image.
     * Otherwise it requests both with code 799.
     */
    private void shareImage() {
        // Проверяем доступ к данным
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            presenter.bindCover(headerImage);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 799);
        }
    }

    /**
     * Each request code repeats its action after the presenter gets this context again, and a
     * denial shows a snackbar. Only the first grant result is checked, which for 799 is the write
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 789:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.attachContext(this);
                    presenter.seekToStart();
                } else {
                    Snackbar.make(progressLayout, R.string.permission_not_granted, Snackbar.LENGTH_LONG).show();
                }
                break;
            case 799:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.attachContext(this);
                    presenter.bindCover(headerImage);
                } else {
                    Snackbar.make(progressLayout, R.string.permission_not_granted, Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Scrolls the header content by how far the first list item has moved up, so the header moves
     * with the list. Once the first item is off screen it holds at the size_302 dimension. For
     * example, a first child with top -120 gives scrollTo(0, 120).
     */
    private class HeaderScrollListener extends RecyclerView.OnScrollListener {
        private int parallaxThreshold;
        private View headerView;

        HeaderScrollListener(View headerView) {
            this.headerView = headerView;
            parallaxThreshold = headerView.getResources().getDimensionPixelSize(R.dimen.size_302);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int top = 0;
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            if (position == 0) {
                View firstItem = recyclerView.getChildAt(0);
                if (firstItem != null) {
                    top = Math.abs(firstItem.getTop());
                }
            }

            int parallaxValue = position != 0 ? parallaxThreshold : top;
            headerView.scrollTo(0, parallaxValue);
        }
    }

    /**
     * Fades the toolbar and status-bar scrim from the base scrim colour to the header colour as
     * the list scrolls.
     */
    private class ToolbarScrollListener extends RecyclerView.OnScrollListener {
        private int parallaxThreshold;

        /**
         * Sums every dy received; it is used only when the first item is no longer visible.
         */
        private int scrolledDistance;
        private int scrimColor;
        private int scrimAlpha;
        private int headerColorValue;
        private Toolbar toolbar;
        private ScrimInsetsFrameLayout insetsLayout;

        ToolbarScrollListener(Context context, int headerColorValue, Toolbar toolbar,
                ScrimInsetsFrameLayout insetsLayout) {
            parallaxThreshold = context.getResources().getDimensionPixelSize(R.dimen.size_302);
            scrimColor = ContextCompat.getColor(context, R.color.sdk_black_opacity_8);
            scrimAlpha = Color.alpha(scrimColor);
            this.headerColorValue = headerColorValue;
            this.toolbar = toolbar;
            this.insetsLayout = insetsLayout;
        }

        /**
         * The scroll distance comes from the first child's top while item 0 is visible, and from
         * the running sum otherwise. It is capped at the threshold and turned into a 0–255 alpha
         * with integer percent steps. The alpha is never lower than the base scrim alpha. For
         * example, with a 600 px threshold and 150 px scrolled: 150*100/600 = 25, then 25*255/100
         * = 63. At distance 0 the plain scrim colour is used instead.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrolledDistance += dy;

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = linearLayoutManager.findFirstVisibleItemPosition();

            int shiftedScrolledDistance;
            if (position == 0) {
                View firstItem = recyclerView.getChildAt(0);
                if (firstItem != null) {
                    shiftedScrolledDistance = Math.abs(firstItem.getTop());
                } else {
                    shiftedScrolledDistance = 0;
                }
            } else {
                shiftedScrolledDistance = scrolledDistance;
            }

            int newScrimAlpha = Math.min(shiftedScrolledDistance, parallaxThreshold);
            newScrimAlpha = newScrimAlpha * 100 / parallaxThreshold;
            newScrimAlpha = newScrimAlpha * 0xFF / 100;
            newScrimAlpha = Math.max(newScrimAlpha, scrimAlpha);

            int redValue = Color.red(headerColorValue);
            int greenValue = Color.green(headerColorValue);
            int blueValue = Color.blue(headerColorValue);
            int newScrimColor;
            if (shiftedScrolledDistance != 0) {
                newScrimColor = Color.argb(newScrimAlpha, redValue, greenValue, blueValue);
            } else {
                newScrimColor = scrimColor;
            }
            toolbar.setBackgroundColor(newScrimColor);
            insetsLayout.setStatusBarScrimColor(newScrimColor);
        }
    }

    /**
     * Scales the header up from its top edge while the list is overscrolled and never shrinks it
     * below normal size. For example, a 400 px tall header overscrolled by 100 px gets
     * (400+100)/400 = 1.25 on both axes, pivoting at its horizontal centre.
     */
    private class HeaderZoomListener implements me.everything.android.ui.overscroll.IOverScrollUpdateListener {
        private View zoomView;

        HeaderZoomListener(View zoomView) {
            this.zoomView = zoomView;
        }

        @Override
        public void onOverScrollUpdate(me.everything.android.ui.overscroll.IOverScrollDecor viewHolder, int position, float distance) {
            int height = zoomView.getMeasuredHeight();
            float scale = (height + distance) / height;
            zoomView.setPivotX(zoomView.getMeasuredWidth() / 2f);
            zoomView.setPivotY(0f);
            zoomView.setScaleY(Math.max(scale, 1.0f));
            zoomView.setScaleX(Math.max(scale, 1.0f));
        }
    }
}
