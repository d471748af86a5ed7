/*
 * Unique offer card whose tag, title, end date, favorite and share are drawn in the SDK's white
 * color, whatever text color the caller passes. Each of those overrides replaces the color
 * argument and delegates to the parent. After the parent's binding, the channel title is bound
 * with the view's own text color.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.unique;

import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class UniqueOfferView<T extends BaseOfferItem> extends UniqueBaseOfferView<T> {
    public UniqueOfferView(T item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    public int getViewType() {
        return R2.layout.item_offer_list_unique;
    }

    @Override
    public void bind(View itemView) {
        super.bind(itemView);
        // Calls bindChannelTitle, not bindChannel, with getTextColor, so this class does not force
        // the channel title to white.
        bindChannelTitle(itemView, (BaseOfferItem) getItem(), getTextColor());
    }

    @Override
    protected void bindTag(View itemView, BaseOfferItem item, @ColorInt int textColor) {
        // The textColor parameter is dropped, and the white color resource is resolved from the
        // view's context on every call.
        super.bindTag(itemView, item, ContextCompat.getColor(itemView.getContext(), R2.color.sdk_white));
    }

    @Override
    protected void bindTitle(View itemView, BaseOfferItem item, @ColorInt int textColor) {
        super.bindTitle(itemView, item, ContextCompat.getColor(itemView.getContext(), R2.color.sdk_white));
    }

    @Override
    protected void bindEndDate(View itemView, BaseOfferItem item, @ColorInt int textColor) {
        super.bindEndDate(itemView, item, ContextCompat.getColor(itemView.getContext(), R2.color.sdk_white));
    }

    @Override
    protected boolean bindFavorite(View itemView, BaseOfferItem item, @ColorInt int textColor) {
        return super.bindFavorite(itemView, item, ContextCompat.getColor(itemView.getContext(), R2.color.sdk_white));
    }

    @Override
    protected boolean bindShare(View itemView, BaseOfferItem item, @ColorInt int textColor) {
        return super.bindShare(itemView, item, ContextCompat.getColor(itemView.getContext(), R2.color.sdk_white));
    }
}
