/*
 * Binds one usage period row: its name, plus an email report control whose visibility depends on
 * the period's online, email and max-range support. Taps on the name are pushed into clickSubject.
 * For an email-only period a tap opens the report alert, and getClicks then drops that tap because
 * only periods that support online usage pass through. The email layout's state streams are
 * exposed for the delegate.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.usage.email.EmailReportLayout;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

final class UsagePeriodItemViewHolder extends BindingViewHolder<UsagePeriodModel> {

    @BindView(R.id.selfcare_usage_filter_period_text) TextView mText;
    @BindView(R.id.selfcare_usage_filter_period_email_layout) EmailReportLayout mEmailReportLayout;
    private final PublishSubject<UsagePeriodModel> clickSubject = PublishSubject.create();
    /**
     * Flag passed in by the creator; when it is false, the email control is always hidden.
     */
    private final boolean showEmail;
    /**
     * The last bound item; the click handlers read it at click time.
     */
    private UsagePeriodModel item;

    UsagePeriodItemViewHolder(View itemView, boolean showEmail) {
        super(itemView);
        this.showEmail = showEmail;
    }

    @Override
    public void bind(UsagePeriodModel item) {
        this.item = item;

        mText.setText(item.getUsagePeriod().getName());
        mEmailReportLayout.setFilterText(this.item.getUsagePeriod().getName());
        mEmailReportLayout.setPeriod(item.getUsagePeriod());
        // Hidden when email is off, when the period supports both online and email, or when it has
        // a max range; for example, with email on, an email-only period without a max range shows
        // the control.
        mEmailReportLayout.setVisibility(!showEmail || (this.item.getUsagePeriod().supportsOnline() && this.item.getUsagePeriod().supportsEmail()) || this.item.getUsagePeriod().hasMaxRange() ? View.GONE : View.VISIBLE);

        RxView
                .clicks(mText)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onItemClicked(aVoid);
                    }

                    public void onItemClicked(Void aVoid) {
                        // For a period that supports email but not online, a tap opens the report
                        // alert; the click is still pushed below.
                        if (UsagePeriodItemViewHolder.this.item.getUsagePeriod().supportsEmail() && !UsagePeriodItemViewHolder.this.item.getUsagePeriod().supportsOnline()) {
                            mEmailReportLayout.showReportAlert();
                        }

                        clickSubject.onNext(UsagePeriodItemViewHolder.this.item);
                    }
                });
    }

    public void setUsageId(String usageId) {
        mEmailReportLayout.setUsageId(usageId);
    }

    Observable<UsagePeriodModel> getClicks() {
        // Clicks on periods without online support are filtered out, and the holder's current item
        // is emitted.
        return clickSubject
                .asObservable()
                .filter(item -> {
                    return item.getUsagePeriod().supportsOnline();
                })
                .map(item -> this.item);
    }

    public Observable<Loading> getEmailSent() {
        // Each of these three getters forwards one state stream of the email layout: loading,
        // success and error, in that order.
        return mEmailReportLayout.loadingStates();
    }

    public Observable<Success> getEmailErrors() {
        return mEmailReportLayout.successStates();
    }

    public Observable<Failure> getEmailLoading() {
        return mEmailReportLayout.errorStates();
    }
}
