package ru.brivarix.feed_sdk.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.data.channel.ChannelDataRepository;
import ru.brivarix.feed_sdk.data.comment.CommentDataRepository;
import ru.brivarix.feed_sdk.data.contact.ContactDataRepository;
import ru.brivarix.feed_sdk.data.location.geo.GeoDataManager;
import ru.brivarix.feed_sdk.data.network.NetworkClient;
import ru.brivarix.feed_sdk.data.network.NetworkStatusChecker;
import ru.brivarix.feed_sdk.data.network.StringValidator;
import ru.brivarix.feed_sdk.data.network.UserIdProvider;
import ru.brivarix.feed_sdk.data.network.ValidatedStringObservable;
import ru.brivarix.feed_sdk.data.offer.OfferDataRepository;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;
import ru.brivarix.feed_sdk.domain.comment.repository.CommentRepository;
import ru.brivarix.feed_sdk.domain.contacts.repository.ContactRepository;
import ru.brivarix.feed_sdk.domain.location.geo.GeoManager;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsEvent2;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsService;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.analytics.EventFactory;
import ru.brivarix.feed_sdk.presentation.base.BufferedPeriodicTask;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.VideoPlayerController;
import ru.brivarix.feed_sdk.utils.DimenHelper;
import timber.log.Timber;

/**
 * The SDK's application component, written by hand in the style of Dagger's generated code: one
 * instance of each repository, the Retrofit client of the feed server (at the server url setting,
 * kept in the SDK's preferences, its default from the offers_sdk_server_url resource) and the
 * event bus, for the lifetime of the SDK.
 */
public final class DaggerAppComponent implements AppComponent {
  static final String PREFERENCES = "offers_sdk";
  static final String KEY_SERVER_URL = "server_url";

  private final Context context;
  private Provider<SdkEventBus> sdkEventBusProvider;
  private Provider<ValidatedStringObservable> serverUrlProvider;
  private Provider<NetworkClient> networkClientProvider;
  private Provider<OfferRepository> offerRepositoryProvider;
  private Provider<CommentRepository> commentRepositoryProvider;
  private Provider<ChannelRepository> channelRepositoryProvider;
  private Provider<ContactRepository> contactRepositoryProvider;
  private Provider<GeoManager> geoManagerProvider;
  private Provider<AnalyticsTracker> analyticsTrackerProvider;
  private Provider<VideoPlayerController> videoPlayerControllerProvider;
  private Provider<NetworkStatusChecker> networkStatusCheckerProvider;
  private Provider<DimenHelper> dimenHelperProvider;
  private AnalyticsService analyticsService;

  private DaggerAppComponent(Builder builder) {
    this.context = builder.context;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    final UserIdProvider userIdProvider = builder.userIdProvider;
    this.sdkEventBusProvider = DoubleCheck.provider(new Provider<SdkEventBus>() {
      @Override public SdkEventBus get() {
        return new SdkEventBus();
      }
    });
    this.serverUrlProvider = DoubleCheck.provider(new Provider<ValidatedStringObservable>() {
      @Override public ValidatedStringObservable get() {
        return createServerUrl(context);
      }
    });
    this.networkClientProvider = DoubleCheck.provider(new Provider<NetworkClient>() {
      @Override public NetworkClient get() {
        return new NetworkClient(serverUrlProvider.get());
      }
    });
    this.offerRepositoryProvider = DoubleCheck.provider(new Provider<OfferRepository>() {
      @Override public OfferRepository get() {
        return new OfferDataRepository(networkClientProvider.get(), userIdProvider);
      }
    });
    this.commentRepositoryProvider = DoubleCheck.provider(new Provider<CommentRepository>() {
      @Override public CommentRepository get() {
        return new CommentDataRepository(networkClientProvider.get());
      }
    });
    this.channelRepositoryProvider = DoubleCheck.provider(new Provider<ChannelRepository>() {
      @Override public ChannelRepository get() {
        return new ChannelDataRepository(networkClientProvider.get(), userIdProvider);
      }
    });
    this.contactRepositoryProvider = DoubleCheck.provider(new Provider<ContactRepository>() {
      @Override public ContactRepository get() {
        return new ContactDataRepository(context);
      }
    });
    this.geoManagerProvider = DoubleCheck.provider(new Provider<GeoManager>() {
      @Override public GeoManager get() {
        return new GeoDataManager(networkClientProvider.get(), userIdProvider);
      }
    });
    this.analyticsTrackerProvider = DoubleCheck.provider(new Provider<AnalyticsTracker>() {
      @Override public AnalyticsTracker get() {
        // The feed's own events have no sink of their own: each one goes to the log.
        BufferedPeriodicTask<AnalyticsEvent2> buffer = new BufferedPeriodicTask<>(
            new BufferedPeriodicTask.Consumer<AnalyticsEvent2>() {
              @Override public void accept(AnalyticsEvent2 event) {
                Timber.tag("OfferSDK").d("analytics %s %s", event.getClass().getSimpleName(), event.getParams());
              }
            }, 5, 5, TimeUnit.SECONDS);
        buffer.setActive(true);
        buffer.start();
        return new AnalyticsTracker(new EventFactory(), buffer);
      }
    });
    this.videoPlayerControllerProvider = DoubleCheck.provider(new Provider<VideoPlayerController>() {
      @Override public VideoPlayerController get() {
        return new VideoPlayerController();
      }
    });
    this.networkStatusCheckerProvider = DoubleCheck.provider(new Provider<NetworkStatusChecker>() {
      @Override public NetworkStatusChecker get() {
        return new NetworkStatusChecker(context);
      }
    });
    this.dimenHelperProvider = DoubleCheck.provider(new Provider<DimenHelper>() {
      @Override public DimenHelper get() {
        return new DimenHelper(context.getResources());
      }
    });
  }

  /** The server url setting: any valid http(s) url; a new one is kept in the preferences. */
  static ValidatedStringObservable createServerUrl(final Context context) {
    final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    String url = preferences.getString(KEY_SERVER_URL, context.getString(R.string.offers_sdk_server_url));
    ValidatedStringObservable observable = new ValidatedStringObservable(new StringValidator() {
      @Override public boolean isValid(String string) {
        return !TextUtils.isEmpty(string) && URLUtil.isNetworkUrl(string);
      }
    }, url);
    observable.addObserver(new java.util.Observer() {
      @Override public void update(java.util.Observable o, Object arg) {
        preferences.edit().putString(KEY_SERVER_URL, ((ValidatedStringObservable) o).getValue()).apply();
      }
    });
    return observable;
  }

  @Override public Context context() {
    return context;
  }

  @Override public void setAnalyticsService(AnalyticsService service) {
    this.analyticsService = service;
  }

  @Override public OfferRepository offerComponent() {
    return offerRepositoryProvider.get();
  }

  @Override public CommentRepository commentComponent() {
    return commentRepositoryProvider.get();
  }

  @Override public ChannelRepository channelComponent() {
    return channelRepositoryProvider.get();
  }

  @Override public ContactRepository contactComponent() {
    return contactRepositoryProvider.get();
  }

  @Override public GeoManager geoManager() {
    return geoManagerProvider.get();
  }

  @Override public AnalyticsTracker analyticsTracker() {
    return analyticsTrackerProvider.get();
  }

  @Override public VideoPlayerController offerItemVideoComponent() {
    return videoPlayerControllerProvider.get();
  }

  @Override public SdkEventBus sdkConfig() {
    return sdkEventBusProvider.get();
  }

  @Override public NetworkStatusChecker networkApi() {
    return networkStatusCheckerProvider.get();
  }

  @Override public DimenHelper feedUtils() {
    return dimenHelperProvider.get();
  }

  @Override public ValidatedStringObservable networkClient() {
    return serverUrlProvider.get();
  }

  @Override public NetworkStatusChecker networkStatusChecker() {
    return networkStatusCheckerProvider.get();
  }

  /** The analytics service's buffer is the tracker's own; nothing else is injected. */
  @Override public void inject(AnalyticsService service) {
    setAnalyticsService(service);
  }

  public static final class Builder {
    private Context context;
    private UserIdProvider userIdProvider;

    private Builder() {
    }

    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context).getApplicationContext();
      return this;
    }

    public Builder userIdProvider(UserIdProvider userIdProvider) {
      this.userIdProvider = Preconditions.checkNotNull(userIdProvider);
      return this;
    }

    public AppComponent build() {
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (userIdProvider == null) {
        throw new IllegalStateException(UserIdProvider.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
