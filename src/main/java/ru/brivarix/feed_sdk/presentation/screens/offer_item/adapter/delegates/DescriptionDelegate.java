/*
 * Binds description rows (view kind 150) as HTML-formatted text with clickable links. The title is
 * formatted as HTML. HtmlUtils then attaches URL-span handlers, using the item's value and hint,
 * and the result goes into a single TextView.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.DetailedItem;
import ru.brivarix.feed_sdk.presentation.widget.selection.ActionModeCallback;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public class DescriptionDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> dataSet, int position) {
        return dataSet.get(position).getViewKind() == 150;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new DescriptionViewHolder(parent, R.layout.item_offer_details_description);
    }

    @Override
    public void bindViewHolder(List<FeedItem> dataSet, int position, RecyclerView.ViewHolder holder) {
        DescriptionViewHolder viewHolder = (DescriptionViewHolder) holder;
        DetailedItem feedItem = (DetailedItem) dataSet.get(position);

        // LinkMovementMethod lets taps on URL spans reach their click handlers; without it the
        // links show but do not respond.
        viewHolder.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence spannedDescription = HtmlUtils.setUrlSpanHandlers(HtmlUtils.formatHtml(feedItem.getTitle()), feedItem.getValue(), feedItem.getHint());

        viewHolder.descriptionView.setText(spannedDescription);

        // A new ActionModeCallback on each bind replaces the text-selection action mode for this
        // TextView.
        viewHolder.descriptionView.setCustomSelectionActionModeCallback(new ActionModeCallback());
    }

    static class DescriptionViewHolder extends ViewHolder {

        TextView descriptionView;

        DescriptionViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);

            descriptionView = (TextView) itemView.findViewById(R.id.text_description);
        }
    }
}
