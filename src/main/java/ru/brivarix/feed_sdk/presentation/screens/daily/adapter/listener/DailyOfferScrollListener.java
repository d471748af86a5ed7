package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import ru.brivarix.feed_sdk.presentation.adapter.base.ItemAdapter;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.DailyContract;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

/**
 * Opens an offer once scrolling stops. On the idle state it reads the first visible position,
 * looks up that adapter item and, when its payload is a BaseOfferItem, calls presenter.openOffer.
 */
public class DailyOfferScrollListener extends RecyclerView.OnScrollListener {
    private final DailyContract.Presenter presenter;

    public DailyOfferScrollListener(DailyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging and settling are ignored, so a fling reports only the item it comes to rest on,
        // not every item it passes.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Requires a LinearLayoutManager and an ItemAdapter; other types throw
            // ClassCastException here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Returns RecyclerView.NO_POSITION (-1) when no item is laid out, for example with an
            // empty list.
            int position = layoutManager.findFirstVisibleItemPosition();

            // Skips the -1 case so that getItemAt is only called with a real position.
            if (position >= 0) {
                AdapterItem<?> item = ((ItemAdapter<?>) recyclerView.getAdapter()).getItemAt(position);

                // Guards against a null item and against payloads that are not offers. Only
                // BaseOfferItem payloads reach the presenter.
                if (item != null && item.getItem() instanceof BaseOfferItem) {
                    BaseOfferItem offerItem = (BaseOfferItem) item.getItem();
                    presenter.openOffer(offerItem);
                }
            }
        }
    }
}
