/*
 * A vertical LinearLayout that inflates the removal confirmation dialog into itself and exposes
 * its buttons as click streams through ConfirmDialogEvents. Every constructor runs buildLayout, so
 * the same content exists whether the view is built in code or from XML. The matching view binding
 * fills the four annotated fields. The stream getters pass those fields straight to RxView.clicks,
 * so binding must happen before any getter is called.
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

public class RemovePaymentOptionStandardAlert extends LinearLayout implements ConfirmDialogEvents {

    @BindView(R.id.finance_paymentmeans_list_remove_dialog_title)
    TextView mFinancePaymentmeansListRemoveDialogTitle;

    @BindView(R.id.finance_paymentmeans_list_remove_dialog_subtitle)
    TextView mFinancePaymentmeansListRemoveDialogSubtitle;

    @BindView(R.id.finance_paymentmeans_confirm_removes_cancel)
    TextView mFinancePaymentmeansConfirmRemovesCancel;

    @BindView(R.id.finance_paymentmeans_confirm_remove_ok)
    TextView mFinancePaymentmeansConfirmRemoveOk;

    public RemovePaymentOptionStandardAlert(Context context) {
        super(context);
        buildLayout();
    }

    public RemovePaymentOptionStandardAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public RemovePaymentOptionStandardAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    private void buildLayout() {
        // Orientation is set before inflating so the dialog rows stack from top to bottom.
        setOrientation(VERTICAL);
        LayoutUtils.inflateInto(R.layout.finance_paymentmeans_list_remove_dialog, this);
    }

    @Override
    public Observable<Void> getYes() {
        return RxView.clicks(mFinancePaymentmeansConfirmRemoveOk);
    }

    @Override
    public Observable<Void> getNo() {
        return RxView.clicks(mFinancePaymentmeansConfirmRemovesCancel);
    }

    /**
     * Reads clicks of the same cancel view that getNo uses.
     */
    @Override
    public Observable<Void> getDismiss() {
        return RxView.clicks(mFinancePaymentmeansConfirmRemovesCancel);
    }
}
