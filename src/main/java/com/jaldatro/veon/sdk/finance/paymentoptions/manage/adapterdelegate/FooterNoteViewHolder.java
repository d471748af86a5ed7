/*
 * Holds a note footer row. bind ignores its argument, so the row shows only what the layout
 * defines.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate;

import android.view.View;

import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class FooterNoteViewHolder extends BindingViewHolder<Object> {

    FooterNoteViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {

    }
}
