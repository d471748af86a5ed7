/*
 * Lays out extra-parameter rows (view kind 140) in one of three styles, chosen by the item's title
 * string. Each style sets the texts and the visibility of the title block, description and value
 * views. In the "withoutTitle" style, the whole row is hidden when the URL is empty. Subtitle, URL
 * and count supply the displayed text.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.ActionItem;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public class ExtraParamColumnsDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> dataSet, int position) {
        return dataSet.get(position).getViewKind() == 140;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ExtraParamColumnsViewHolder(parent, R.layout.item_offer_details_extra_parameter_columns);
    }

    @Override
    public void bindViewHolder(List<FeedItem> dataSet, int position, RecyclerView.ViewHolder holder) {
        ExtraParamColumnsViewHolder viewHolder = (ExtraParamColumnsViewHolder) holder;
        ActionItem feedItem = (ActionItem) dataSet.get(position);

        // A String switch throws NullPointerException if getTitle returns null. Any other unknown
        // title leaves the holder's views as an earlier bind left them.
        switch (feedItem.getTitle()) {
            // Title with description: subtitle and URL are shown as spanned HTML, and the value
            // view is hidden.
            case "titleWithDesc":
                viewHolder.titleView.setText(HtmlUtils.toSpanned(feedItem.getSubtitle()));
                viewHolder.descriptionView.setText(HtmlUtils.toSpanned(feedItem.getUrl()));
                // Each visible style sets itemView VISIBLE again, because a recycled holder may
                // have been hidden by the "withoutTitle" case.
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
                viewHolder.descriptionView.setVisibility(View.VISIBLE);

                viewHolder.valueView.setVisibility(View.GONE);
                break;
            // Two columns: subtitle in the title view and URL in the value view, both as spanned
            // HTML.
            case "2Cols":
                viewHolder.titleView.setText(HtmlUtils.toSpanned(feedItem.getSubtitle()));
                viewHolder.valueView.setText(HtmlUtils.toSpanned(feedItem.getUrl()));
                viewHolder.valueView.setVisibility(View.VISIBLE);
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
                // Only a null count hides the description; an empty non-null count still shows the
                // view with no text.
                if (feedItem.getCount() != null) {
                    viewHolder.descriptionView.setText(feedItem.getCount());
                    viewHolder.descriptionView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.descriptionView.setVisibility(View.GONE);
                }

                break;
            // Only the description can show here. An empty or null URL hides both the description
            // and the whole row.
            case "withoutTitle":
                viewHolder.titleLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(feedItem.getUrl())) {
                    // The URL goes in as plain text here, not through HtmlUtils as in the other
                    // styles.
                    viewHolder.descriptionView.setText(feedItem.getUrl());
                    viewHolder.descriptionView.setVisibility(View.VISIBLE);
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.descriptionView.setVisibility(View.GONE);
                    viewHolder.itemView.setVisibility(View.GONE);
                }

                break;
            // Unknown styles change nothing, so recycled views keep the texts and visibility of
            // their previous bind.
            default:
                break;
        }
    }

    static class ExtraParamColumnsViewHolder extends ViewHolder {

        TextView titleView;
        TextView descriptionView;
        TextView valueView;
        LinearLayout titleLayout;

        ExtraParamColumnsViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);

            titleView = (TextView) itemView.findViewById(R.id.text_title);
            descriptionView = (TextView) itemView.findViewById(R.id.text_description);

            valueView = (TextView) itemView.findViewById(R.id.tv_value);

            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title);
        }
    }
}
