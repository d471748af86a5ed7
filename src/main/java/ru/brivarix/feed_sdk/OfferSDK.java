/*
 * Process-wide entry point for the SDK. getInstance hands out one lazily created instance, and
 * initSDK fills it once with the component built from the application context, a view factory and
 * a video controller. The opening methods (offer, channel) and the view-creating methods call
 * initSDK themselves before they need it. The channel list is placed into a host container through
 * a FragmentManager, committed the way the CommitStrategy names. OfferSource values travel with
 * opened offers as short lowercase strings.
 */
package ru.brivarix.feed_sdk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;

import ru.brivarix.feed_sdk.data.channel.entity.ChannelEntity;
import ru.brivarix.feed_sdk.data.channel.mapper.ChannelMapper;
import ru.brivarix.feed_sdk.data.offer.ChannelInfo;
import ru.brivarix.feed_sdk.data.offer.OfferItem;
import ru.brivarix.feed_sdk.di.AppComponent;
import ru.brivarix.feed_sdk.di.DaggerAppComponent;
import ru.brivarix.feed_sdk.data.network.UserIdProvider;
import ru.brivarix.feed_sdk.presentation.BaseFragment;
import ru.brivarix.feed_sdk.presentation.factory.ViewFactory;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelItemActivity;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.channels.ChannelListFragment;
import ru.brivarix.feed_sdk.presentation.screens.daily.DailyActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoPlayerController;
import ru.brivarix.feed_sdk.utils.Preconditions;

public class OfferSDK {

    static {
        // Runs once when the class loads, so vector drawables from resources work in compat
        // widgets before any SDK screen inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Created on the first getInstance call without any locking.
     */
    private static OfferSDK instance;
    /**
     * Null until initSDK runs, and getComponent returns that null until then.
     */
    private AppComponent component;
    ViewFactory viewFactory;
    /**
     * Taken from the component in initSDK, so getVideoController returns null before then.
     */
    VideoPlayerController videoController;

    private OfferSDK() {
    }

    public static OfferSDK getInstance() {
        if (instance == null) {
            instance = new OfferSDK();
        }

        return instance;
    }

    public AppComponent getComponent() {
        return component;
    }

    /**
     * Builds the SDK's component once, on the first call with a context: the repositories, the
     * feed server client, the view factory and the video controller. Later calls do nothing.
     */
    public void initSDK(Context context) {
        if (component != null) {
            return;
        }
        // Only the application context goes into the component, so it never holds a reference to
        // an Activity passed in.
        final Context appContext = context.getApplicationContext();
        component = DaggerAppComponent.builder()
                .context(appContext)
                .userIdProvider(new InstallIdProvider(appContext))
                .build();
        viewFactory = new ViewFactory();
        videoController = component.offerItemVideoComponent();
    }

    /**
     * The id the feed server keeps this installation's favorites, subscriptions and feedback
     * under: made once and kept in the SDK's preferences.
     */
    public static final class InstallIdProvider implements UserIdProvider {
        private final android.content.SharedPreferences preferences;

        public InstallIdProvider(Context context) {
            // Kept in private mode under its own file, so the id is visible only to this app.
            preferences = context.getSharedPreferences("offers_sdk", Context.MODE_PRIVATE);
        }

        @Override
        public synchronized String getUserId() {
            String id = preferences.getString("user_id", null);
            if (id == null) {
                id = java.util.UUID.randomUUID().toString();
                // apply writes to disk in the background, but the in-memory preferences return the
                // new id at once.
                preferences.edit().putString("user_id", id).apply();
            }
            return id;
        }
    }

    @Deprecated
    public void openOfferById(final Context context, final String offerId) {
        // Forwards with OfferSource.UNKNOWN as the source.
        openOfferBySource(context, offerId, OfferSource.UNKNOWN);
    }

    public void openOfferBySource(final Context context, final String offerId, final OfferSource offerSource) {
        Preconditions.requireNonNullWithMessage(instance, "SDK must be initialized with context on initSDK(Context context)");
        // Builds the component if it is still missing, so callers need not have called initSDK
        // first.
        initSDK(context);
        context.startActivity(OfferItemActivity.createIntent(context, offerId, offerSource));
    }

    public void openChannel(final Context context, final ChannelInfo channelInfo) {
        Preconditions.requireNonNullWithMessage(instance, "SDK must be initialized with context on initSDK(Context context)");
        initSDK(context);
        final ChannelViewModel viewModel = ru.brivarix.feed_sdk.presentation.screens.channel_item.mapper.ChannelMapper.toViewModel(
                ChannelMapper.toChannel((ChannelEntity) channelInfo));
        Preconditions.requireNonNull(viewModel);

        final Intent intent;
        // Channels whose view model reports blocks open the daily screen; all others open the
        // ordinary channel screen.
        if (viewModel.isBlocks())
            intent = DailyActivity.createIntent(context, viewModel);
        else
            intent = ChannelItemActivity.createIntent(context, viewModel);

        context.startActivity(intent);
    }

    public String addChannelsFragment(final FragmentManager fragmentManager,
                                      final int containerId) {

        // Uses a plain commit, which runs asynchronously and throws if the host state is already
        // saved.
        return addChannelsFragmentWithStrategy(fragmentManager, containerId, CommitStrategy.COMMIT);
    }

    public String addChannelsFragmentWithStrategy(final FragmentManager fragmentManager,
                                                  final int containerId,
                                                  final CommitStrategy commitStrategy) {

        final ChannelListFragment fragment = (ChannelListFragment) ChannelListFragment.newInstance();

        return addFragment(fragmentManager, containerId, fragment, commitStrategy);
    }

    public String addFragment(final FragmentManager fragmentManager,
                              final int containerId,
                              final BaseFragment fragment,
                              final CommitStrategy commitStrategy) {
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.offers_sdk_slide_in_right, R.anim.offers_sdk_slide_out_left);
        final String tag = fragment.getLogTag();
        // Replace removes whatever fragments the container held. The fragment's log tag is its
        // tag, and it is also returned so callers can find it later with findFragmentByTag.
        fragmentTransaction.replace(containerId, fragment, fragment.getLogTag());

        // The allowing-state-loss variants avoid the exception after onSaveInstanceState at the
        // cost of losing the change on restore. The commitNow variants apply it synchronously.
        switch (commitStrategy) {
            case COMMIT:
                fragmentTransaction.commit();
                break;
            case COMMIT_ALLOWING_STATE_LOSS:
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case COMMIT_NOW:
                fragmentTransaction.commitNow();
                break;
            case COMMIT_NOW_ALLOWING_STATE_LOSS:
                fragmentTransaction.commitNowAllowingStateLoss();
                break;
        }
        return tag;
    }

    public View createOfferItemView(final ViewGroup parent, final OfferItem offerItem) {
        // Initializes with the parent's context so the factory exists before use.
        initSDK(parent.getContext());
        return this.viewFactory.createView(ViewFactory.SDKViewType.OFFER_ITEM_FIRST, parent, offerItem);
    }

    public View createFavoriteOfferView(final ViewGroup parent, final OfferItem offerItem) {
        initSDK(parent.getContext());
        return this.viewFactory.createView(ViewFactory.SDKViewType.FAVORITE_OFFER_ITEM, parent, offerItem);
    }

    public VideoPlayerController getVideoController() {
        return videoController;
    }

    public enum CommitStrategy {
        COMMIT, COMMIT_ALLOWING_STATE_LOSS, COMMIT_NOW, COMMIT_NOW_ALLOWING_STATE_LOSS
    }

    public enum OfferSource {
        /**
         * Each constant carries the string toString returns, so SIMPLE_OFFERS_SCREEN prints as
         * "offers_screen", not as its name.
         */
        CHANNEL_SCREEN("channel_screen"),
        DAILY_SCREEN("daily_screen"),
        CHAT_INDEX_SCREEN("chat_index_screen"),
        SIMPLE_OFFERS_SCREEN("offers_screen"),
        SAVED_OFFERS_SCREEN("saved_offers_screen"),
        CHANNELS_SCREEN("channels_screen"),
        PUSH("push"),
        UNKNOWN("unknown");

        private final String value;

        OfferSource(final String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
