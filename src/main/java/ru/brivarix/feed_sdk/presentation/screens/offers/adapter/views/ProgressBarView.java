/*
 * An adapter row that only shows a fixed progress bar layout. It carries a BaseItem but reads
 * nothing from it, so bind leaves the inflated view as it is.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views;

import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public class ProgressBarView extends AdapterItem<BaseItem> {

    public ProgressBarView(BaseItem item, ClickListener<BaseItem> clickListener) {
        super(item, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.list_item_progress_bar;
    }

    @Override
    public void bind(final View view) {
        // No need to do anything
    }
}
