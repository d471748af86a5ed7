/*
 * Renders list entries whose view kind is 170 as a promo code row. createViewHolder inflates the
 * layout and caches its three text views. bindViewHolder casts the entry to LabelItem, shows its
 * text in the code view and hides the title and link views. Taps on the code view go to the shared
 * itemListener with the tapped view's id.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.LabelItem;

public class PromocodeDelegate extends AdapterDelegate {

    static class PromocodeViewHolder extends ViewHolder {

        /**
         * Looked up once in the constructor so binding never searches the view tree again; this
         * delegate only ever hides the title and link views.
         */
        TextView titleView, codeView, linkView;

        PromocodeViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            codeView = (TextView) itemView.findViewById(R.id.tv_code);
            linkView = (TextView) itemView.findViewById(R.id.text_link);
        }
    }

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        // Only view kind 170 claims the row here, and bindViewHolder relies on such rows holding a
        // LabelItem, otherwise its cast throws ClassCastException.
        return items.get(position).getViewKind() == 170;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PromocodeViewHolder(parent, R.layout.item_offer_details_promocode);
    }

    @Override
    public void bindViewHolder(final List<FeedItem> list, int position, RecyclerView.ViewHolder hold) {
        final PromocodeViewHolder holder = (PromocodeViewHolder) hold;
        final LabelItem item = (LabelItem) list.get(position);

        // Null or empty text hides the code view as GONE, so it takes no space; the other branch
        // resets a recycled holder to VISIBLE so an earlier hide does not stick.
        if (TextUtils.isEmpty(item.getText())) {
            holder.codeView.setVisibility(View.GONE);
        } else {
            holder.codeView.setVisibility(View.VISIBLE);
            holder.codeView.setText(item.getText());
        }
        holder.codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read again at the holder's current adapter position, not the bound
                // position, so a row that moved after binding reports its current entry;
                // NO_POSITION means the row is being removed and the tap is dropped.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(list.get(holder.getAdapterPosition()), v.getId());
                }
            }
        });
        holder.titleView.setVisibility(View.GONE);
        holder.linkView.setVisibility(View.GONE);
    }
}
