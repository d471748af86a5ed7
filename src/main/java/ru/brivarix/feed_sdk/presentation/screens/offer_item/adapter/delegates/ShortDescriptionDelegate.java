/*
 * Renders view kind 177 entries, each a LinkItem, as a short description. The HTML title is
 * formatted, its URL spans get handlers built from the item's link and footer, and the view is set
 * up so links respond to taps and text selection uses a custom action mode.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.LinkItem;
import ru.brivarix.feed_sdk.presentation.widget.selection.ActionModeCallback;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public class ShortDescriptionDelegate extends AdapterDelegate {

    static class ShortDescriptionViewHolder extends ViewHolder {

        TextView descriptionView;

        ShortDescriptionViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            descriptionView = (TextView) itemView.findViewById(R.id.text_short_description);
        }
    }

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 177;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ShortDescriptionViewHolder(parent, R.layout.item_offer_details_short_description);
    }

    @Override
    public void bindViewHolder(List<FeedItem> dataList, int position, RecyclerView.ViewHolder hold) {
        ShortDescriptionViewHolder holder = (ShortDescriptionViewHolder) hold;
        LinkItem item = (LinkItem) dataList.get(position);
        // LinkMovementMethod makes the URL spans in the text respond to taps; without it the links
        // are drawn but do nothing.
        holder.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        // formatHtml turns the HTML title into styled text, then setUrlSpanHandlers rewrites its
        // URL spans using the link and footer. The handlers must be in the text before it is set
        // on the view.
        CharSequence textDescription = HtmlUtils.formatHtml(item.getTitle());
        textDescription = HtmlUtils.setUrlSpanHandlers(textDescription, item.getLink(), item.getFooter());
        holder.descriptionView.setText(textDescription);
        // A new ActionModeCallback is set on every bind, so a recycled view never keeps the
        // callback from an earlier row.
        holder.descriptionView.setCustomSelectionActionModeCallback(new ActionModeCallback());
    }
}
