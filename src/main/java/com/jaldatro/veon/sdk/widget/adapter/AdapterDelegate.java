package com.jaldatro.veon.sdk.widget.adapter;

import android.view.ViewGroup;

import java.util.List;

/**
 * This interface should be implemented by delegate made for your list adapter.
 * Each addition kind of ViewHolder should be implemented in different delegate.
 */
public interface AdapterDelegate<T> {

    /**
     * This check should be implemented as a fast as possible. Do not unbox objects and do not use slow java reflection API.
     *
     * @param items   adapter items
     * @param adapter position of the item
     * @return true if you can create and attach given item to the viewholder created by {@link #onCreateViewHolder(ViewGroup)}
     */
    boolean isForViewType(List<T> items, int adapter);

    /**
     * Create and return ViewHolder
     *
     * @param parent parent for creating view holder
     * @return ViewHolder
     */
    BindingViewHolder<T> onCreateViewHolder(ViewGroup parent);

    /**
     * Bind {@link BindingViewHolder} to the item at the given {@code adapter} position.
     *
     * @param items   adapter items
     * @param adapter position of the item
     * @param holder  {@link BindingViewHolder} to bind data to
     */
    void onBindViewHolder(List<T> items, int adapter, BindingViewHolder<T> holder);

    /**
     * Identifies the kind of ViewHolder this delegate creates. Each kind lives in its own
     * delegate, so two delegates used together should not return the same value.
     */
    int getViewType();
}
