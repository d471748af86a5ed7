/*
 * Shows a StandardItem's text in a single TextView.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.delegates;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.items.StandardItem;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final  class StandardItemViewHolder  extends BindingViewHolder<Object> {

    @BindView(R.id.selfcare_offers_description_bundle_standard_item)
    TextView mHeader;

    StandardItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Object item) {

        // The cast throws for any other type, so only items that StandardItemDelegate claims may
        // be bound here.
        StandardItem standardItem = (StandardItem) item;
        mHeader.setText(standardItem.getText());
    }

}
