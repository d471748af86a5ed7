/*
 * Supplies the period rows of a list. It inflates each row, builds a holder with the fixed-period
 * flag and the current label, and forwards each holder's click and email streams into subjects
 * owned by the delegate. Because the subjects outlive any single holder, a caller subscribes once
 * to the getters and receives events from every row built afterwards. PublishSubject passes on
 * only events that arrive after a subscriber has joined.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.adapter.AdapterDelegate;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public final class UsagePeriodItemDelegate implements AdapterDelegate<UsagePeriodModel> {

    private final PublishSubject<UsagePeriodModel> periodSelectSubject = PublishSubject.create();
    private final PublishSubject<Loading> loadingEventSubject = PublishSubject.create();
    private final PublishSubject<Success> successSubject = PublishSubject.create();
    private final PublishSubject<Failure> failureSubject = PublishSubject.create();
    /**
     * Read only when a holder is created, so setPeriodLabel must run before rows are built;
     * holders made earlier keep the label they got.
     */
    private String periodLabel;
    private boolean showFixedPeriod;

    public UsagePeriodItemDelegate(boolean showFixedPeriod) {
        this.showFixedPeriod = showFixedPeriod;
    }

    @Override
    public BindingViewHolder<UsagePeriodModel> onCreateViewHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selfcare_usage_filter_period_item, parent, false);
        final UsagePeriodItemViewHolder viewHolder = new UsagePeriodItemViewHolder(itemView, showFixedPeriod);
        viewHolder.getClicks().subscribe(periodSelectSubject);
        viewHolder.getEmailSent().subscribe(loadingEventSubject);
        viewHolder.getEmailErrors().subscribe(successSubject);
        viewHolder.getEmailLoading().subscribe(failureSubject);
        viewHolder.setUsageId(periodLabel);
        return viewHolder;
    }

    @Override
    public int getViewType() {
        // The same type for every item, so this delegate serves a single view type.
        return UsagePeriodItemType.FIXED_PERIOD.ordinal();
    }

    @Override
    public void onBindViewHolder(List<UsagePeriodModel> items, int position, BindingViewHolder<UsagePeriodModel> holder) {
        holder.bind(items.get(position));
    }

    @Override
    public boolean isForViewType(List<UsagePeriodModel> items, int position) {
        // The list is already typed, so this is true for every non-null item and false only for
        // null.
        return items.get(position) instanceof UsagePeriodModel;
    }

    Observable<UsagePeriodModel> getPeriodSelections() {
        // asObservable hides the subject, so callers can listen but cannot push events into it.
        return periodSelectSubject.asObservable();
    }

    public void setPeriodLabel(String periodLabel) {
        this.periodLabel = periodLabel;
    }

    public Observable<Loading> getLoadingEvents() {
        return loadingEventSubject.asObservable();
    }

    public Observable<Success> getSuccessEvents() {
        return successSubject.asObservable();
    }

    public Observable<Failure> getErrorEvents() {
        return failureSubject.asObservable();
    }
}
