/*
 * Dialog content for confirming an emailed usage report. It inflates the alert layout into a
 * vertical LinearLayout, puts the name passed to setOpcoName into the description string, and
 * appends one row to the wrapper for each addFilterItem call. Cancel and ok clicks become the
 * dialog's no and yes streams, and dismiss emits nothing. EmailReportLayout builds this view,
 * shows it with DialogHelper and subscribes to getYes.
 */
package com.jaldatro.veon.sdk.selfcare.usage.email;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.common.rx.util.RxUtils;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import com.solvarel.common.Preconditions;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * @see EmailReportLayout
 */
public class EmailReportAlert extends LinearLayout implements ConfirmDialogEvents {

    /**
     * initView reads these fields right after inflateInto returns, so they must be bound by then.
     */
    @BindView(R.id.selfcare_usage_email_report_alert_cancel)
    TextView mCancelButtonTextView;

    @BindView(R.id.selfcare_usage_email_report_alert_ok)
    TextView mOkButtonTextView;

    @BindView(R.id.selfcare_usage_email_report_alert_title)
    TextView mTitle;

    @BindView(R.id.selfcare_usage_email_report_alert_description)
    TextView mDescription;

    @BindView(R.id.selfcare_usage_email_report_alert_wrapper)
    LinearLayout mWrapper;

    /**
     * Created in initView and unsubscribed when the view is detached, outside edit mode.
     */
    private CompositeSubscription subscriptions;

    /**
     * share() lets every subscriber of getNo or getYes use one click listener per button, rather
     * than each new subscription replacing the view's listener.
     */
    private Observable<Void> cancelClicks;
    private Observable<Void> okClicks;

    public EmailReportAlert(Context context) {
        super(context);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Inflation must come before the click streams below, which read the bound button fields.
        LayoutUtils.inflateInto(R.layout.selfcare_usage_email_report_alert_layout, this);
        subscriptions = new CompositeSubscription();

        cancelClicks = RxView.clicks(mCancelButtonTextView).share();
        okClicks = RxView.clicks(mOkButtonTextView).share();
    }

    public void setOpcoName(String name) {
        Preconditions.checkNotNull(name, "name");
        // The name becomes the format argument of the description string.
        mDescription.setText(getContext().getString(R.string.selfcare_usage_email_report_alert_description, name));
    }

    public void addFilterItem(String filterText) {
        Preconditions.checkNotNull(filterText, "filterText");
        final LinearLayout wrapper = mWrapper;
        // The row is inflated without attaching and then added explicitly; each call appends
        // another row, so two calls show two filter rows.
        View view = LayoutInflater.from(wrapper.getContext())
                .inflate(R.layout.selfcare_usage_email_report_alert_filter_item, wrapper, false);

        TextView tv = (TextView) view.findViewById(R.id.selfcare_usage_email_report_alert_filter_text);
        tv.setText(filterText);
        wrapper.addView(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The unsubscribe is skipped when the view is rendered in the layout editor.
        if (!isInEditMode()) {
            RxUtils.unsubscribe(subscriptions);
        }
    }

    @Override
    public Observable<Void> getDismiss() {
        // Completes at once without emitting an item.
        return Observable.empty();
    }

    @Override
    public Observable<Void> getNo() {
        return cancelClicks;
    }

    @Override
    public Observable<Void> getYes() {
        return okClicks;
    }
}
