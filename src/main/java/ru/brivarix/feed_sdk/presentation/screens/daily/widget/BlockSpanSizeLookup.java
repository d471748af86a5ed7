/*
 * Tells a GridLayoutManager how many spans each adapter position occupies, based on the value the
 * OffersAdapter item at that position reports.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.widget;

import android.annotation.SuppressLint;
import android.support.v7.widget.GridLayoutManager;

import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OffersAdapter;

public class BlockSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final OffersAdapter adapter;

    public BlockSpanSizeLookup(OffersAdapter adapter){
        this.adapter = adapter;
    }

    /**
     * A missing item, or any value other than 510 or 515, gets 2 spans, and those two values get
     * 1. On a grid of two spans, two one-span items share a row. The switch reads getSpanCount
     * from the item, not from the layout manager.
     */
    @SuppressLint("SwitchIntDef")
    @Override
    public int getSpanSize(int position) {
        AdapterItem adapterItem = adapter.getItemAt(position);
        int spanSize = 2;
        if (adapterItem != null) {
            switch (adapterItem.getSpanCount()) {
                // these item kinds take a single span
                case 510:
                case 515:
                    spanSize = 1;
                    break;
                default:
                    break;
            }
        }
        return spanSize;
    }
}
