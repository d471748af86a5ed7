/*
 * Renders the header row of an offer details list for items of view kind 193. The row has a tinted
 * triangle background, a title, an expiry date with a price, and share and save buttons, all
 * coloured from the item's own text and background colours. bindViewHolder does the full bind and
 * ends by calling bindFavorite. bindPayloads also calls bindFavorite on its own when a
 * FAVORITE_CHANGED payload arrives, so the save button can refresh without rebinding the rest of
 * the row. Clicks on share or save go to the inherited itemListener with the clicked view's id.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.TitleItem;
import ru.brivarix.feed_sdk.presentation.widget.selection.ActionModeCallback;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DateUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;

public class TitleItemDelegate extends AdapterDelegate {
    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        // The casts to TitleItem in bindViewHolder and bindPayloads rely on every item of view
        // kind 193 being a TitleItem.
        return items.get(position).getViewKind() == 193;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new TitleViewHolder(parent, R.layout.item_offer_details_title);
    }

    @Override
    public void bindViewHolder(final List<FeedItem> items, final int position, RecyclerView.ViewHolder viewHolder) {
        final TitleItem item = (TitleItem) items.get(position);
        final TitleViewHolder holder = (TitleViewHolder) viewHolder;

        // Получаем данные
        int backgroundColor = ColorUtils.getColor(item.getBgColor(), true, holder.itemView.getContext());
        int textColor = ColorUtils.getColor(item.getTextColor(), false, holder.itemView.getContext());

        // Изображение треугольника
        Drawable bgDrawable = DrawableUtils.getTintedDrawable(holder.itemView.getContext(), R.drawable.bg_triangle, backgroundColor);
        holder.trianglesImage.setImageDrawable(bgDrawable);

        // Заголовок
        String title = item.getTitle();
        // TextUtils.isEmpty treats null and "" alike, and either one hides the title with GONE so
        // it takes no space.
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        // Текст и иконка "Поделиться"
        int discreteStateOpacity = holder.itemView.getResources().getInteger(R.integer.opacity_65);
        StateListDrawable cShareDrawable = DrawableUtils.getStateListDrawable(holder.itemView.getContext(), R.drawable.ic_share_empty, textColor, discreteStateOpacity);
        holder.shareImage.setImageDrawable(cShareDrawable);
        ColorStateList shareTextColor = DrawableUtils.getColorStateList(textColor, discreteStateOpacity);
        holder.shareText.setTextColor(shareTextColor);
        holder.shareText.setText(holder.itemView.getContext().getString(R.string.title_share));

        holder.shareLayout.setOnClickListener(null);
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not captured at bind time, because
                // the holder may have moved since. NO_POSITION, which RecyclerView reports for
                // example while an item is being removed, drops the click.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(items.get(holder.getAdapterPosition()), view.getId());
                }
            }
        });

        // Срок действия и Цена
        String validUntilDate = DateUtils.formatDate(item.getEndDatetime());
        String validUntilFormatted = String.format(holder.itemView.getContext().getString(R.string.list_item_feed_tv_valid_until), validUntilDate);

        boolean isValidUntil = !TextUtils.isEmpty(validUntilDate);
        if (isValidUntil) {
            holder.validUntilView.setVisibility(View.VISIBLE);
            // When the end date is tomorrow, a fixed "tomorrow" string replaces the formatted
            // date.
            holder.validUntilView.setText(DateUtils.isTomorrow(item.getEndDatetime()) ? holder.itemView.getContext().getString(R.string.list_item_feed_exp_date_tomorrow) : validUntilFormatted);
            Drawable cEndValidDrawable = DrawableUtils.getColoredDrawable(holder.itemView.getContext(), R.drawable.ic_end_date, textColor);
            holder.validUntilView.setCompoundDrawablePadding(holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_8));
            holder.validUntilView.setCompoundDrawablesWithIntrinsicBounds(cEndValidDrawable, null, null, null);
        } else {
            // INVISIBLE keeps the date view's space in the layout, unlike the GONE used below for
            // the whole row.
            holder.validUntilView.setVisibility(View.INVISIBLE);
        }

        boolean isPrice = !TextUtils.isEmpty(item.getMainPrice());
        if (isPrice) {
            holder.priceView.setText(item.getMainPrice());
        } else {
            // Clearing the text removes a price left by an earlier item that this recycled holder
            // showed.
            holder.priceView.setText(null);
        }
        // The row hides only when both parts are missing. For example, a price with no date keeps
        // the row visible, with the date view invisible.
        if (!isValidUntil && !isPrice) {
            holder.validUntilLayout.setVisibility(View.GONE);
        } else {
            holder.validUntilLayout.setVisibility(View.VISIBLE);
        }

        // These colours are applied to hidden views too, so a reused holder never keeps the
        // previous item's colours.
        holder.titleView.setTextColor(textColor);
        holder.validUntilView.setTextColor(textColor);
        holder.priceView.setTextColor(textColor);

        // Текст и иконка "Сохранить/В избранном"
        bindFavorite(holder, item);

        // Свой колбэк для выделения текста заголовка
        holder.titleView.setCustomSelectionActionModeCallback(new ActionModeCallback());
    }

    @Override
    public void bindPayloads(List<FeedItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        final TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        final TitleItem item = (TitleItem) items.get(position);

        // An empty payload list leaves the holder unchanged.
        if (payloads.isEmpty()) return;

        for (Object payload : payloads) {
            if (payload instanceof TitleItem.Payload) {
                TitleItem.Payload payloadItem = (TitleItem.Payload) payload;
                // FAVORITE_CHANGED rebinds only the save button. TOGGLE_FAVORITE_BUTTON just
                // disables it, and it is enabled again the next time bindFavorite runs.
                if (payloadItem == TitleItem.Payload.FAVORITE_CHANGED) {
                    bindFavorite(titleViewHolder, item);
                } else if (payloadItem == TitleItem.Payload.TOGGLE_FAVORITE_BUTTON) {
                    titleViewHolder.favoriteLayout.setEnabled(false);
                }
            }
        }
    }

    /**
     * Recomputes the text colour from the item instead of taking it as an argument, so it can run
     * alone from bindPayloads.
     */
    private void bindFavorite(TitleViewHolder holder, final TitleItem item) {
        Context context = holder.itemView.getContext();

        int colorText = ColorUtils.getColor(item.getTextColor(), false, context);
        // When isShowSaveButton is false, the button is hidden and none of its state below is
        // touched.
        boolean isFavoriteLayoutVisible = item.isShowSaveButton();
        if (isFavoriteLayoutVisible) {
            holder.favoriteLayout.setVisibility(View.VISIBLE);

            boolean isFavorite = item.isSaved();
            String defaultText = context.getString(isFavorite ? R.string.offer_saved : R.string.save_offer);
            // With hasSaveButton true and isSaved true, the item's savedText is shown; with it
            // false, the resource string offer_saved or save_offer is chosen by the saved state
            // instead.
            String text = item.hasSaveButton() ? (isFavorite ? item.getSavedText() : item.getSaveText()) : defaultText;

            int discreteStateOpacity = context.getResources().getInteger(R.integer.opacity_65);
            StateListDrawable cShareDrawable = DrawableUtils.getStateListDrawable(context, isFavorite ? R.drawable.ic_favorite_full : R.drawable.ic_favorite_empty, colorText, discreteStateOpacity);
            holder.favoriteImage.setImageDrawable(cShareDrawable);
            ColorStateList shareTextColor = DrawableUtils.getColorStateList(colorText, discreteStateOpacity);
            holder.favoriteText.setTextColor(shareTextColor);
            holder.favoriteText.setText(text);

            // Undoes a disable set by a TOGGLE_FAVORITE_BUTTON payload.
            holder.favoriteLayout.setEnabled(true);

            holder.favoriteLayout.setOnClickListener(null);
            holder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the share button, this listener passes the item captured at bind time
                    // rather than one looked up by adapter position.
                    itemListener.onItemClick(item, view.getId());
                }
            });
        } else {
            holder.favoriteLayout.setVisibility(View.GONE);
        }
    }

    static class TitleViewHolder extends ViewHolder {

        /**
         * Field initializers run after the ViewHolder constructor, so these lookups see the item
         * view it set up. Each view is found once per holder and reused on every bind.
         */
        TextView titleView = (TextView) itemView.findViewById(R.id.text_title);
        TextView validUntilView = (TextView) itemView.findViewById(R.id.text_valid_until);
        TextView priceView = (TextView) itemView.findViewById(R.id.text_price);
        LinearLayout validUntilLayout = (LinearLayout) itemView.findViewById(R.id.layout_valid_until);
        View shareLayout = itemView.findViewById(R.id.layout_share);
        ImageView shareImage = (ImageView) itemView.findViewById(R.id.image_share);
        TextView shareText = (TextView) itemView.findViewById(R.id.text_share);
        TextView favoriteText = (TextView) itemView.findViewById(R.id.text_favorite);
        ImageView trianglesImage = (ImageView) itemView.findViewById(R.id.image_triangles);
        View favoriteLayout = itemView.findViewById(R.id.layout_favorite);
        ImageView favoriteImage = (ImageView) itemView.findViewById(R.id.image_favorite);

        TitleViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }
}
