/*
 * Dagger members injector for ChannelItemActivity: it keeps one Provider for each @Inject field,
 * and injectMembers assigns each field from its provider's get(). create is the static factory
 * that wires in the six providers, and injectMembers simply delegates to injectActivity. Fields
 * are written directly, so the activity's injected fields must stay non-private and this class
 * must stay in the same package.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import javax.inject.Provider;

import dagger.MembersInjector;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OffersListAdapter;

public final class ChannelItemMembersInjector implements MembersInjector<ChannelItemActivity> {
  private final Provider<ChannelItemContract.ChannelContract> presenterProvider;

  private final Provider<OffersListAdapter> adapterProvider;

  private final Provider<LinearLayoutManager> layoutManagerProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  /**
   * Both scroll listener providers have the same type, so only their argument position decides
   * which activity field each fills; swapping them swaps the listeners.
   */
  private final Provider<RecyclerView.OnScrollListener> offersScrollListenerProvider;

  private final Provider<RecyclerView.OnScrollListener> scrollListenerProvider;

  public ChannelItemMembersInjector(
      Provider<ChannelItemContract.ChannelContract> presenterProvider,
      Provider<OffersListAdapter> adapterProvider,
      Provider<LinearLayoutManager> layoutManagerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<RecyclerView.OnScrollListener> offersScrollListenerProvider,
      Provider<RecyclerView.OnScrollListener> scrollListenerProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider surfaces as a
    // NullPointerException only when injection calls get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert layoutManagerProvider != null;
    this.layoutManagerProvider = layoutManagerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert offersScrollListenerProvider != null;
    this.offersScrollListenerProvider = offersScrollListenerProvider;
    assert scrollListenerProvider != null;
    this.scrollListenerProvider = scrollListenerProvider;
  }

  public static MembersInjector<ChannelItemActivity> create(
      Provider<ChannelItemContract.ChannelContract> presenterProvider,
      Provider<OffersListAdapter> adapterProvider,
      Provider<LinearLayoutManager> layoutManagerProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<RecyclerView.OnScrollListener> offersScrollListenerProvider,
      Provider<RecyclerView.OnScrollListener> scrollListenerProvider) {
    return new ChannelItemMembersInjector(
        presenterProvider,
        adapterProvider,
        layoutManagerProvider,
        analyticsProvider,
        offersScrollListenerProvider,
        scrollListenerProvider);
  }

  public void injectActivity(ChannelItemActivity activity) {
    // A null activity fails with this message before any provider is asked.
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() once per field, so whether a fresh or a shared instance is
    // assigned depends on each provider's binding.
    activity.presenter = presenterProvider.get();
    activity.offersAdapter = adapterProvider.get();
    activity.layoutManager = layoutManagerProvider.get();
    activity.analytics = analyticsProvider.get();
    activity.offersScrollListener = offersScrollListenerProvider.get();
    activity.scrollListener = scrollListenerProvider.get();
  }

  @Override
  public void injectMembers(ChannelItemActivity activity) {
    injectActivity(activity);
  }
}
