/*
 * Fills FullscreenVideoActivity's two @Inject fields from providers under Dagger's MembersInjector
 * contract: create builds the injector, and injectMembers delegates to injectActivity.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.video;

import javax.inject.Provider;

import dagger.MembersInjector;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;

public final class FullscreenVideoActivityMembersInjector implements MembersInjector<FullscreenVideoActivity> {

    private final Provider<VideoPlayerController> videoPlayerProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;

    public FullscreenVideoActivityMembersInjector(Provider<VideoPlayerController> videoPlayerProvider,
                                                  Provider<AnalyticsTracker> analyticsProvider) {
        // The asserts check the providers only when the JVM runs with assertions enabled;
        // otherwise a null provider fails only later, in injectActivity.
        assert videoPlayerProvider != null;
        this.videoPlayerProvider = videoPlayerProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    public static MembersInjector<FullscreenVideoActivity> create(Provider<VideoPlayerController> videoPlayerProvider,
                                                                  Provider<AnalyticsTracker> analyticsProvider) {
        return new FullscreenVideoActivityMembersInjector(videoPlayerProvider, analyticsProvider);
    }

    @Override
    public void injectMembers(FullscreenVideoActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(FullscreenVideoActivity instance) {
        // A null target throws NullPointerException with an explicit message instead of failing on
        // the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
		// Whether get returns a shared controller or a new one depends on the providers' bindings,
		// not on this class.
		instance.videoPlayer = videoPlayerProvider.get();
		instance.analytics = analyticsProvider.get();
    }
}
