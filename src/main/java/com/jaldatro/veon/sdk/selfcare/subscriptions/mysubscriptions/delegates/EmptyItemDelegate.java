/*
 * Adapter delegate for the EmptyItem placeholder row in the subscriptions list. The message value
 * given at construction is stored and passed to every EmptyItemViewHolder this delegate creates,
 * so every empty row from one delegate gets the same message. Binding only forwards the EmptyItem
 * at the position to the holder.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.MySubscriptionsItemType;
import com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models.EmptyItem;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public final class EmptyItemDelegate
implements AdapterDelegate<Object> {
    /**
     * Stored unchanged and given to each new holder; how it is shown is decided in the holder.
     */
    private final int emptyMessage;

    public EmptyItemDelegate(int emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup viewGroup) {
        return new EmptyItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selfcare_subscriptions_mysubscriptions_empty_item, viewGroup, false), this.emptyMessage);
    }

    @Override
    public int getViewType() {
        return MySubscriptionsItemType.EMPTY.ordinal();
    }

    @Override
    public void onBindViewHolder(List<Object> list, int position, BindingViewHolder<Object> bindingViewHolder) {
        bindingViewHolder.bind(list.get(position));
    }

    @Override
    public boolean isForViewType(List<Object> list, int position) {
        return list.get(position) instanceof EmptyItem;
    }
}
