/*
 * Renders view kind 175 entries, each an InviteItem, as a single styled link button.
 * bindViewHolder sets the text, text color, background drawable and enabled state through four
 * private helpers, then sends taps to itemListener. Colors come from the item's string fields
 * through ColorUtils: the subtitle gives the text color, and the url field gives the background
 * color and decides whether the text is dimmed.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.InviteItem;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;

public class RedirectDelegate extends AdapterDelegate {

    /**
     * Public, with two constructors: one wraps a view that is already inflated, the other inflates
     * the given layout into the parent. Both look up the same link view.
     */
    public static class RedirectViewHolder extends ViewHolder {

        final TextView linkView;

        public RedirectViewHolder(View itemView) {
            super(itemView);
            linkView = (TextView) itemView.findViewById(R.id.text_link);
        }

        public RedirectViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            linkView = (TextView) itemView.findViewById(R.id.text_link);
        }
    }

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 175;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new RedirectViewHolder(parent, R.layout.item_offer_details_redirect);
    }

    @Override
    public void bindViewHolder(final List<FeedItem> list, int position, RecyclerView.ViewHolder hold) {
        final RedirectViewHolder holder = (RedirectViewHolder) hold;
        final InviteItem item = (InviteItem) list.get(position);

        setLinkText(holder.linkView, item.getTitle());
        applyLinkTextColor(holder.linkView, item.getSubtitle(), item.getUrl());
        applyButtonBackground(holder.linkView, item.getUrl(), item.isExpanded());
        setLinkEnabled(holder.linkView, item.isInvite(), item.isEnabled());

        holder.linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reports the item captured at bind time rather than reading the list
                // again by adapter position, so it reports the entry last bound to this holder.
                itemListener.onItemClick(item, v.getId());
            }
        });
    }

    private void setLinkEnabled(TextView view, boolean isInvite, boolean isEnabled) {
        // The link is disabled only for an invite item that is not enabled; a non-invite item
        // stays enabled whatever its enabled flag says.
        if (isInvite && !isEnabled) {
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
        }
    }

    private void applyButtonBackground(TextView view, String url, boolean isExpanded) {
        // An expanded item gets the solid background drawable and the hover-button transparency; a
        // collapsed one gets the state-list link drawable and the default transparency. The
        // resource ids, not their values, are passed to DrawableUtils.createBackground along with
        // the stroke-width dimension id.
        int opacityPercents = isExpanded ?
                R.integer.hover_button_solid_background_transparency_percents :
                R.integer.hover_default_transparency_percents;
        int backgroundResource = isExpanded ?
                R.drawable.bg_text_button_without_ripple :
                R.drawable.statelist_drawable_for_link;

        // The url field is parsed as the background color. The second argument here is true, while
        // both text-color calls pass false.
        int color = ColorUtils.parseColor(url, true, view.getContext());
        view.setBackground(DrawableUtils
                .createBackground(view.getContext(), backgroundResource, color, opacityPercents, R.dimen.stroke_width, isExpanded));
    }

    private void applyLinkTextColor(TextView view, String subtitle, String url) {
        int color;
        // When the url field holds a color, the subtitle color is dimmed by the external-link
        // transparency integer divided by 100; a value of 60 would give alpha 0.6 for applyAlpha.
        if (ColorUtils.hasColor(url)) {
            color = ColorUtils.parseColor(subtitle, false, view.getContext());
            final float alpha = view.getResources().getInteger(R.integer.hover_external_link_transparency_percents) / 100f;
            color = DrawableUtils.applyAlpha(color, alpha);
            view.setTextColor(color);
        } else {
            // The subtitle is parsed as the text color and used without dimming.
            color = ColorUtils.parseColor(subtitle, false, view.getContext());
            view.setTextColor(color);
        }
    }

    private void setLinkText(TextView view, String title) {
        view.setText(title);
    }
}
