/*
 * Holds a header subtitle row. bind ignores the object it receives, so nothing is set on the view.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.View;

import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class HeaderSubtitleViewHolder extends BindingViewHolder<Object> {

    HeaderSubtitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object clientType) {

    }
}
