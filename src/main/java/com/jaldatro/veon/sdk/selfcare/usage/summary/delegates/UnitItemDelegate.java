/*
 * Adapter delegate for the per-usage rows of the summary list. It claims any Pair2 whose second
 * value is a SummaryWrapper, inflates the unit item layout, and passes the whole pair to
 * UnitItemViewHolder, which reads only the wrapper's summary item and label.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.usage.summary.model.SummaryWrapper;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

public final class UnitItemDelegate
        implements AdapterDelegate<Object>
{

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selfcare_usage_summary_unit_item, parent, false);
        return new UnitItemViewHolder(view);
    }

    @Override
    public int getViewType()
    {
        return UsageSummaryItemType.UNIT.ordinal();
    }

    @Override
    public void onBindViewHolder(List<Object> items, int position, BindingViewHolder<Object> holder)
    {
        holder.bind(items.get(position));
    }

    @Override
    public boolean isForViewType(List<Object> items, int position)
    {
        // This mirrors the totals check with SummaryWrapper; both wrapper classes are final and
        // unrelated, so an item matches at most one of the two delegates.
        return items.get(position) != null && items.get(position) instanceof Pair2 && ((Pair2) items.get(position)).second instanceof SummaryWrapper;
    }

}
