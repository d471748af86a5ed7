/*
 * Lists what components built on top of this one can draw from it: the Android context, the offer,
 * comment, channel and contact repositories, the geo manager, and the analytics, video, event bus,
 * network and dimension helpers. Two members take arguments instead of returning a dependency:
 * setAnalyticsService and inject(AnalyticsService).
 */
package ru.brivarix.feed_sdk.di;

import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;
import ru.brivarix.feed_sdk.domain.comment.repository.CommentRepository;
import ru.brivarix.feed_sdk.domain.contacts.repository.ContactRepository;
import ru.brivarix.feed_sdk.domain.location.geo.GeoManager;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsService;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoPlayerController;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.data.network.ValidatedStringObservable;
import ru.brivarix.feed_sdk.utils.DimenHelper;

/**
 * Dependencies exposed to components that depend on this one.
 */
public interface AppComponent {
    android.content.Context context();

    void setAnalyticsService(AnalyticsService service);

    OfferRepository offerComponent();

    CommentRepository commentComponent();

    ChannelRepository channelComponent();

    ContactRepository contactComponent();

    /**
     * DaggerGeofenceComponent reads this on every geofence service injection and throws
     * NullPointerException if it returns null.
     */
    GeoManager geoManager();

    AnalyticsTracker analyticsTracker();

    VideoPlayerController offerItemVideoComponent();

    SdkEventBus sdkConfig();

    NetworkStatusChecker networkApi();

    DimenHelper feedUtils();

    ValidatedStringObservable networkClient();

    NetworkStatusChecker networkStatusChecker();

    void inject(AnalyticsService service);
}
