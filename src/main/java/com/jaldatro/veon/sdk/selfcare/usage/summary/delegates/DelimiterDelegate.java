/*
 * Adapter delegate that renders a divider row wherever the usage summary list holds a
 * SummaryItemsHolder. The row has no data to show, so it is bound through EmptyViewHolder, which
 * ignores the item.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.usage.summary.model.SummaryItemsHolder;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public final class DelimiterDelegate
        implements AdapterDelegate<Object>
{

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selfcare_usage_summary_delimiter_item, parent, false);
        return new EmptyViewHolder(view);
    }

    @Override
    public int getViewType()
    {
        // The view type is the enum ordinal, so reordering UsageSummaryItemType changes the number
        // this delegate reports.
        return UsageSummaryItemType.DELIMITER.ordinal();
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position, BindingViewHolder<Object> holder)
    {
        holder.bind(items.get(position));
    }

    @Override
    public boolean isForViewType(List<Object> items, int position)
    {
        return items.get(position) instanceof SummaryItemsHolder;
    }

}
