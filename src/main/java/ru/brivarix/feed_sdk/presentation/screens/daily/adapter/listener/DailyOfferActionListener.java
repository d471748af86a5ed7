/*
 * Connects adapter clicks to the Daily presenter. onOfferClick reacts only to view types 510, 400
 * and 515 whose payload is a BaseOfferItem, and it forwards that payload to
 * presenter.onOfferClick. Favourite clicks do nothing.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.listener;

import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.DailyContract;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.OfferClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class DailyOfferActionListener implements OfferClickListener {
    private final DailyContract.Presenter presenter;

    public DailyOfferActionListener(DailyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOfferClick(AdapterItem item) {
        // Every other view type reaches the empty default branch. A new offer view type must be
        // listed here before its clicks reach the presenter.
        switch (item.getViewType()) {
            case 510:
            case 400:
            case 515:
                Object _offer = item.getItem();
                // The instanceof test also rejects a null payload, so the presenter never receives
                // null from this path.
                if (_offer instanceof BaseOfferItem) {
                    presenter.onOfferClick((BaseOfferItem) _offer);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFavoriteClick(AdapterItem item) {
    }
}
