/*
 * Extends the generic ItemAdapter over BaseItem and adds an optional ScrollItemCallback that hears
 * about each created holder and each bound position. It also adds helpers that flip a flag on the
 * item at a position and then send a partial-change payload. The flag setters compare before
 * writing and notify only on a real change, so repeating a call with the same value causes no
 * rebind. The last-item helpers send show-progress or hide-progress payloads to whatever row sits
 * at the final position.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.adapter.base.ItemAdapter;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.BaseDailyOfferView;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.header.SimpleHeaderBlockView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.base.BaseOfferView;
import ru.brivarix.feed_sdk.presentation.widget.ScrollItemCallback;

public class OffersAdapter extends ItemAdapter<BaseItem> {

    /**
     * Optional; null means no callbacks, and every use checks for null.
     */
    private ScrollItemCallback listener;

    public OffersAdapter(ItemCreator<BaseItem> itemCreator) {
        super(itemCreator);
    }

    public void setListener(ScrollItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // Fires once per created holder, not once per bind, so a recycled holder does not trigger
        // it again.
        if (listener != null) listener.onItemSelected(holder.itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Reported after the base bind, so the callback sees a view that already holds the item's
        // data.
        if (listener != null) listener.onItemScrolled(holder.itemView, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (listener != null) listener.onItemScrolled(holder.itemView, position);
    }

    public void setHeaderSubscribed(boolean isSubscribed, int position) {
        // A null item leaves the list untouched.
        AdapterItem<?> item = getItemAt(position);
        if (item != null) {
            // The item at this position must be a SimpleHeaderBlockView, or the cast throws
            // ClassCastException.
            SimpleHeaderBlockView headerBlockVM = (SimpleHeaderBlockView) item;
            if (headerBlockVM.isSubscribeEnabled() != isSubscribed) {
                headerBlockVM.setSubscribeEnabled(isSubscribed);
                // The payload lets the binder update only the subscribe button instead of
                // rebinding the whole row.
                notifyItemChanged(position, SimpleHeaderBlockView.Payload.TOGGLE_SUBSCRIPTION_BUTTON);
            }
        }
    }

    public void setOfferFavorite(boolean isFavorite, int position) {
        // The cast in getOfferView throws if the item at this position is not a BaseOfferView; a
        // null result is skipped.
        BaseOfferView offerView = getOfferView(position);
        if (offerView != null && offerView.getExpanded() != isFavorite) {
            offerView.setExpanded(isFavorite);
            notifyItemChanged(position, BaseOfferView.Payload.TOGGLE_FAVORITE_BUTTON);
        }
    }

    private BaseOfferView getOfferView(int position) {
        AdapterItem<?> item = getItemAt(position);
        return (BaseOfferView) item;
    }

    public void updateEmptyViews() {
        // Targets the last position with a payload instead of inserting a row, so the row already
        // at that position handles showing its progress.
        notifyItemChanged(getItemCount() - 1, BaseDailyOfferView.Payload.SHOW_BOTTOM_PROGRESS);
    }

    public void hideBottomProgress() {
        notifyItemChanged(getItemCount() - 1, BaseDailyOfferView.Payload.HIDE_BOTTOM_PROGRESS);
    }
}
