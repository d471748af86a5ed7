/*
 * View holder for rows whose layout carries no data, such as the delimiter; binding leaves the
 * inflated view as it is.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary.delegates;

import android.view.View;

import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

final class EmptyViewHolder
        extends BindingViewHolder<Object>
{

    EmptyViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void bind(Object data)
    {
        //do nothing
    }

}
