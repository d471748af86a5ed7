/*
 * View holder for a date header row that shows a DateHeader's day as day.month.year in the
 * context's locale.
 */
package com.jaldatro.veon.sdk.selfcare.usage.details.delegates;

import com.jaldatro.veon.R;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solvarel.common.Preconditions;
import com.solvarel.common.android.ext.ContextKt;
import com.jaldatro.veon.sdk.selfcare.usage.details.items.DateHeader;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.text.SimpleDateFormat;

public final class DateItemViewHolder extends BindingViewHolder<Object> {

    @BindView(R.id.selfcare_usage_details_date_item_date)
    TextView mDate;

    public DateItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object data) {
        // Data arrives as Object, so anything other than a DateHeader fails with a
        // ClassCastException.
        DateHeader header = (DateHeader) Preconditions.checkNotBlank(data, "data");
        // A new formatter per bind, since SimpleDateFormat is not thread-safe; it formats in the
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", ContextKt.getLocale(itemView.getContext()));
        mDate.setText(format.format(header.getDate()));
    }
}
