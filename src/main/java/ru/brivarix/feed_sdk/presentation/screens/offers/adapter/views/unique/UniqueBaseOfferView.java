/*
 * Shared base for the unique offer cards; the only inherited behavior it changes is turning the
 * description binding into a no-op.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.unique;

import android.support.annotation.ColorInt;
import android.view.View;

import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.base.BaseOfferView;

public abstract class UniqueBaseOfferView<T extends BaseOfferItem> extends BaseOfferView<T> {
    public UniqueBaseOfferView(T item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    @Override
    protected void bindDescription(View itemView, BaseOfferItem item, @ColorInt int textColor) {

    }
}
