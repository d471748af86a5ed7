/*
 * Delegate-based list adapter that toggles a flag on an offer with a targeted payload and manages
 * two footer items, progress and retry, by view kind. Each add method first looks for an existing
 * item of its kind, and each remove method first checks that one exists. Calling addProgress twice
 * therefore adds one item, and removeRetry on a list without a retry item does nothing.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter;

import ru.brivarix.feed_sdk.presentation.adapter.ItemDiffer;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.DelegateProvider;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.ItemAdapter;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.ViewKind315Item;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.ViewKind320Item;

public class OffersListAdapter extends ItemAdapter {
    public OffersListAdapter(DelegateProvider adapter, ItemDiffer favoriteProvider) {
        super(adapter, favoriteProvider);
    }

    public void setFavorite(boolean isFavorite, int position) {

        // The cast throws if the item at this position is not a BaseOfferItem; a null item is
        // skipped.
        BaseOfferItem item = (BaseOfferItem) getItem(position);
        if (item != null && item.isVisible() != isFavorite) {
            item.setVisible(isFavorite);
            // This payload makes BaseOfferHolder.bindPayloads disable the favorite button instead
            // of rebinding the row.
            notifyItemChanged(position, BaseOfferItem.Payload.TOGGLE_FAVORITE_BUTTON);
        }
    }

    // 320 is the view kind of the progress item
    public void addProgress() {
        if (findItemByViewKind(320, true) == null) {
            addItem(new ViewKind320Item());
        }
    }

    public void removeProgress() {
        if (findItemByViewKind(320, true) != null) {
            removeItem(320);
        }
    }

    // 315 is the view kind of the retry item
    public void addRetry() {
        if (findItemByViewKind(315, true) == null) {
            addItem(new ViewKind315Item());
        }
    }

    public void removeRetry() {
        if (findItemByViewKind(315, true) != null) {
            removeItem(315);
        }
    }

    /**
     * Lets callers check whether a retry item is present before they add progress or retry again.
     */
    public boolean hasRetry() {
        return findItemByViewKind(315, true) != null;
    }
}
