/*
 * Fills the eight @Inject fields of DailyActivity from Dagger providers. The providers are passed
 * once, through create or the constructor, and kept in fields. Each injectMembers call then asks
 * every provider for a value and writes it straight into the activity's package-private fields,
 * which is why this class is in the same package. Whether a call returns a new object or a shared
 * one is up to each provider.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.screens.daily.DailyContract.Presenter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OfferClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OffersAdapter;
import ru.brivarix.feed_sdk.presentation.widget.ScrollItemCallback;

public final class DailyActivityMembersInjector implements MembersInjector<DailyActivity> {
    private final Provider<Presenter> presenterProvider;

    private final Provider<OffersAdapter> adapterProvider;

    private final Provider<GridLayoutManager> layoutManagerProvider;

    private final Provider<RecyclerView.ItemDecoration> itemDecorationProvider;

    private final Provider<RecyclerView.OnScrollListener> scrollListenerProvider;

    private final Provider<RecyclerView.OnScrollListener> pagingListenerProvider;

    private final Provider<OfferClickListener> adapterListenerProvider;

    private final Provider<ScrollItemCallback> paginationHelperProvider;

    public DailyActivityMembersInjector(
            Provider<Presenter> presenterProvider,
            Provider<OffersAdapter> adapterProvider,
            Provider<GridLayoutManager> layoutManagerProvider,
            Provider<RecyclerView.ItemDecoration> itemDecorationProvider,
            Provider<RecyclerView.OnScrollListener> scrollListenerProvider,
            Provider<RecyclerView.OnScrollListener> pagingListenerProvider,
            Provider<OfferClickListener> adapterListenerProvider,
            Provider<ScrollItemCallback> paginationHelperProvider) {
        // These asserts run only when assertions are enabled. Without them a null provider is
        // accepted here and fails later, when injectActivity calls get() on it.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert adapterProvider != null;
        this.adapterProvider = adapterProvider;
        assert layoutManagerProvider != null;
        this.layoutManagerProvider = layoutManagerProvider;
        assert itemDecorationProvider != null;
        this.itemDecorationProvider = itemDecorationProvider;
        assert scrollListenerProvider != null;
        this.scrollListenerProvider = scrollListenerProvider;
        assert pagingListenerProvider != null;
        this.pagingListenerProvider = pagingListenerProvider;
        assert adapterListenerProvider != null;
        this.adapterListenerProvider = adapterListenerProvider;
        assert paginationHelperProvider != null;
        this.paginationHelperProvider = paginationHelperProvider;
    }

    /**
     * Arguments are matched by position. The fifth and sixth have the same type, so swapping them
     * still compiles and silently exchanges scrollListener and pagingListener.
     */
    public static MembersInjector<DailyActivity> create(
            Provider<Presenter> presenterProvider,
            Provider<OffersAdapter> adapterProvider,
            Provider<GridLayoutManager> layoutManagerProvider,
            Provider<RecyclerView.ItemDecoration> itemDecorationProvider,
            Provider<RecyclerView.OnScrollListener> scrollListenerProvider,
            Provider<RecyclerView.OnScrollListener> pagingListenerProvider,
            Provider<OfferClickListener> adapterListenerProvider,
            Provider<ScrollItemCallback> paginationHelperProvider) {

        return new DailyActivityMembersInjector(presenterProvider, adapterProvider, layoutManagerProvider, itemDecorationProvider, scrollListenerProvider, pagingListenerProvider, adapterListenerProvider, paginationHelperProvider);
    }

    @Override
    public void injectMembers(DailyActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(DailyActivity instance) {
        // Rejects a null activity with NullPointerException before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is asked once per injection, in field declaration order.
        instance.presenter = presenterProvider.get();
        instance.adapter = adapterProvider.get();
        instance.layoutManager = layoutManagerProvider.get();
        instance.itemDecoration = itemDecorationProvider.get();
        instance.scrollListener = scrollListenerProvider.get();
        instance.pagingListener = pagingListenerProvider.get();
        instance.adapterListener = adapterListenerProvider.get();
        instance.paginationHelper = paginationHelperProvider.get();
    }
}
