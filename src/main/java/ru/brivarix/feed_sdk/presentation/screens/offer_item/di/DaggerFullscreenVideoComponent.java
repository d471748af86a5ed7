/*
 * Dagger component that injects FullscreenVideoActivity. The Builder takes the one required
 * AppComponent. build() creates the component, and initialize() wraps two AppComponent lookups in
 * providers and hands them to the activity's members injector. inject() then fills the activity's
 * video player controller and analytics tracker. Neither provider caches, so each get() asks
 * AppComponent again.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.di;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.di.AppComponent;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.FullscreenVideoActivity;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.FullscreenVideoActivityMembersInjector;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoPlayerController;

public final class DaggerFullscreenVideoComponent implements FullscreenVideoComponent {
  private Provider<VideoPlayerController> videoPlayerProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private MembersInjector<FullscreenVideoActivity> fullscreenVideoActivityMembersInjector;

  private DaggerFullscreenVideoComponent(Builder builder) {
    // This check runs only when the JVM has assertions enabled. build() is the only caller and
    // always passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both providers must exist before create() is called, because it receives them as arguments;
   * swapping the order would pass null.
   */
  private void initialize(final Builder builder) {
    this.videoPlayerProvider = new VideoPlayerProvider(builder.appComponent);
    this.analyticsProvider = new AnalyticsProvider(builder.appComponent);
    this.fullscreenVideoActivityMembersInjector =
        FullscreenVideoActivityMembersInjector.create(videoPlayerProvider, analyticsProvider);
  }

  @Override
  public void inject(FullscreenVideoActivity activity) {
    fullscreenVideoActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public FullscreenVideoComponent build() {
      // A Builder whose appComponent was never set fails here. A null argument has already been
      // rejected by the setter.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFullscreenVideoComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class VideoPlayerProvider implements Provider<VideoPlayerController> {
    private final AppComponent appComponent;

    VideoPlayerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public VideoPlayerController get() {
      // checkNotNull turns a null from AppComponent into a NullPointerException with this message,
      // raised when the activity is injected.
      return Preconditions.checkNotNull(appComponent.offerItemVideoComponent(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(appComponent.analyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
