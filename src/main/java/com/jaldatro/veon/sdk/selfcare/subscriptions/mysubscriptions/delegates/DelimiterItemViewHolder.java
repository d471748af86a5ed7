/*
 * Holder for a delimiter row whose root view is itself a TextView; bind casts the incoming object
 * to DelimiterItem and writes its value into that view.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.View;
import android.widget.TextView;

import com.solvarel.common.Nullables;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.DelimiterItem;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class DelimiterItemViewHolder
extends BindingViewHolder<Object> {
    DelimiterItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Object object) {
        // Anything other than a DelimiterItem reaching this holder fails here with a
        // ClassCastException.
        DelimiterItem delimiterItem = (DelimiterItem) object;
        ((TextView)Nullables.cast(this.itemView)).setText(delimiterItem.getValue());
    }
}
