/*
 * Confirmation content shown before an automatic top-up is deactivated. It inflates a cancel
 * button and an OK button and exposes their clicks as shared streams. Cancel taps come through
 * getDismiss and getNo, and OK taps through getYes. Each getter also logs an analytics click event
 * when it is called.
 */
package com.jaldatro.veon.sdk.finance.auto.current;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;

class DeleteAutoTopUpDialog extends LinearLayout implements ConfirmDialogEvents
{

    @BindView(R.id.selfcare_topup_auto_current_deactivate_button_cancel)
    TextView mDeactivateNoButtonTextView;

    @BindView(R.id.selfcare_topup_auto_current_deactivate_button_ok)
    TextView mDeactivateYesButtonTextView;

    /**
     * Shared, so a single click listener serves every subscriber; getDismiss and getNo return this
     * same stream.
     */
    private Observable<Void> mDismissObservable;

    private Observable<Void> mYesObservable;


    DeleteAutoTopUpDialog(Context context)
    {
        super(context);
        buildLayout();
    }

    DeleteAutoTopUpDialog(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        buildLayout();
    }

    DeleteAutoTopUpDialog(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    private void buildLayout()
    {
        // The button fields are read right after inflation, so this call must stay first.
        LayoutUtils.inflateInto(R.layout.selfcare_topup_auto_current_deactivate_alert_dialog, this);

        mDismissObservable = RxView.clicks(mDeactivateNoButtonTextView).share();

        mYesObservable = RxView.clicks(mDeactivateYesButtonTextView).share();
    }

    /**
     * The cancel event is logged when the stream is requested, not on each tap; getNo logs the
     * same event.
     */
    @Override
    public Observable<Void> getDismiss()
    {
        onCancelClickEvent();
        return mDismissObservable;
    }

    @Override
    public Observable<Void> getNo()
    {
        onCancelClickEvent();
        return mDismissObservable;
    }

    /**
     * Logs the OK event each time the stream is requested; CurrentAutoTopUpLayout requests it once
     * for each dialog, just before showing it.
     */
    @Override
    public Observable<Void> getYes()
    {
        final ClickEvent clickEvent = new ClickEvent(getResources()
                .getString(R.string.click_selfcare_topup_auto_current_deactivate_confirm_alert_ok_id), getResources()
                        .getString(R.string.click_selfcare_topup_auto_current_deactivate_confirm_alert_ok_name));
        com.jaldatro.android.analytics.core.Analytics.getInstance().logContentSelection(clickEvent);
        return mYesObservable;
    }


    private void onCancelClickEvent()
    {
        final ClickEvent clickEvent = new ClickEvent(getResources()
                .getString(R.string.click_selfcare_topup_auto_current_deactivate_confirm_alert_cancel_id), getResources()
                        .getString(R.string.click_selfcare_topup_auto_current_deactivate_confirm_alert_cancel_id));
        com.jaldatro.android.analytics.core.Analytics.getInstance().logContentSelection(clickEvent);
    }
}
