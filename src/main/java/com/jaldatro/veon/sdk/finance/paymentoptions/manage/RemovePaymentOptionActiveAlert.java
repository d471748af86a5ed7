/*
 * A vertical confirmation view for removing the default payment mean. It inflates the shared
 * removal-dialog layout into itself and sets the active-removal title and subtitle. It then
 * exposes cancel and confirm clicks as observables for the code that shows the dialog.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

import rx.Observable;

public class RemovePaymentOptionActiveAlert extends LinearLayout implements ConfirmDialogEvents {

    /**
     * Fields from the shared dialog layout. buildLayout uses them straight after inflation, so
     * they must already be populated by then.
     */
    @BindView(R.id.finance_paymentmeans_list_remove_dialog_title)
    TextView mFinancePaymentmeansListRemoveDialogTitle;

    @BindView(R.id.finance_paymentmeans_list_remove_dialog_subtitle)
    TextView mFinancePaymentmeansListRemoveDialogSubtitle;

    @BindView(R.id.finance_paymentmeans_confirm_removes_cancel)
    TextView mFinancePaymentmeansConfirmRemovesCancel;

    @BindView(R.id.finance_paymentmeans_confirm_remove_ok)
    TextView mFinancePaymentmeansConfirmRemoveOk;

    public RemovePaymentOptionActiveAlert(final Context context) {
        super(context);
        buildLayout();
    }

    public RemovePaymentOptionActiveAlert(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public RemovePaymentOptionActiveAlert(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    /**
     * Every constructor ends here, so the view gets the same content however it is created.
     */
    private void buildLayout() {
        setOrientation(VERTICAL);
        LayoutUtils.inflateInto(R.layout.finance_paymentmeans_list_remove_dialog, this);

        mFinancePaymentmeansListRemoveDialogTitle.setText(R.string.finance_paymentmeans_list_remove_active_title);
        mFinancePaymentmeansListRemoveDialogSubtitle.setText(R.string.finance_paymentmeans_list_remove_active_subtitle);
        // Forced visible so the subtitle shows whatever visibility the layout declares.
        mFinancePaymentmeansListRemoveDialogSubtitle.setVisibility(VISIBLE);
    }

    @Override
    public Observable<Void> getNo() {
        // RxView.clicks sets the view's click listener when subscribed, so each returned stream
        // reports taps on the cancel view while it is subscribed.
        return RxView.clicks(mFinancePaymentmeansConfirmRemovesCancel);
    }

    @Override
    public Observable<Void> getYes() {
        return RxView.clicks(mFinancePaymentmeansConfirmRemoveOk);
    }

    @Override
    public Observable<Void> getDismiss() {
        // Reads the same cancel view as getNo; a cancel tap is the only dismiss signal this view
        // provides.
        return RxView.clicks(mFinancePaymentmeansConfirmRemovesCancel);
    }
}
