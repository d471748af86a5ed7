/*
 * Shows a HeaderItem2's text in one TextView, with its icon drawn to the left of the text.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.delegates;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details.items.HeaderItem2;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final  class HeaderItemViewHolder  extends BindingViewHolder<Object> {

    @BindView(R.id.selfcare_offers_description_bundle_header_item)
    TextView mHeader;

    HeaderItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Object item) {

        // The cast throws for anything other than a HeaderItem2, so this holder relies on the
        // delegate routing only those items here. An icon id of 0 draws nothing.
        HeaderItem2 headerItem = (HeaderItem2) item;
        mHeader.setText(headerItem.getText());
        mHeader.setCompoundDrawablesWithIntrinsicBounds(headerItem.getIconRes(), 0, 0, 0);
    }

}
