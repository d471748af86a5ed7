/*
 * Contract for mapping a position to its header position, and for creating and binding header view
 * holders of type T.
 */
package com.jaldatro.veon.sdk.widget.adapter;

import android.view.ViewGroup;

public interface ItemAdapter<T extends BindingViewHolder<Object>> {

    int getHeaderPosition(int position);

    T createViewHolder(ViewGroup parent);

    void bindHeaderViewHolder(T holder, int position);
}
