package com.jaldatro.veon.sdk.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Helper RecyclerView Viewholder, automatically binds views using butter knife
 *
 * @param <T> Type
 */
public abstract class BindingViewHolder<T> extends RecyclerView.ViewHolder {
    public BindingViewHolder(View itemView) {
        super(itemView);
        // This runs before subclass field initializers, so bound fields in subclasses must have no
        // initial value or they lose their views.
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(T item);
}
