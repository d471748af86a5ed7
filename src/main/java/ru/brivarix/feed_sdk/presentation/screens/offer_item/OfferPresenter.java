/*
 * Drives a single offer screen. Use cases load the offer, and OfferObserver maps the result into
 * offerModel and channel and builds the ordered list of feed items the view shows.
 * CheckoutObserver reacts to the promo-offer feedback request. The results of setTitle's refresh
 * and of sendInviteRequest reach OfferObserver through the subscriptions made in detachView, and
 * destroy unsubscribes them and saves the video state. The other view callbacks work on the shared
 * offerModel and channel fields: toggling favorites or channel subscription, sharing, copying
 * text, sending offer events, and reporting analytics events tagged with offerSource. Video
 * playback state lives in videoInfo, wasPlaying and videoStarted, which onStop, toggleFullscreen
 * and destroy read and update in turn.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item;

import timber.log.Timber;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import ru.brivarix.feed_sdk.ChannelSubscriber;
import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.OfferSubscriber;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.domain.channel.usecase.ChannelFetchUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.SubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.channel.usecase.UnsubscribeChannelUseCase;
import ru.brivarix.feed_sdk.domain.contacts.usecase.OfferByIdUseCase;
import ru.brivarix.feed_sdk.domain.interactor.LoggingObserver;
import ru.brivarix.feed_sdk.domain.offer.model.OfferItem;
import ru.brivarix.feed_sdk.domain.offer.usecase.AddOfferToFavoritesUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.GetOfferDetailsUseCase;
import ru.brivarix.feed_sdk.domain.offer.usecase.RemoveFavoriteAction;
import ru.brivarix.feed_sdk.domain.offer.usecase.SendFeedbackAction;
import ru.brivarix.feed_sdk.domain.offer.usecase.TrackResponseAction;
import ru.brivarix.feed_sdk.presentation.BasePresenter;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.analytics.EventContext;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalyticsMapper;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.mapper.ChannelMapper;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common.AdapterItemBase;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.mapper.RedirectItemMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.ActionItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.ActionItem2;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.AudioTrackItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.DetailedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.DynamicQrItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.EmptyItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.InviteItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.LabelItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.LinkItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.LoadingItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.RedirectTextItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.SingleTextItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.SpacerItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.SubscribeItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.TextItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.TextLinkItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.TitleItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.VideoItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentCountItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentFooterItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentHeaderItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentLoaderItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback.FeedbackCommentItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback.FeedbackQuestionsItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper.OfferMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper.PromoOfferMapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.AlbumViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.AudioViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.DataOfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.ExternalPromoCodeViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.ExtraParameterViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.FeedItemGroupViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.FileViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferSettingsViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.PromoCodeViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.PromoOfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.RedirectViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.VideoViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.player.PlayerController;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.NoticeInfo;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoInfo;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoPlayerController;
import ru.brivarix.feed_sdk.utils.Preconditions;
import ru.brivarix.feed_sdk.utils.ShareHelper;
import ru.brivarix.feed_sdk.utils.ShareTextBuilder;
import ru.brivarix.feed_sdk.utils.ViewUtils;
import ru.brivarix.feed_sdk.utils.color.AvatarColorPicker;

public class OfferPresenter extends BasePresenter<OfferItemContract.View2> implements OfferItemContract.Presenter {

    /**
     * Consulted before the favorite and subscription toggles, so neither request is sent while
     * offline.
     */
    private final NetworkStatusChecker networkChecker;
    private OfferSDK.OfferSource offerSource;
    private ChannelFetchUseCase channelRefreshUseCase;
    private GetOfferDetailsUseCase offerUseCase;
    private AddOfferToFavoritesUseCase addFavoriteUseCase;
    private RemoveFavoriteAction removeFavoriteUseCase;
    /**
     * Set only by OfferObserver.handleOffer and null until the first offer arrives, which is why
     * almost every callback checks it first.
     */
    private OfferViewModel offerModel;
    /**
     * Mapped from the loaded offer's channel in the same step as offerModel. buildStandardItems
     * and buildInviteItems read its colors and title without a null check, so it has to be set
     * before they run.
     */
    private ChannelViewModel channel;
    private VideoPlayerController videoPlayer;
    private PlayerController sessionManager;
    /**
     * One-shot flag from setPlaying, consumed and cleared by the next detachView.
     */
    private boolean needsReload;
    private SubscribeChannelUseCase subscribeUseCase;
    private UnsubscribeChannelUseCase unsubscribeUseCase;
    /**
     * Set by toggleFullscreen and never cleared here, so every later detachView re-shows the video
     * preview.
     */
    private boolean videoStarted;
    private SdkEventBus eventSource;
    /**
     * Set by onStop. destroy keeps the player alive while it is true and then resets it.
     */
    private boolean wasPlaying;
    /**
     * Shared playback snapshot, either supplied through playVideo or created once in
     * buildStandardItems, and later updated with position and play-when-ready state.
     */
    private VideoInfo videoInfo;
    private OfferByIdUseCase contactsUseCase;
    private SendFeedbackAction offerPromoUseCase;
    /**
     * Audio track items of the most recently built standard list, rebuilt on each build and handed
     * to the view by playAudioTrack.
     */
    private List<AudioTrackItem> audioTrackItems;
    /**
     * When false, playAudioTrack sends the whole track list before the chosen track. It starts
     * false in the constructor.
     */
    private boolean audioListSent;
    private Context context;
    private AnalyticsTracker analyticsTracker;
    private TrackResponseAction offerEventUseCase;
    /**
     * Timestamp from onResume, used by forward to compute time on screen in seconds.
     */
    private long openTimeMillis;
    /**
     * Flipped on every online subscription toggle in onStart and reported by isPlaying. It counts
     * toggles, so two toggles bring it back to false.
     */
    private boolean subscriptionToggled;

    /**
     * Only stores the collaborators and creates the empty audio list. No use case is subscribed or
     * run until detachView and the other callbacks are called.
     */
    public OfferPresenter(Context context,
                          GetOfferDetailsUseCase offerUseCase,
                          AddOfferToFavoritesUseCase addFavoriteUseCase,
                          RemoveFavoriteAction removeFavoriteUseCase,
                          SubscribeChannelUseCase subscribeUseCase,
                          UnsubscribeChannelUseCase unsubscribeUseCase,
                          ChannelFetchUseCase channelRefreshUseCase,
                          TrackResponseAction offerEventUseCase,
                          OfferByIdUseCase contactsUseCase,
                          SendFeedbackAction offerPromoUseCase,
                          AnalyticsTracker analyticsTracker,
                          VideoPlayerController videoPlayer,
                          PlayerController sessionManager,
                          SdkEventBus eventSource,
                          NetworkStatusChecker networkChecker) {
        this.audioListSent = false;
        this.context = context;
        this.offerUseCase = offerUseCase;
        this.addFavoriteUseCase = addFavoriteUseCase;
        this.removeFavoriteUseCase = removeFavoriteUseCase;
        this.subscribeUseCase = subscribeUseCase;
        this.unsubscribeUseCase = unsubscribeUseCase;
        this.channelRefreshUseCase = channelRefreshUseCase;
        this.offerEventUseCase = offerEventUseCase;
        this.contactsUseCase = contactsUseCase;
        this.offerPromoUseCase = offerPromoUseCase;
        this.analyticsTracker = analyticsTracker;
        this.videoPlayer = videoPlayer;
        this.sessionManager = sessionManager;
        this.eventSource = eventSource;
        this.networkChecker = networkChecker;
        this.audioTrackItems = new ArrayList<>();
    }

    /**
     * Null until setSource is called. Analytics calls that require a source are skipped until
     * then.
     */
    public OfferSDK.OfferSource getOfferSource() {
        return offerSource;
    }

    @Override
    public void detachView() {
        // The offer and promo use cases get a fresh observer only when they hold no data yet,
        // which avoids stacking a second observer onto an already loaded stream.
        if (!offerUseCase.hasData()) {
            offerUseCase.subscribe(new OfferObserver());
        }

        // Subscribed on every call with no hasData guard, so that offers loaded through
        // sendInviteRequest are also handled by an OfferObserver.
        contactsUseCase.subscribe(new OfferObserver());

        if (!offerPromoUseCase.hasData()) {
            offerPromoUseCase.subscribe(new CheckoutObserver());
        }

        // The video preview is re-shown either when a reload was requested through setPlaying or
        // once fullscreen playback has started, and only if a VideoInfo exists.
        if ((needsReload || videoStarted) && view != null && videoInfo != null) {
            view.showVideoPreview(videoInfo);
        }

        // Cleared after use so a single setPlaying(true) affects only one detachView.
        needsReload = false;
    }

    /**
     * Tears down the subscriptions from detachView and the channel refresh, and saves playback
     * progress into videoInfo so the next build can reuse it.
     */
    @Override
    public void destroy() {
        // Cleared first. Later share or clipboard calls then fail their context checks until
        // attachContext supplies a new one.
        context = null;
        offerUseCase.unsubscribe();
        contactsUseCase.unsubscribe();
        offerPromoUseCase.unsubscribe();
        channelRefreshUseCase.dispose();

        if (videoInfo != null) {
            videoInfo.setProgress(videoPlayer.getCurrentPosition());
            // Play-when-ready stays true only if onStop ran since the last destroy and the player
            // is still playing.
            videoInfo.setPlayWhenReady(wasPlaying && videoPlayer.isPlaying());
        }

        // The player is released only when onStop did not run. After onStop the playback is handed
        // over and must keep its player.
        if (!wasPlaying) {
            videoPlayer.release();
        }

        wasPlaying = false;
        // Runs on every destroy, after the wasPlaying flag has been reset.
        sessionManager.resume();
    }

    /**
     * Starts loading the offer named by title. Results arrive in the OfferObserver subscribed in
     * detachView.
     */
    @Override
    public void setTitle(String title) {
        if (view != null) {
            view.hideProgress();
        }

        // Parameters are replaced before refresh so the reload uses the new title.
        offerUseCase.setParams(GetOfferDetailsUseCase.createParams(title));
        offerUseCase.refresh();
    }

    /**
     * Toggles the favorite state of the loaded offer, and does nothing offline or before an offer
     * is loaded.
     */
    @Override
    public void onPause() {
        if (offerModel != null && networkChecker.isOnline()) {
            if (view != null) {
                view.setRefreshing(false);
            }

            String event;

            // The current saved flag picks the direction. A saved offer is removed and tracked as
            // FAVORITES_FAVORIT_DEL, otherwise it is added with its type and tracked as
            // FAVORITES_FAVORIT. OfferSubscriber receives the event bus and the model to handle
            // the outcome.
            if (offerModel.getData().isSaved()) {
                event = "FAVORITES_FAVORIT_DEL";
                removeFavoriteUseCase.setParams(RemoveFavoriteAction.create(offerModel.getInnerId()));
                removeFavoriteUseCase.execute(new OfferSubscriber(eventSource, offerModel));
            } else {
                event = "FAVORITES_FAVORIT";
                addFavoriteUseCase.setParams(AddOfferToFavoritesUseCase.createParams(offerModel.getInnerId(), offerModel.getType()));
                addFavoriteUseCase.execute(new OfferSubscriber(eventSource, offerModel));
            }

            if (analyticsTracker != null && offerModel != null && offerSource != null) {
                EventContext eventContext = new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource);
                analyticsTracker.track(event, eventContext);
            }
        }
    }

    /**
     * Toggles subscription to the loaded offer's channel while online. It tracks OFFER_REMOVE or
     * OFFER_ADD first and then sends the matching request, based on the channel's current
     * isSubscribed value.
     */
    @Override
    public void onStart() {
        if (channel != null && networkChecker.isOnline()) {
            if (view != null) {
                view.setLoading(false);
            }
            // Flipped before the request is sent, so isPlaying reflects the toggle even while the
            // request is pending.
            subscriptionToggled = !subscriptionToggled;

            if (channel.isSubscribed()) {
                if (offerModel != null && analyticsTracker != null && offerSource != null) {
                    analyticsTracker.track("OFFER_REMOVE", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
                }

                unsubscribeUseCase.setParams(UnsubscribeChannelUseCase.createParams(channel.getId()));
                unsubscribeUseCase.execute(new ChannelSubscriber(eventSource, channel));
            } else {
                if (offerModel != null && analyticsTracker != null && offerSource != null) {
                    analyticsTracker.track("OFFER_ADD", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
                }

                subscribeUseCase.setParams(SubscribeChannelUseCase.createParams(channel.getId()));
                subscribeUseCase.execute(new ChannelSubscriber(eventSource, channel));
            }
        }
    }

    /**
     * The id only has to be non-null. The view is always given the stored channel field, whatever
     * id was emitted.
     */
    public void showChannel(Long channelId) {
        if (view != null && channelId != null && context != null) {
            view.showChannel(channel);
        }
    }

    /**
     * Reports the subscription toggle flag, not player state.
     */
    @Override
    public boolean isPlaying() {
        return subscriptionToggled;
    }

    /**
     * Returns the channel's subscriber count, or 0 before a channel is loaded.
     */
    @Override
    public long getPosition() {
        return channel != null ? channel.getSubscribersCount() : 0L;
    }

    /**
     * True only when a channel is loaded and currently subscribed.
     */
    @Override
    public boolean isFullscreen() {
        return channel != null && channel.isSubscribed();
    }

    /**
     * Sends an "activation" offer event with the campaign id and redirect alias. Each one is
     * passed as null when the offer data or redirect is missing, and the call does nothing without
     * a model.
     */
    private void logActivation() {
        if (offerModel != null) {
            DataOfferViewModel data = offerModel.getData();
            RedirectViewModel redirectViewModel = data != null ? data.getRedirectViewModel() : null;
            offerEventUseCase.setParams(TrackResponseAction.create(offerModel.getInnerId(),
                    data != null ? data.getCampaignId() : null,
                    offerModel.getSubgroupId(),
                    "activation",
                    redirectViewModel != null ? redirectViewModel.getAlias() : null));
            // A plain LoggingObserver is used, so the result is only logged and no screen state
            // changes.
            offerEventUseCase.execute(new LoggingObserver());
        }
    }

    /**
     * Starts video playback through the view and marks videoStarted so later detachView calls
     * re-show the preview. It does nothing until a VideoInfo exists.
     */
    @Override
    public void toggleFullscreen() {
        if (view != null && videoInfo != null) {
            videoStarted = true;
            videoInfo.setPlayWhenReady(true);
            view.showVideo(videoInfo);

            if (offerModel != null && analyticsTracker != null) {
                // Unlike the other analytics calls this one does not check offerSource, so the
                // event can carry a null source.
                analyticsTracker.track("VIDEO_PLAY", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
            }
        }
    }

    /**
     * Captures the live player position and playing state into videoInfo, hands it to the view,
     * and sets wasPlaying so the following destroy will not release the player.
     */
    @Override
    public void onStop() {
        if (view != null && videoInfo != null) {
            wasPlaying = true;
            videoInfo.setProgress(videoPlayer.getCurrentPosition());
            videoInfo.setPlayWhenReady(videoPlayer.isPlaying());
            view.showVideoInfo(videoInfo);
            trackFullscreen();
        }
    }

    /**
     * Only stores the snapshot. buildStandardItems reuses it instead of creating a new VideoInfo.
     */
    @Override
    public void playVideo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Logs the activation offer event and the OFFER_ACTIVATE analytics event, then picks the
     * follow-up from the redirect type.
     */
    @Override
    public void onDestroy() {
        logActivation();
        trackActivate();

        if (view != null && offerModel != null) {
            DataOfferViewModel data = offerModel.getData();
            final RedirectViewModel redirectViewModel = data != null ? data.getRedirectViewModel() : null;

            // An invite link starts a second load by offer id, a switch redirect shows content,
            // and anything else, including no redirect, shows the offer data.
            if (redirectViewModel != null && redirectViewModel.isInviteLink()) {
                view.hideProgress();
                sendInviteRequest();
            } else if (redirectViewModel != null && redirectViewModel.isSwitch()) {
                view.showContent();
            } else {
                view.showDataOffer(offerModel.getData());
            }
        }
    }

    /**
     * Tracks VIDEO_PLAY. Like skip and rewind it is skipped without a model, tracker and source.
     */
    @Override
    public void retry() {
        if (offerModel != null && analyticsTracker != null && offerSource != null) {
            analyticsTracker.track("VIDEO_PLAY", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
        }
    }

    @Override
    public void skip() {
        if (offerModel != null && analyticsTracker != null && offerSource != null) {
            analyticsTracker.track("VIDEO_PAUSE", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
        }
    }

    @Override
    public void rewind() {
        if (offerModel != null && analyticsTracker != null && offerSource != null) {
            analyticsTracker.track("VIDEO_MINIMIZE", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
        }
    }

    /**
     * The percent is attached to the VIDEO_VIEW event as given, with no range check.
     */
    @Override
    public void showProgress(int percent) {
        if (offerModel != null && analyticsTracker != null && offerSource != null) {
            EventContext eventContext = new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource);
            eventContext.setPercent(percent);
            analyticsTracker.track("VIDEO_VIEW", eventContext);
        }
    }

    /**
     * Tracks OFFER_EXIT with the whole seconds since onResume and then releases the session
     * manager. It relies on onResume having set openTimeMillis.
     */
    @Override
    public void forward() {
        // Integer division truncates. Opening at 10_000 ms and leaving at 75_500 ms gives 65_500 /
        // 1000 = 65 seconds.
        long duration = (System.currentTimeMillis() - openTimeMillis) / 1000;

        if (analyticsTracker != null && offerModel != null && offerSource != null) {
            EventContext eventContext = new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource);
            eventContext.setDuration(duration);
            analyticsTracker.track("OFFER_EXIT", eventContext);
        }

        sessionManager.release();
    }

    /**
     * Needs a loaded offer and a context, otherwise Preconditions rejects the call. When offline
     * the view hides content instead of downloading.
     */
    @Override
    public void seekToStart() {
        Preconditions.requireNonNull(offerModel);
        Preconditions.requireNonNull(context);

        if (!ShareHelper.isNetworkAvailable(context)) {
            if (view != null) {
                view.hideContent();
            }
        } else {
            // innerId is concatenated with "_" before String.valueOf, so an innerId of "42" yields
            // the name "_42_".
            ShareHelper.downloadImage(context, "_" + String.valueOf(offerModel.getInnerId() + "_"), offerModel.getData().getBgImageUrl());
        }
    }

    /**
     * Shares the image currently shown in the given ImageView, labelled with the offer name.
     */
    @Override
    public void bindCover(ImageView view) {
        Preconditions.requireNonNull(offerModel);
        Preconditions.requireNonNull(context);
        ShareHelper.shareImage(context, view, offerModel.getName());
    }

    /**
     * Shares the background image by URL and then confirms to the view. Like bindCover, it needs a
     * loaded offer and a context.
     */
    @Override
    public void share() {
        Preconditions.requireNonNull(offerModel);
        Preconditions.requireNonNull(context);
        ShareHelper.shareImageUrl(context, offerModel.getData().getBgImageUrl());

        if (view != null) {
            view.showCoverShared();
        }
    }

    /**
     * Hides progress and sends the loaded offer as promo-offer feedback through sendOfferModel.
     */
    @Override
    public void mute() {
        if (view != null) {
            view.hideProgress();
        }
        sendOfferModel();
    }

    /**
     * Always shows the chosen track. The full list from the last standard build is sent first,
     * unless that list is empty or audioListSent is true.
     */
    @Override
    public void playAudioTrack(AudioTrackItem item) {
        if (view != null) {
            if (!audioTrackItems.isEmpty() && !audioListSent) {
                view.showAudioTracks(audioTrackItems);
            }

            view.showAudioTrack(item);
        }
    }

    /**
     * Tracks OFFER_SHARE when a source is set and shows the share text built from the offer title
     * and innerId.
     */
    @Override
    public void openChannel() {
        if (offerModel != null && view != null) {
            if (analyticsTracker != null && offerSource != null) {
                analyticsTracker.track("OFFER_SHARE", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
            }

            String shareText = ShareTextBuilder.build(offerModel.getData().getTitle(), offerModel.getInnerId());
            view.showMessage(shareText);
        }
    }

    /**
     * Replaces the context that destroy clears.
     */
    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    /**
     * Copies the given text to the clipboard under an empty label, tracks OFFER_SAVE_PROMO_CODE,
     * and echoes the text in the view. Without a context it does nothing.
     */
    @Override
    public void openUrl(String url) {
        if (context != null) {
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", url);
            clipboard.setPrimaryClip(clip);
            trackSavePromoCode();

            if (view != null) {
                view.showSubtitle(url);
            }
        }
    }

    /**
     * The flag is read once by the next detachView.
     */
    @Override
    public void setPlaying(boolean needsReload) {
        this.needsReload = needsReload;
    }

    /**
     * Marks the start of the time span that forward reports.
     */
    @Override
    public void onResume() {
        openTimeMillis = System.currentTimeMillis();
    }

    /**
     * Every analytics event built from here on carries this source. trackOfferView also uses it to
     * choose the event name.
     */
    @Override
    public void setSource(OfferSDK.OfferSource source) {
        offerSource = source;
    }

    /**
     * Passes offerModel without a null check, so the view may receive null before an offer is
     * loaded.
     */
    @Override
    public void unmute() {
        if (view != null) {
            view.showFeedbackAnswers(offerModel);
        }
    }

    @Override
    public void like() {
        if (view != null) {
            view.hideRetry();
        }
    }

    /**
     * Sends an "open" offer event, while close sends "close". Both go through logOfferEvent.
     */
    @Override
    public void dislike() {
        logOfferEvent("open");
    }

    @Override
    public void close() {
        logOfferEvent("close");
    }

    /**
     * Sends an offer event of the given type with the campaign and subgroup ids. This is the
     * four-argument create, without the redirect alias that logActivation passes.
     */
    private void logOfferEvent(String type) {
        // An empty or null innerId skips the event as well as a missing model.
        if (offerModel == null || TextUtils.isEmpty(offerModel.getInnerId())) {
            return;
        }

        offerEventUseCase.setParams(TrackResponseAction.create(offerModel.getInnerId(),
                offerModel.getData().getCampaignId(),
                offerModel.getSubgroupId(),
                type));
        offerEventUseCase.execute(new LoggingObserver());
    }

    /**
     * Sends the promo-offer feedback. CheckoutObserver, subscribed in detachView, handles the
     * response.
     */
    private void sendOfferModel() {
        PromoOfferViewModel promoOffer = buildOfferModel();
        Preconditions.requireNonNull(promoOffer);

        // A request already in flight is not restarted, so repeated taps send one request.
        if (!offerPromoUseCase.isLoading()) {
            offerPromoUseCase.setParams(SendFeedbackAction.create(PromoOfferMapper.toDomain(promoOffer)));
            offerPromoUseCase.refresh();
        }
    }

    /**
     * Packages the loaded offer with its promo codes and settings for sendOfferModel, and requires
     * offerModel to be non-null.
     */
    private PromoOfferViewModel buildOfferModel() {
        Preconditions.requireNonNull(offerModel);
        PromoOfferViewModel promoOffer = new PromoOfferViewModel();
        promoOffer.setOffer(offerModel);
        // Holds up to two entries: the redirect's external promo code first, then the promo code
        // model's external code. Either one is added only when its parent model exists.
        List<ExternalPromoCodeViewModel> promoCodes = new ArrayList<>();
        RedirectViewModel redirectViewModel = offerModel.getData().getRedirectViewModel();

        if (redirectViewModel != null) {
            promoCodes.add(redirectViewModel.getExternalPromoCodeViewModel());
        }

        PromoCodeViewModel promocodeViewModel = offerModel.getData().getPromocodeViewModel();

        if (promocodeViewModel != null) {
            promoCodes.add(promocodeViewModel.getExternalPromocodeViewModel());
        }

        promoOffer.setPromoCodes(promoCodes);
        // Always built with the settings flag set to true.
        promoOffer.setSettings(new OfferSettingsViewModel(true));
        return promoOffer;
    }

    private void trackActivate() {
        if (offerModel != null && analyticsTracker != null && offerSource != null) {
            analyticsTracker.track("OFFER_ACTIVATE", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
        }
    }

    /**
     * Chooses the view event by source: DAILY_MAIN_OFFER for CHAT_INDEX_SCREEN, DAILY_SCREEN_OFFER
     * for DAILY_SCREEN, and OFFER_VIEW for any other source.
     */
    private void trackOfferView() {
        if (offerModel != null && analyticsTracker != null && offerSource != null) {
            switch (offerSource) {
                case CHAT_INDEX_SCREEN:
                    analyticsTracker.track("DAILY_MAIN_OFFER", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
                    break;
                case DAILY_SCREEN:
                    analyticsTracker.track("DAILY_SCREEN_OFFER", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
                    break;
                default:
                    analyticsTracker.track("OFFER_VIEW", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
                    break;
            }
        }
    }

    private void trackFullscreen() {
        if (offerModel != null && analyticsTracker != null && offerSource != null) {
            analyticsTracker.track("VIDEO_FULLSCREEN", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
        }
    }

    /**
     * Returns, in their original order, the extra parameters whose group equals alias exactly.
     * Each group is logged as it is checked.
     */
    private List<ExtraParameterViewModel> findExtraParameters(String alias, List<ExtraParameterViewModel> all) {
        Timber.d("findExtraForGroup alias %s", alias);
        List<ExtraParameterViewModel> parameters = new ArrayList<>();

        for (ExtraParameterViewModel extraParameter : all) {
            final String group = extraParameter.getGroup();
            Timber.d("extraParameter group %s", group);

            if (alias.equals(group)) {
                parameters.add(extraParameter);
            }
        }

        return parameters;
    }

    private void trackSavePromoCode() {
        if (analyticsTracker != null && offerModel != null && offerSource != null) {
            analyticsTracker.track("OFFER_SAVE_PROMO_CODE", new EventContext(OfferAnalyticsMapper.map(offerModel), offerSource));
        }
    }

    /**
     * Loads the offer again by its id through contactsUseCase, whose OfferObserver rebuilds the
     * screen. It does nothing without a model or while that load is already running.
     */
    private void sendInviteRequest() {
        if (offerModel != null && !contactsUseCase.isLoading()) {
            // offerUseCase is completed before the by-id load starts.
            offerUseCase.complete();
            contactsUseCase.setParams(OfferByIdUseCase.createParams(offerModel.getId()));
            contactsUseCase.refresh();
        }
    }

    /**
     * Invite-link offers get the reduced list from buildInviteItems, every other offer gets the
     * standard list.
     */
    private List<FeedItem> buildItems(OfferViewModel offerViewModel) {
        final RedirectViewModel redirectViewModel = offerViewModel.getData().getRedirectViewModel();
        return redirectViewModel != null && redirectViewModel.isInviteLink() ? buildInviteItems(offerViewModel) : buildStandardItems(offerViewModel);
    }

    /**
     * Builds the standard screen in a fixed order: header, title, short description, description,
     * audio tracks, promo code, grouped extras, ungrouped extras, video, redirect, comments,
     * channel subscription, and feedback. Each block is added only when its data is present.
     */
    private List<FeedItem> buildStandardItems(OfferViewModel offerViewModel) {
        List<FeedItem> offers = new ArrayList<>();
        DataOfferViewModel data = offerViewModel.getData();

        // The first slot is a spacer when a background image URL exists and an EmptyItem
        // otherwise, so the list always starts with a header slot.
        if (!TextUtils.isEmpty(offerViewModel.getData().getBgImageUrl())) {
            offers.add(new SpacerItem());
        } else {
            offers.add(new EmptyItem());
        }

        offers.add(new TitleItem(offerViewModel));

        // The short description and description are rendered with the offer colors plus the
        // channel's background color and title.
        if (!TextUtils.isEmpty(data.getShortDescription())) {
            offers.add(new LinkItem(data.getShortDescription(),
                    data.getBgColor(),
                    data.getTextColor(),
                    true,
                    channel.getBgColor(),
                    channel.getTitle()));
        }

        if (!TextUtils.isEmpty(data.getDescription())) {
            offers.add(new DetailedItem(data.getDescription(),
                    data.getBgColor(),
                    data.getTextColor(),
                    true,
                    channel.getBgColor(),
                    channel.getTitle()));
        }

        // Cleared so that playAudioTrack only ever sees the tracks of the offer built last.
        audioTrackItems.clear();

        if (offerViewModel.getData().getAudioViewModels() != null) {
            for (AudioViewModel audioViewModel : offerViewModel.getData().getAudioViewModels()) {
                AudioTrackItem item = new AudioTrackItem();
                // The track cover is set from innerId, the album image is used only when an album
                // exists, and the track id comes from the first file's src.
                item.setTrackCover(offerViewModel.getInnerId());
                item.setTrackName(audioViewModel.getName());
                item.setTrackArtist(audioViewModel.getArtist());

                AlbumViewModel albumViewModel = audioViewModel.getAlbum();

                if (albumViewModel != null) {
                    item.setTrackAlbum(albumViewModel.getImage());
                }

                List<FileViewModel> files = audioViewModel.getFiles();

                if (!files.isEmpty()) {
                    final FileViewModel fileViewModel = files.get(0);

                    if (fileViewModel != null) {
                        item.setTrackId(fileViewModel.getSrc());
                    }
                }

                item.setTrackDuration(offerViewModel.getData().getBgColor());
                // The URL value is the item's own hash code as text, taken after the other fields
                // are set.
                item.setTrackUrl(String.valueOf(item.hashCode()));
                offers.add(item);
                audioTrackItems.add(item);
            }
        }

        // A single promo code block is added when the data has a promo code model.
        PromoCodeViewModel promocodeViewModel = data.getPromocodeViewModel();

        if (promocodeViewModel != null) {
            ExternalPromoCodeViewModel externalPromocodeViewModel = promocodeViewModel.getExternalPromocodeViewModel();
            final String externalPromoCode = externalPromocodeViewModel != null ?
                    externalPromocodeViewModel.getCode() : null;
            // Only the first extra parameter, if any, supplies the title, description and
            // title-less flag for a QR item.
            ExtraParameterViewModel extra = ViewUtils.isEmpty(data.getExtraParameterViewModels()) ?
                    null
                    : data.getExtraParameterViewModels().get(0);
            // The external code wins. With an external code "A1" and a base code "B2", "A1" is
            // shown, and "B2" only when there is no external model or its code is null.
            final String code = externalPromoCode != null ? externalPromoCode : promocodeViewModel.getCode();

            // Both QR kinds use DynamicQrItem, which is marked used only when an external promo
            // code exists and reports itself as used. Plain codes become a LabelItem.
            if (promocodeViewModel.isQr() || promocodeViewModel.isDynamicQr()) {
                DynamicQrItem qrItem = new DynamicQrItem(code,
                        promocodeViewModel.getType(),
                        extra != null ? extra.getTitle() : null,
                        extra != null ? extra.getDescription() : null,
                        extra != null && extra.isTypeWithoutTitle(),
                        externalPromocodeViewModel != null && externalPromocodeViewModel.getIsUsed());
                offers.add(qrItem);
            } else {
                offers.add(new LabelItem(code));
            }
        }

        // A group with an icon type becomes a TextLinkItem followed by one SingleTextItem per
        // matching extra value. A group without one becomes a TextItem followed by full
        // ActionItems.
        List<FeedItemGroupViewModel> groupViewModels = data.getFeedItemGroupViewModels();

        if (data.getFeedItemGroupViewModels() != null) {
            for (FeedItemGroupViewModel feedItemGroupViewModel : groupViewModels) {
                if (feedItemGroupViewModel.getIconType() != null) {
                    offers.add(new TextLinkItem(feedItemGroupViewModel.getTitle(),
                            feedItemGroupViewModel.getDescription(),
                            feedItemGroupViewModel.getIconType()));

                    for (ExtraParameterViewModel extraParameterViewModel : findExtraParameters(feedItemGroupViewModel.getAlias(), data.getExtraParameterViewModels())) {
                        offers.add(new SingleTextItem(extraParameterViewModel.getValue()));
                    }

                } else {
                    offers.add(new TextItem(feedItemGroupViewModel.getTitle()));

                    for (ExtraParameterViewModel extraParameterViewModel : findExtraParameters(feedItemGroupViewModel.getAlias(), data.getExtraParameterViewModels())) {
                        offers.add(new ActionItem(extraParameterViewModel.getType(),
                                extraParameterViewModel.getTitle(),
                                extraParameterViewModel.getValue(),
                                extraParameterViewModel.getDescription()));
                    }
                }
            }
        }

        // Extras with a null group are appended after all groups. Extras whose group matches no
        // group alias appear in neither place.
        if (data.getExtraParameterViewModels() != null) {
            for (ExtraParameterViewModel extraParameterViewModel : data.getExtraParameterViewModels()) {
                if (extraParameterViewModel.getGroup() == null) {
                    offers.add(new ActionItem(extraParameterViewModel.getType(),
                            extraParameterViewModel.getTitle(),
                            extraParameterViewModel.getValue(),
                            extraParameterViewModel.getDescription()));
                }
            }
        }

        if (offerViewModel.getData().getVideoViewModel() != null) {
            VideoViewModel videoViewModel = offerViewModel.getData().getVideoViewModel();

            // A VideoInfo is created only once, starting at position 0 with play-when-ready taken
            // from the player. Rebuilds reuse it, which keeps saved progress and the playVideo
            // snapshot.
            if (videoInfo == null) {
                NoticeInfo info = videoViewModel.getNotice() != null ?
                        new NoticeInfo(videoViewModel.getNotice().getUrl(),
                                videoViewModel.getNotice().getDuration(),
                                false)
                        : null;
                videoInfo = new VideoInfo(videoViewModel.getUrl(), 0L, videoPlayer.isPlaying(), info);
            }

            VideoItem videoItem = new VideoItem(videoInfo,
                    offerViewModel.getData().getVideoViewModel().getImage(),
                    offerViewModel.getData().getVideoViewModel().getUrl());
            offers.add(videoItem);
        }

        RedirectViewModel redirectViewModel = data.getRedirectViewModel();

        // Link redirects become ActionItem2, button redirects become InviteItem, and any other
        // type falls back to RedirectTextItem with just text and color.
        if (redirectViewModel != null) {
            if (redirectViewModel.isLink()) {
                // The transparency argument is an R.integer resource id picked by isTelco, not the
                // resolved value.
                offers.add(new ActionItem2(redirectViewModel.getText(),
                        redirectViewModel.getTextColor(),
                        redirectViewModel.getBtnColor(),
                        offerViewModel.isTelco() ? R.integer.hover_telco_button_transparency_percents : R.integer.hover_default_transparency_percents,
                        redirectViewModel.isActive()));
            } else if (redirectViewModel.isButton()) {
                offers.add(new InviteItem(redirectViewModel.getText(),
                        redirectViewModel.getTextColor(),
                        redirectViewModel.getBtnColor(),
                        redirectViewModel.hasBackgroundColor(),
                        redirectViewModel.getTypeLink(),
                        redirectViewModel.isActive()));
            } else {
                offers.add(new RedirectTextItem(data.getRedirectViewModel().getText(),
                        data.getRedirectViewModel().getTextColor()));
            }
        }

        // With comments disabled a LoadingItem is added. With comments enabled but none loaded a
        // CommentLoaderItem is added. Otherwise loaded comments are listed, each with an avatar
        // color picked from its username.
        if (data.isCommentsEnabled()) {
            final int itemsCount = data.getComments().size();
            if (itemsCount > 0) {
                // showMore is the total count minus the loaded comments. For example 10 total and
                // 3 loaded gives 7, which adds CommentCountItem(7) before the comments.
                int showMore = data.getCommentsCount() - itemsCount;

                if (showMore > 0) {
                    offers.add(new CommentCountItem(showMore));
                }

                for (CommentItem item : offerViewModel.getData().getComments()) {
                    CommentItem commentItem = new CommentItem(item.getUsername(),
                            item.getComment(),
                            item.getDate(),
                            item.isHidden());
                    commentItem.setColor(AvatarColorPicker.getColor(item.getUsername()));
                    offers.add(commentItem);
                }

                // Only an exact match, showMore of 0, ends with a footer. Any other value,
                // including a negative one when fewer are counted than loaded, ends with a header.
                if (showMore == 0) {
                    offers.add(new CommentFooterItem());
                } else {
                    offers.add(new CommentHeaderItem());
                }
            } else {
                offers.add(new CommentLoaderItem());
            }
        } else {
            offers.add(new LoadingItem());
        }

        // The subscribe block uses the channel from the offer data, not the channel field, and
        // appears only for feed-item type offers.
        if (offerViewModel.isFeedItemType()) {
            ChannelViewModel channelViewModel = offerViewModel.getData().getChannel();
            offers.add(new SubscribeItem(channelViewModel.getTitle(),
                    channelViewModel.getShortDescription(),
                    channelViewModel.getIcon(),
                    channelViewModel.isSubscribed(),
                    channelViewModel.getSubscribersCount(),
                    channelViewModel.isEditableSubscription()));
        }

        // A reviewed offer shows the comment form, otherwise the question form is given the whole
        // offer.
        if (offerViewModel.getData().getFeedbackViewModel() != null) {
            offers.add(offerViewModel.getData().getFeedbackViewModel().isReviewed() ?
                    new FeedbackCommentItem() : new FeedbackQuestionsItem(offerViewModel));
        }

        return offers;
    }

    /**
     * Reduced list for invite-link offers: header slot, title, short description, the redirect as
     * an ActionItem2, and ungrouped extras. It has no audio, promo, video, comment, subscribe or
     * feedback blocks.
     */
    private List<FeedItem> buildInviteItems(OfferViewModel offerViewModel) {
        List<FeedItem> offers = new ArrayList<>();
        DataOfferViewModel data = offerViewModel.getData();

        if (!TextUtils.isEmpty(data.getBgImageUrl())) {
            offers.add(new SpacerItem());
        } else {
            offers.add(new EmptyItem());
        }

        offers.add(new TitleItem(offerViewModel));

        if (!TextUtils.isEmpty(data.getShortDescription())) {
            offers.add(new LinkItem(data.getShortDescription(),
                    data.getBgColor(),
                    data.getTextColor(),
                    true,
                    channel.getBgColor(),
                    channel.getTitle()));
        }

        RedirectViewModel redirectViewModel = data.getRedirectViewModel();

        // buildItems only routes here when the redirect is an invite link, so this branch is taken
        // on that path and always renders it as ActionItem2.
        if (redirectViewModel != null) {
            offers.add(new ActionItem2(redirectViewModel.getText(),
                    redirectViewModel.getTextColor(),
                    redirectViewModel.getBtnColor(),
                    offerViewModel.isTelco() ? R.integer.hover_telco_button_transparency_percents : R.integer.hover_default_transparency_percents,
                    redirectViewModel.isActive()));
        }

        if (data.getExtraParameterViewModels() != null) {
            for (ExtraParameterViewModel extraParameterViewModel : data.getExtraParameterViewModels()) {
                if (extraParameterViewModel.getGroup() == null) {
                    offers.add(new ActionItem(extraParameterViewModel.getType(),
                            extraParameterViewModel.getTitle(),
                            extraParameterViewModel.getValue(),
                            extraParameterViewModel.getDescription()));
                }
            }
        }

        return offers;
    }

    /**
     * Returns the redirect item pinned outside the list, or null when there is no redirect or it
     * has no fixed position.
     */
    private AdapterItemBase buildFixedPositionItem(OfferViewModel offerViewModel) {
        RedirectViewModel redirectViewModel = offerViewModel.getData().getRedirectViewModel();
        return redirectViewModel != null && redirectViewModel.hasFixedPosition() ? RedirectItemMapper.create(redirectViewModel, offerViewModel.isTelco()) : null;
    }

    /**
     * Handles the promo-offer feedback response from sendOfferModel. Every outcome clears the
     * view's loading state with showEmpty.
     */
    private class CheckoutObserver extends LoggingObserver<Response<Void>> {

        @Override
        public void onNext(Response<Void> response) {
            handleResponse(response);
        }

        public void handleResponse(Response<Void> response) {
            // A non-2xx response is turned into an error such as "HTTP 500" and handled like any
            // failure, which also finishes the view.
            if (!response.isSuccessful()) {
                onError(new IllegalStateException("HTTP " + response.code()));
                return;
            }

            if (view != null) {
                view.showEmpty();
                view.setProgressVisible(true);
            }

            // The use case is completed after a success so that the stream does not hold further
            // results.
            offerPromoUseCase.complete();
        }

        /**
         * Both failures and unsuccessful responses end here and close the screen with finishView.
         */
        @Override
        public void onError(Throwable e) {
            super.onError(e);

            if (view != null) {
                view.showEmpty();
                view.finishView();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();

            if (view != null) {
                view.showEmpty();
            }
        }
    }

    /**
     * Receives loaded offers from both offerUseCase and contactsUseCase and rebuilds the whole
     * screen from each one.
     */
    private class OfferObserver extends LoggingObserver<OfferItem> {

        @Override
        public void onNext(OfferItem offerItem) {
            handleOffer(offerItem);
        }

        public void handleOffer(OfferItem offerItem) {
            // Both fields are assigned before buildItems runs, because the item builders read
            // channel. They are updated even when no view is attached.
            offerModel = OfferMapper.toViewModel(offerItem);
            channel = ChannelMapper.toViewModel(offerItem.getData().getChannel());

            if (view != null) {
                view.showEmpty();
                view.showChannelOffer(channel, offerModel, buildItems(offerModel));
                // The fixed-position redirect item, when present, is shown in addition to the
                // list.
                AdapterItemBase item = buildFixedPositionItem(offerModel);

                if (item != null) {
                    view.showItem(item);
                }

                // Offers with audio also trigger the view's showRetry.
                if (offerItem.hasAudios()) {
                    view.showRetry();
                }

                // The view event is tracked only when a view is attached to show the offer.
                trackOfferView();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            if (view != null) {
                // After an error the previously loaded offer's id is shown as the title, if one
                // was loaded.
                if (offerModel != null) {
                    view.showTitle(offerModel.getId());
                }

                view.showEmpty();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();

            if (view != null) {
                view.showEmpty();
            }
        }
    }
}
