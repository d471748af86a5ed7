/*
 * Larger variant of the top-hot card. It keeps the parent's layout and binding but returns a
 * different span count. After the parent binds the image, it enlarges the image container and adds
 * a small top margin to the title.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.tophot;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class TopHotLargeOfferView<T extends BaseItem> extends TopHotOfferView<T> {

    public TopHotLargeOfferView(T item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public int getSpanCount() {
        return 515;
    }

    @Override
    protected void bindImage(View view, BaseOfferItem item) {
        super.bindImage(view, item);
        View imageLayout = view.findViewById(R.id.layout_image_container);
        TextView title = view.findViewById(R.id.text_offer_title);
        RelativeLayout.LayoutParams imageLayoutLP = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
        RelativeLayout.LayoutParams titleLP = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // The existing LayoutParams objects are edited in place. The sizes come from dimension
        // resources converted to whole pixels by getDimensionPixelOffset.
        imageLayoutLP.height = view.getResources().getDimensionPixelOffset(R.dimen.offers_sdk_size_100);
        titleLP.topMargin = view.getResources().getDimensionPixelOffset(R.dimen.size_4);

    }
}
