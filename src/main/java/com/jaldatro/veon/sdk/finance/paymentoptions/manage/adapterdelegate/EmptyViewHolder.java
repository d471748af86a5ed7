/*
 * View holder whose bind ignores its argument, leaving the row exactly as its layout was inflated.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.View;

import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

class EmptyViewHolder extends BindingViewHolder<Object> {

    EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
    }

}
