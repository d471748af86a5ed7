/*
 * Builds the rows of the usage summary list and hands each row to one of three delegates.
 * setSummary rebuilds the whole item list from a response. RecyclerView then asks getItemViewType
 * for each position, which picks the first delegate that accepts the item, and creation and
 * binding look the delegate up again by that type. The delegates are registered once in the
 * constructor.
 */
package com.jaldatro.veon.sdk.selfcare.usage.summary;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.solvarel.common.Nullables;
import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.solvarel.selfcare.usage.models.SummaryItem;
import com.solvarel.selfcare.usage.models.TotalCreditItem;
import com.solvarel.selfcare.usage.models.TotalItem;
import com.solvarel.selfcare.usage.models.UsageType;
import com.solvarel.selfcare.usage.summary.UsageSummaryResponse;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.selfcare.usage.summary.delegates.DelimiterDelegate;
import com.jaldatro.veon.sdk.selfcare.usage.summary.delegates.TotalItemDelegate;
import com.jaldatro.veon.sdk.selfcare.usage.summary.delegates.UnitItemDelegate;
import com.jaldatro.veon.sdk.selfcare.usage.summary.delegates.UsageSummaryItemType;
import com.jaldatro.veon.sdk.selfcare.usage.summary.model.SummaryItemsHolder;
import com.jaldatro.veon.sdk.selfcare.usage.summary.model.SummaryWrapper;
import com.jaldatro.veon.sdk.selfcare.usage.summary.model.TotalWrapper;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
final class UsageSummaryAdapter extends RecyclerView.Adapter {

    /**
     * Mixed row types, in this order: a period/total pair, an optional holder row, then
     * period/summary pairs.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Keyed by item-type ordinal; creation and binding look up by the type a delegate returns, so
     * each delegate's getViewType must equal its key or get returns null.
     */
    private final SparseArray<AdapterDelegate> delegates = new SparseArray<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDelegateViewHolder((BindingViewHolder<Object>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDelegateViewHolder(parent, viewType);
    }

    UsageSummaryAdapter() {
        delegates.put(UsageSummaryItemType.UNIT.ordinal(), new UnitItemDelegate());
        delegates.put(UsageSummaryItemType.TOTAL.ordinal(), new TotalItemDelegate());
        delegates.put(UsageSummaryItemType.DELIMITER.ordinal(), new DelimiterDelegate());
    }

    public BindingViewHolder<Object> createDelegateViewHolder(ViewGroup parent, int viewType) {
        return Nullables.cast(delegates.get(viewType).onCreateViewHolder(parent));
    }

    public void bindDelegateViewHolder(BindingViewHolder<Object> holder, int position) {
        // RecyclerView stores the type from getItemViewType on the holder, so the delegate that
        // created it also binds it; the full list and position let the delegate read its own item.
        delegates.get(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    @Override
    public int getItemViewType(int position) {
        final int delegatesCount = delegates.size();

        // SparseArray keeps its keys in ascending order, so when several delegates accept an item
        // the one with the smallest key wins.
        for (int i = 0; i < delegatesCount; i++) {
            int key = delegates.keyAt(i);
            AdapterDelegate adapterDelegate = delegates.get(key);

            if (adapterDelegate.isForViewType(items, position)) {
                return adapterDelegate.getViewType();
            }
        }

        throw new IllegalArgumentException("No adapter delegate found");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setSummary(@Nullable UsageSummaryResponse summary, UsagePeriod usagePeriod, String currencyCode) {
        // A null summary leaves the list empty and still notifies, which clears any rows shown
        // before.
        items.clear();

        if (summary != null) {
            final TotalItem totalCost = summary.getTotalCost();
            final TotalCreditItem totalCredits = summary.getTotalCredits();

            // The total row is always first, even when both totals are null.
            items.add(new Pair<>(usagePeriod, new TotalWrapper(totalCost, totalCredits)));

            if (totalCost != null || totalCredits != null)
                items.add(new SummaryItemsHolder());

            final List<SummaryItem> summaryItems = summary.getUsageSummaries();
            final List<Pair<UsagePeriod, SummaryWrapper>> filteredSummaryItems = new ArrayList<>();

            // Top-up entries are shown only when there is a credits total.
            for (int i = 0, size = summaryItems.size(); i < size; i++) {

                if (summaryItems.get(i).getUsageType() != UsageType.TOPUP || totalCredits != null)
                    filteredSummaryItems.add(new Pair<>(usagePeriod, new SummaryWrapper(summaryItems.get(i), currencyCode)));
            }

            // Example: a cost total, no credits total, and two non-top-up summaries plus one
            // top-up give total, holder and two summary rows, four items in all.
            items.addAll(filteredSummaryItems);
        }

        notifyDataSetChanged();
    }
}
