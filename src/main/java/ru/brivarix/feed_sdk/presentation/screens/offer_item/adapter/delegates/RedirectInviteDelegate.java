/*
 * Renders view kind 176 entries, each an ActionItem2, as an invite button whose look depends on
 * the item's enabled flag and color strings. bindViewHolder sets the title, picks a text color and
 * a background color, then sets the enabled state. Taps go to itemListener with the entry at the
 * holder's current position. The item's subtitle is read as a text color, its url as a background
 * color, and its count as the background opacity.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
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
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.ActionItem2;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;

public class RedirectInviteDelegate extends AdapterDelegate {

    static class InviteViewHolder extends ViewHolder {

        TextView inviteButton;

        InviteViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            inviteButton = (TextView) itemView.findViewById(R.id.text_button_invite);
        }
    }

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 176;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new InviteViewHolder(parent, R.layout.item_offer_details_redirect_invite);
    }

    @Override
    public void bindViewHolder(final List<FeedItem> list, int position, RecyclerView.ViewHolder hold) {
        final InviteViewHolder holder = (InviteViewHolder) hold;
        final ActionItem2 item = (ActionItem2) list.get(position);

        setButtonText(holder.inviteButton, item.getTitle());
        applyInviteTextColor(holder.itemView, holder.inviteButton, item);
        applyInviteBackground(holder.itemView, holder.inviteButton, item.getCount(), item);
        // The button is disabled exactly when the item is disabled; unlike RedirectDelegate, no
        // invite condition applies.
        setInviteEnabled(holder.inviteButton, item.isEnabled());

        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is being removed, so the tap is ignored; otherwise the
                // entry is read at its current position, not the bound one.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(list.get(holder.getAdapterPosition()), v.getId());
                }
            }
        });
    }

    private void setButtonText(TextView view, String title) {
        view.setText(title);
    }

    private void applyInviteTextColor(View view, TextView inviteButton, ActionItem2 item) {
        int color;

        // When the subtitle is null, a fallback color resource is picked by the enabled flag and
        // turned into "#" plus Integer.toHexString of its ARGB int; an opaque 0xFF112233 becomes
        // "#ff112233", which is read as #AARRGGBB.
        int colorRes = item.isEnabled() ? R.color.sdk_blue : R.color.sdk_warm_grey;
        String realColor = item.getSubtitle() != null ? item.getSubtitle() : "#" + Integer
                .toHexString(ContextCompat.getColor(view.getContext(), colorRes));
        // If the url field holds a color, the chosen text color is parsed with ColorUtils and
        // dimmed by the external-link transparency divided by 100. Otherwise it goes straight to
        // Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
        if (ColorUtils.hasColor(item.getUrl())) {
            color = ColorUtils.parseColor(realColor, false, inviteButton.getContext());
            final float alpha = inviteButton.getResources().getInteger(R.integer.hover_external_link_transparency_percents) / 100f;
            color = DrawableUtils.applyAlpha(color, alpha);
            inviteButton.setTextColor(color);
        } else {
            color = Color.parseColor(realColor);
            inviteButton.setTextColor(color);
        }
    }

    private void applyInviteBackground(View view, View inviteButton, int opacityPercents, ActionItem2 item) {
        int color;
        // Background precedence: a disabled item is always warm grey whatever its url. An enabled
        // item uses a non-empty url as its color and otherwise the blue resource.
        if (!item.isEnabled()) {
            color = ContextCompat.getColor(view.getContext(), R.color.sdk_warm_grey);
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            color = ColorUtils.parseColor(item.getUrl(), true, view.getContext());
        } else {
            color = ContextCompat.getColor(view.getContext(), R.color.sdk_blue);
        }

        // The item's count fills the opacity argument. The final false matches the collapsed style
        // that RedirectDelegate selects with isExpanded false.
        Drawable drawable = DrawableUtils
                .createBackground(view.getContext(), R.drawable.bg_text_button_without_ripple, color, opacityPercents, R.dimen.stroke_width,
                        false);
        inviteButton.setBackground(drawable);
    }

    private void setInviteEnabled(View inviteButton, boolean isEnabled) {
        inviteButton.setEnabled(isEnabled);
    }
}
