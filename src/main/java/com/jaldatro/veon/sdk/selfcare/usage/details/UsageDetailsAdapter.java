/*
 * Turns usage detail items into RecyclerView rows and supplies date header views through the
 * ItemAdapter methods. setItems sorts the input, wraps each item in a HistoryItemRow that is
 * flagged when its day differs from the previous row's, and records each new day in dateHeaders.
 * Row types come from asking the registered delegates which one handles a position. Creating and
 * binding rows go to the delegate stored under that type, while header calls map a row to its
 * day's index in dateHeaders.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.selfcare.usage.models.DetailItem;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.usage.details.delegates.DateItemViewHolder;
import com.jaldatro.veon.sdk.selfcare.usage.details.delegates.HistoryItemDelegate;
import com.jaldatro.veon.sdk.selfcare.usage.details.delegates.UsageDetailsItemType;
import com.jaldatro.veon.sdk.selfcare.usage.details.items.DateHeader;
import com.jaldatro.veon.sdk.selfcare.usage.details.items.HistoryItemRow;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;
import com.jaldatro.veon.sdk.widget.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class UsageDetailsAdapter extends RecyclerView.Adapter<BindingViewHolder<Object>> implements ItemAdapter<BindingViewHolder<Object>> {

    private final List<HistoryItemRow> items = new ArrayList<>();

    /**
     * Distinct days in first-seen order; setItems only appends, so entries outlive reloads.
     */
    private final List<DateHeader> dateHeaders = new ArrayList<>();

    /**
     * Keyed by view type; the instance initializer registers the history delegate under HISTORY's
     * ordinal.
     */
    private final SparseArray<AdapterDelegate> delegates = new SparseArray<>();

    @Override
    public void onBindViewHolder(BindingViewHolder<Object> viewHolder, int position) {
        bindDelegateViewHolder(viewHolder, position);
    }

    @Override
    public BindingViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDelegateViewHolder(parent, viewType);
    }

    {
        this.delegates.put(UsageDetailsItemType.HISTORY.ordinal(), new HistoryItemDelegate());
    }

    public BindingViewHolder<Object> createDelegateViewHolder(ViewGroup parent, int viewType) {
        // viewType must be a key in delegates, so each delegate's getViewType must equal its key;
        // an unknown key gives null and the call throws.
        return (BindingViewHolder<Object>) Nullables.cast(this.delegates.get(viewType).onCreateViewHolder(parent));
    }

    public void bindDelegateViewHolder(BindingViewHolder<Object> viewHolder, int position) {
        this.delegates.get(viewHolder.getItemViewType()).onBindViewHolder(this.items, position, viewHolder);
    }

    @Override
    public int getItemViewType(int position) {
        int size = delegates.size();
        // The first delegate in key order that claims the position wins; if none does, the method
        // throws.
        for (int i = 0; i < size; i++) {
            int viewTypeId = delegates.keyAt(i);
            AdapterDelegate delegate = delegates.get(viewTypeId);
            if (delegate.isForViewType(items, position)) {
                return delegate.getViewType();
            }
        }
        throw new IllegalArgumentException("No adapter delegate found");
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    void setItems(List<DetailItem> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            // Sorts the caller's list in place, into the reverse of DetailItem's natural order.
            Collections.sort(items, Collections.reverseOrder());
            Date lastAddedDateHeader = null;
            for (DetailItem item : items) {
                Date itemDate = truncateToDay(item.getDate());
                // Compares only with the previous row's day: items on day A, day A, day B give
                // flags true, false, true, and a day that reappears after another day is flagged
                // again.
                boolean sameDateAsLast = itemDate.equals(lastAddedDateHeader);
                boolean needsDateHeader;
                if (!sameDateAsLast) {
                    needsDateHeader = true;
                    lastAddedDateHeader = itemDate;
                    // A day already listed keeps its index, the key StickyHeaderDecoration caches
                    // its header view under, so a reload neither repeats nor renumbers days.
                    if (indexOfDateHeader(itemDate) == -1) {
                        dateHeaders.add(new DateHeader(itemDate));
                    }
                } else {
                    needsDateHeader = false;
                }
                this.items.add(new HistoryItemRow(item, needsDateHeader));
            }
        }
        // Also runs for null or empty input, so the list empties while dateHeaders keeps its days.
        notifyDataSetChanged();
    }

    @Override
    public BindingViewHolder<Object> createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selfcare_usage_details_date_item, parent, false);
        return new DateItemViewHolder(view);
    }

    @Override
    public void bindHeaderViewHolder(BindingViewHolder<Object> viewHolder, int position) {
        // setItems recorded each current row's day, so this lookup finds it.
        viewHolder.bind(dateHeaders.get(getHeaderPosition(position)));
    }

    // Index of the date header for the item at the given position, or -1 if there is none.
    @Override
    public int getHeaderPosition(int position) {
        return indexOfDateHeader(truncateToDay(items.get(position).getItem().getDate()));
    }

    private int indexOfDateHeader(Date itemDate) {
        for (int i = 0, n = dateHeaders.size(); i < n; ++i) {
            if (itemDate.equals(dateHeaders.get(i).getDate())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Zeroes the time in the default time zone from Calendar.getInstance, so equal results mean
     * the same local day; 14:35:12.250 becomes 00:00:00.000 that day.
     */
    private Date truncateToDay(final Date date) {
        Preconditions.checkNotBlank(date, "date");
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
