/*
 * Holds static constructors for the daily screen's list objects. The factory classes in this
 * package call them and add non-null checks. Each method returns a new object per call, and any
 * sharing comes from the caching in DailyComponent.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.injection;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.screens.daily.widget.BlockSpanSizeLookup;
import ru.brivarix.feed_sdk.presentation.screens.daily.widget.SpringItemAnimator;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OffersAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.widget.ItemSpacingDecoration;
import ru.brivarix.feed_sdk.presentation.widget.ScrollItemCallback;

public abstract class DailyModule {

    static RecyclerView.RecycledViewPool provideRecycledViewPool() {
        return new RecyclerView.RecycledViewPool();
    }

    /**
     * getDimensionPixelSize converts the size_10 dimension to whole pixels for the spacing between
     * items.
     */
    static RecyclerView.ItemDecoration provideItemDecoration(Context context) {
        return new ItemSpacingDecoration(
                context.getResources().getDimensionPixelSize(R.dimen.size_10));
    }

    /**
     * Returns a SpringItemAnimator, typed as ScrollItemCallback, built from the given layout
     * manager and the screen's display metrics.
     */
    static ScrollItemCallback provideGridWidget(Context context, GridLayoutManager layoutManager) {
        return new SpringItemAnimator(layoutManager, context.getResources().getDisplayMetrics());
    }

    static GridLayoutManager provideLayoutManager(
            Context context, BlockSpanSizeLookup spanSizeLookup) {
        // The grid has two columns, scrolls vertically and is not reversed. The span size lookup
        // decides how many of the two columns each position takes.
        GridLayoutManager manager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(spanSizeLookup);
        return manager;
    }

    static BlockSpanSizeLookup provideDailyWidget(OffersAdapter adapter) {
        return new BlockSpanSizeLookup(adapter);
    }

    static OffersAdapter provideOffersAdapter(ItemCreator<BaseItem> itemCreator) {
        return new OffersAdapter(itemCreator);
    }
}
