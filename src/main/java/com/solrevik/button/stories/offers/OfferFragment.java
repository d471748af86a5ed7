/*
 * Shows one offer's detail screen: a toolbar with back and follow actions, title and subtitle,
 * HTML description, terms and body with intercepted links, a header image sized to its aspect
 * ratio, an optional video button, an audio playlist and a provider-dependent bottom button. The
 * base class's presenter drives it through showOfferHeader, showChannel, showOfferFooter,
 * setLoading and setFollowState. The VIEW analytics event fires once, after both the offer and its
 * channel have arrived, in either order. A tapped link waits in pendingUri until a
 * CONFIRM_NAVIGATION positive action opens it. Most Rx work goes into one CompositeSubscription
 * that onDestroyView unsubscribes.
 */
package com.solrevik.button.stories.offers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.events.chat.EmptyPayload;
import com.solrevik.button.offers.OfferUtils;
import com.solrevik.button.stories.common.AnalyticsContract;
import com.solrevik.button.stories.common.AnalyticsEvents;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.viewer.VideoStreamActivity;
import com.solrevik.button.utils.HtmlListTagHandler;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.common.Preconditions;
import com.solvarel.components.toolbars.VeonBaseToolbar;
import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.solvarel.partners.audio.AudioPlaylistLayout;
import com.solvarel.partners.audio.TrackMapper;
import com.jaldatro.android.analytics.core.events.CmsEvent;
import com.jaldatro.common.context.IntentUtils;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.utils.LinkClickInterceptor;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class OfferFragment extends BaseOfferFragment {

    @BindView(R.id.text)
    TextView textView;

    @BindView(R.id.audio_playlist)
    AudioPlaylistLayout mAudioPlaylistLayout;

    @BindView(R.id.get_button)
    Button getButton;

    @BindView(R.id.progress)
    View progress;

    @BindView(R.id.veon_toolbar)
    VeonLogoToolbar veonToolbar;

    @BindView(R.id.title_layout)
    View titleLayout;

    @BindView(R.id.subtitle)
    TextView subtitleView;

    @BindView(R.id.terms_title)
    View termsTitleView;

    @BindView(R.id.terms_divider)
    View termsDivider;

    @BindView(R.id.terms)
    TextView termsView;

    @BindView(R.id.play_button)
    View playView;

    /**
     * Link waiting for the user to confirm navigation. A positive or negative dialog click clears
     * it.
     */
    private Uri pendingUri;
    /**
     * Set only when the offer has a video URL. It becomes the data of the VideoStreamActivity
     * intent.
     */
    private Uri playUri;

    /**
     * True means VIEW has not been sent yet. Nothing sets it back to true, so VIEW fires at most
     * once per fragment instance.
     */
    private boolean viewTracked = true;
    private ContentOfferItem offer;
    private OfferChannelItem offerInfo;

    /**
     * Created in onViewCreated. Later code that adds to it, such as updateAudioPlaylist and the
     * image-failure fallback, relies on the view having been created first.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    public static OfferFragment newInstance(long offerId) {
        OfferFragment fragment = new OfferFragment();
        Bundle args = new Bundle();
        // The id is stored in the argument bundle under the "offerId" key.
        args.putLong("offerId", offerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        veonToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.thirty_opaque_black));
        veonToolbar.setActionBackground(VeonBaseToolbar.ToolbarAction.LEFT,
                ImageUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back), R.color.veon_white));
        veonToolbar.setActionTextColor(VeonBaseToolbar.ToolbarAction.RIGHT, Color.WHITE);

        // LEFT navigates back and RIGHT asks the presenter to toggle following. The subscription
        // is kept so onDestroyView can stop it.
        rx.Subscription actionFollow = veonToolbar.getActions().subscribe(new ObservableAdapter<VeonBaseToolbar.ToolbarAction>() {
            @Override
            public void onNext(VeonBaseToolbar.ToolbarAction action) {
                if (action == VeonBaseToolbar.ToolbarAction.LEFT) {
                    ViewUtils.navigateBack(getContext());
                } else if (action == VeonBaseToolbar.ToolbarAction.RIGHT) {
                    presenter.toggleChannelFollowing();
                }
            }
        });

        subscriptions = new rx.subscriptions.CompositeSubscription();
        subscriptions.add(actionFollow);

        // enable hyperlinks
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onStop() {
        super.onStop();

        mAudioPlaylistLayout.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the delayed playlist update and any video-frame fallback, so they cannot touch
        // views after they are gone.
        RxUtils.unsubscribe(subscriptions);

        // Clearing these makes trackViewOnce and onClickPlay skip analytics until both are set
        // again.
        offerInfo = null;
        offer = null;
    }

    @Override
    public void showOfferHeader(ContentOfferItem offer) {
        // skip if the view has been destroyed
        if (titleView == null) {
            return;
        }

        this.offer = offer;

        // track view when both offer and channel set
        trackViewOnce();

        titleView.setText(offer.getName());

        subtitleView.setText(offer.getCode());
        // This checks the displayed text, so both a null and an empty code hide the subtitle.
        if (TextUtils.isEmpty(subtitleView.getText())) {
            subtitleView.setVisibility(View.GONE);
        }

        final String description = offer.getDescription();
        if (!TextUtils.isEmpty(description)) {
            descView.setVisibility(View.VISIBLE);
            // The cast assumes HtmlListTagHandler.fromHtml returns a Spanned, which
            // toClickableText needs.
            Spanned text = (Spanned) HtmlListTagHandler.fromHtml(description);
            descView.setText(toClickableText(text));
        }

        final String termsHtml = offer.getTerms();
        if (!TextUtils.isEmpty(termsHtml)) {
            termsTitleView.setVisibility(View.VISIBLE);
            termsDivider.setVisibility(View.VISIBLE);
            termsView.setVisibility(View.VISIBLE);
            Spanned terms = (Spanned) HtmlListTagHandler.fromHtml(termsHtml);
            termsView.setText(toClickableText(terms));
        }

        final String bodyHtml = offer.getBody();
        if (!TextUtils.isEmpty(bodyHtml)) {
            textView.setVisibility(View.VISIBLE);
            Spanned body = (Spanned) HtmlListTagHandler.fromHtml(bodyHtml);
            textView.setText(toClickableText(body));
        }

        final String videoUrl = offer.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            playUri = Uri.parse(videoUrl);
            playView.setVisibility(View.VISIBLE);
        }

        // Index 0 selects which card image OfferUtils returns. A null result skips the image
        // entirely.
        final Uri imageUri = OfferUtils.getCardImageUri(offer, 0);
        if (imageUri != null) {

            Glide.with(this)
                    .load(imageUri)
                    .asBitmap()
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                            // imageView is null-checked because the image may arrive after the
                            // view is destroyed.
                            if (imageView != null) {
                                final int width = ru.brivarix.feed_sdk.utils.ViewUtils.getScreenWidth(getContext());
                                final ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                // Height follows the bitmap's aspect ratio at full screen width.
                                // For example, width 1080 and an 800x600 bitmap give 1080*600/800
                                // = 810. The long cast keeps the product from overflowing int.
                                params.height = (int) ((long) width * resource.getHeight() / resource.getWidth());
                                Logger.info("bitmap: %dx%d -> %dx%d", resource.getWidth(), resource.getHeight(), width, params.height);
                                imageView.setLayoutParams(params);
                                imageView.setImageBitmap(resource);
                                applyColorsFromBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Logger.info("onError: offer image");
                            // When the image fails and a video URL exists, a frame from the video
                            // is extracted on an io thread and shown on the main thread instead.
                            if (videoUrl != null && imageView != null) {
                                subscriptions.add(Observable.fromCallable(new Callable<Bitmap>() {
                                    @Override
                                    public Bitmap call() throws Exception {
                                        return getVideoFrame(videoUrl);
                                    }
                                })
                                        .subscribeOn(rx.schedulers.Schedulers.io())
                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new DefaultObserver<Bitmap>() {
                                            @Override
                                            public void onNext(Bitmap bitmap) {
                                                if (bitmap != null && imageView != null) {
                                                    imageView.setImageBitmap(bitmap);
                                                }
                                            }
                                        }));
                            }
                        }
                    });
        }

        // bottom button
        if (offer.getStatus() != 3) {
            getButton.setVisibility(View.VISIBLE);
        }

        // Switching on a String requires getProvider() to return non-null. Only "story" and "mgm"
        // change the button text.
        switch (offer.getProvider()) {
            case "story":
                getButton.setText(R.string.share);
                break;

            case "mgm":
                getButton.setText(offer.getButtonTitle());
                // For "mgm" the toolbar action at index 0 is hidden and the button shows the
                // offer's own title.
                veonToolbar.setActionVisibility(0, View.GONE);
                break;

            default:
                break;
        }

        updateAudioPlaylist(offer);
    }

    private Spanned toClickableText(Spanned terms) {
        // The fully qualified Preconditions.checkNotNull rejects a null input up front.
        Preconditions.checkNotNull(terms);
        return LinkClickInterceptor.replaceUrlSpans(HtmlUtils.linkifyKeepSpans(terms, Linkify.ALL),
                (view, s) -> {
                    // The URL is passed through withScheme and stored before processUriClick runs,
                    // so onPositiveClick can open the same Uri later.
                    pendingUri = withScheme(Uri.parse(s));
                    processUriClick(pendingUri);
                });
    }

    @Override
    public void onPositiveClick(String action) {
        // open the pending link once navigation outside the app is confirmed
        if (pendingUri != null && "CONFIRM_NAVIGATION".equals(action)) {
            openUrl(pendingUri);
            pendingUri = null;
        } else {
            // All other actions, or a confirmation with no pending link, go to the base class.
            super.onPositiveClick(action);
        }
    }

    private void openUrl(Uri uri) {
        Logger.info("openUrl: %s", uri);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting only when some activity can handle the intent avoids ActivityNotFoundException
        // for links no app resolves.
        if (IntentUtils.canHandle(getContext(), intent)) {
            startActivity(intent);
        }
    }

    @Override
    public void onNegativeClick(String action) {
        // reset pending url
        pendingUri = null;

        super.onNegativeClick(action);
    }

    private void updateAudioPlaylist(final ContentOfferItem offer) {
        // The playlist is updated on the main thread about one second later. Its subscription is
        // registered so onDestroyView can cancel it before it reaches mAudioPlaylistLayout.
        rx.Subscription updatePlaylist = Observable.just(0).delay(1L, TimeUnit.SECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        boolean hasItems = offer.hasItems();
                        mAudioPlaylistLayout.setVisibility(hasItems ? View.VISIBLE : View.GONE);
                        if (hasItems) {
                            mAudioPlaylistLayout.setPlaylist(TrackMapper.toTracks(offer.getItems()));
                        }
                    }
                });

        subscriptions.add(updatePlaylist);
    }

    @Override
    public void showChannel(OfferChannelItem channel) {
        // Without a channel the toolbar action at index 0 is hidden and offerInfo stays unset, so
        // VIEW is not tracked.
        if (channel == null) {
            veonToolbar.setActionVisibility(0, View.GONE);
        } else {
            this.offerInfo = channel;

            // The channel's details value is loaded as a bitmap into the toolbar's title logo. The
            // null check covers a load that finishes after the view is destroyed.
            Glide.with(this)
                    .load(channel.getDetails())
                    .asBitmap()
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(veonToolbar.getVeonTitleLogo()) {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                            if (veonToolbar != null) {
                                veonToolbar.setVeonTitleLogo(resource);
                            }
                        }
                    });

            // The channel type becomes the follow state, so setFollowState decides which action
            // text shows.
            setFollowState(channel.getType());

            // track view when both offer and channel set
            trackViewOnce();
        }
    }

    private void trackViewOnce() {
        // If showChannel runs first, offer is still null and nothing is sent. When showOfferHeader
        // later sets offer, VIEW fires and viewTracked becomes false.
        if (viewTracked && offer != null && offerInfo != null) {
            viewTracked = false;
            trackEvent("VIEW");
        }
    }

    /**
     * Reads both offer and offerInfo, so callers call it only after checking that both are set.
     */
    private void trackEvent(String action) {
        CmsEvent.EventType eventType;
        String eventTypeName;
        String clickContentType;

        // "story" maps to STORY with STORY_CARD, "offer" to OFFER with OFFER_CARD, and any other
        // provider to OFFER with the INVITE_CONTACTS name and MGM_OFFER_CARD.
        switch (offer.getProvider()) {
            case "story": {
                eventType = CmsEvent.EventType.STORY;
                eventTypeName = "";
                clickContentType = AnalyticsContract.ContentType.STORY_CARD.getContentTypeName();
                break;
            }

            case "offer": {
                eventType = CmsEvent.EventType.OFFER;
                eventTypeName = "";
                clickContentType = AnalyticsContract.ContentType.OFFER_CARD.getContentTypeName();
                break;
            }

            default: {
                eventType = CmsEvent.EventType.OFFER;
                eventTypeName = AnalyticsContract.ContentType.INVITE_CONTACTS.getContentTypeName();
                clickContentType = AnalyticsContract.ContentType.MGM_OFFER_CARD.getContentTypeName();
                break;
            }
        }

        AnalyticsEvents.trackCmsEvent(action,
                offerInfo.getCode(), offer.getLinkUrl(), eventType, eventTypeName,
                clickContentType, OfferUtils.getEventContentType(offer), "");
    }

    @Override
    public void setLoading(final boolean loading) {
        // runOnUiThread lets callers on any thread update views. A detached fragment has no
        // activity and the call is skipped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progress != null) {
                        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void setFollowState(final int state) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // State 10 shows the following text, 20 shows the follow text, and every other
                    // value hides the action.
                    switch (state) {
                        case 10:
                            veonToolbar.setActionText(VeonBaseToolbar.ToolbarAction.RIGHT, R.string.following);
                            veonToolbar.setActionVisibility(0, View.VISIBLE);
                            break;

                        case 20:
                            veonToolbar.setActionText(VeonBaseToolbar.ToolbarAction.RIGHT, R.string.follow);
                            veonToolbar.setActionVisibility(0, View.VISIBLE);
                            break;

                        default:
                            veonToolbar.setActionVisibility(0, View.GONE);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void showStored(long offerId) {
        // Replaces the main content with an OfferGetFragment for the same offer, tagged OFFER_GET.
        ViewUtils.replaceFragment(getActivity().getSupportFragmentManager(), R.id.main_content_place,
                OfferGetFragment.newInstance(offerId), "OFFER_GET");
    }

    @Nullable
    private Bitmap getVideoFrame(String videoUrl) {
        // Returns null when any step fails. The retriever is released in finally whether or not a
        // frame was obtained.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // An empty header map is passed with the URL.
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            // Get frame at default time
            bitmap = retriever.getFrameAtTime();
        } catch (Exception ex) {
            Logger.error(ex, "Video frame retrieval failed");
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (java.io.IOException ex) {
                    Logger.error(ex, "Video frame retriever release failed");
                }
            }
        }
        return bitmap;
    }

    @Override
    public void showOfferFooter(ContentOfferItem item) {
        // Only status 3 uses the base footer. Any other status hides the redeem title, URL and
        // code views.
        if (item.getStatus() == 3) {
            super.showOfferFooter(item);
        } else {
            redeemTitleView.setVisibility(View.GONE);
            redeemUrlView.setVisibility(View.GONE);
            redeemCodeView.setVisibility(View.GONE);
        }
    }

    private void applyColorsFromBitmap(final Bitmap bitmap) {
        // Palette generation runs on a computation thread. getDominantSwatch may be null, and
        // applyPalette then does nothing.
        Observable.fromCallable(new Callable<android.support.v7.graphics.Palette.Swatch>() {
            @Override
            public android.support.v7.graphics.Palette.Swatch call() throws Exception {
                return buildPalette();
            }

            private android.support.v7.graphics.Palette.Swatch buildPalette() {
                return android.support.v7.graphics.Palette.from(bitmap).generate().getDominantSwatch();
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<android.support.v7.graphics.Palette.Swatch>() {
            @Override
            public void onNext(android.support.v7.graphics.Palette.Swatch swatch) {
                applyPalette(swatch);
            }

            public void applyPalette(android.support.v7.graphics.Palette.Swatch swatch) {
                // subtitleView is checked as a sign that the view still exists.
                if (subtitleView != null && swatch != null) {
                    Logger.info("applyColorsFromBitmap: %s", swatch);
                    // The header background takes the swatch colour, and the swatch's title text
                    // colour tints the clock icon next to the validity label.
                    titleLayout.setBackgroundColor(swatch.getRgb());

                    int color = swatch.getTitleTextColor();

                    // tint the clock icon of the validity label
                    Drawable drawable = ImageUtils.tintDrawableColor(
                            ContextCompat.getDrawable(getContext(), R.drawable.ic_clock).mutate(), color);
                    // mutate() gives this drawable its own state, so tinting it does not change
                    // other uses of ic_clock.
                    validView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }
        });
    }

    @OnClick(R.id.get_button)
    public void onClickGet() {
        // "story" shares, "mgm" invites contacts and posts an EmptyPayload on the default
        // EventBus, and any other type saves the offer.
        switch (presenter.getOfferType()) {
            case "story": {
                presenter.share(getActivity());
                break;
            }

            case "mgm": {
                presenter.inviteContacts();
                EventBus.getDefault().post(new EmptyPayload());
                break;
            }

            default: {
                presenter.saveOffer(getActivity());
                break;
            }
        }
    }

    @OnClick(R.id.play_button)
    public void onClickPlay() {
        // playUri holds the video address set in showOfferHeader.
        startActivity(new Intent(getActivity(), VideoStreamActivity.class).setData(playUri));
        // PLAY is tracked only when offer and offerInfo are both known, because trackEvent reads
        // both.
        if (offer != null && offerInfo != null) {
            trackEvent("PLAY");
        }
    }
}
