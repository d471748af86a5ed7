/*
 * Holds a section header row and sets its text view from a HeaderItem's title resource.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import com.jaldatro.veon.R;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.model.HeaderItem;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class HeaderViewHolder extends BindingViewHolder<Object> {

    @BindView(R.id.finance_paymentmeans_list_header)
    TextView mHeaderTextView;

    HeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
        // Other objects, including null, are ignored, so a recycled row keeps the title it showed
        // before.
        if (object instanceof HeaderItem) {
            HeaderItem item = (HeaderItem) object;
            mHeaderTextView.setText(item.getTitleResId());
        }
    }
}
