/*
 * Binds external-link rows (view kind 135). It shows the item's text and colours it from the item
 * with a partial alpha, or else restores the layout's default colours. Clicks on the link text go
 * to the item listener. The holder saves the layout's colours when it is created, so a recycled
 * row can be reset.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.RedirectTextItem;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;

public class ExternalLinkDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> dataSet, int position) {
        return dataSet.get(position).getViewKind() == 135;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ExternalLinkViewHolder(parent, R.layout.item_offer_details_external_link);
    }

    @Override
    public void bindViewHolder(final List<FeedItem> dataSet, final int position, RecyclerView.ViewHolder holder) {
        final ExternalLinkViewHolder viewHolder = (ExternalLinkViewHolder) holder;
        final RedirectTextItem feedItem = (RedirectTextItem) dataSet.get(position);
        viewHolder.linkText.setText(feedItem.getText());

        // Without a text colour, linkText gets back its default colour from the layout.
        if (feedItem.getTextColor() != null) {
            // The item's colour value is resolved against the row's context before alpha is
            // applied.
            int textColor = ColorUtils.resolveColor(feedItem.getTextColor(), false, viewHolder.itemView.getContext());

            // The resource integer is a percentage; dividing by 100f turns, for example, 60 into
            // an alpha of 0.6 for withAlpha.
            float alpha = viewHolder.itemView.getResources()
                .getInteger(R.integer.hover_external_link_transparency_percents) / 100f;

            viewHolder.linkText.setTextColor(DrawableUtils.withAlpha(textColor, alpha));
        } else {
            viewHolder.linkText.setTextColor(viewHolder.defaultTextColors);
        }

        viewHolder.linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time rather than at bind, so the listener reports
                // whichever item is in the row now; NO_POSITION, for example while the row is
                // being removed, makes the click do nothing.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                itemListener.onItemClick(dataSet.get(adapterPosition), v.getId());
            }
        });
    }

    static class ExternalLinkViewHolder extends ViewHolder {

        TextView linkText;
        ColorStateList defaultTextColors;

        ExternalLinkViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);

            linkText = (TextView) itemView.findViewById(R.id.text_link);
            // Captured before any bind changes the colour, so it holds the layout's own colour
            // list for the reset in the else branch.
            defaultTextColors = linkText.getTextColors();
        }
    }
}
