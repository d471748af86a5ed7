/*
 * A vertical confirmation view shown before the only remaining payment mean is removed. It
 * inflates the same removal-dialog layout as the active-mean alert, fills it with last-one texts,
 * and turns cancel and confirm taps into observables.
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

public class RemovePaymentOptionLastOneAlert extends LinearLayout implements ConfirmDialogEvents {

    /**
     * These fields are filled while the dialog layout is inflated, and buildLayout sets their text
     * right after that.
     */
    @BindView(R.id.finance_paymentmeans_list_remove_dialog_title)
    TextView mFinancePaymentmeansListRemoveDialogTitle;

    @BindView(R.id.finance_paymentmeans_list_remove_dialog_subtitle)
    TextView mFinancePaymentmeansListRemoveDialogSubtitle;

    @BindView(R.id.finance_paymentmeans_confirm_removes_cancel)
    TextView mFinancePaymentmeansConfirmRemovesCancel;

    @BindView(R.id.finance_paymentmeans_confirm_remove_ok)
    TextView mFinancePaymentmeansConfirmRemoveOk;

    public RemovePaymentOptionLastOneAlert(final Context context) {
        super(context);
        buildLayout();
    }

    public RemovePaymentOptionLastOneAlert(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public RemovePaymentOptionLastOneAlert(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    /**
     * Shared by all three constructors, so inflation and texts never differ between creation
     * paths.
     */
    private void buildLayout() {
        setOrientation(VERTICAL);
        LayoutUtils.inflateInto(R.layout.finance_paymentmeans_list_remove_dialog, this);

        mFinancePaymentmeansListRemoveDialogTitle.setText(R.string.finance_paymentmeans_list_remove_lastone_title);
        mFinancePaymentmeansListRemoveDialogSubtitle.setText(R.string.finance_paymentmeans_list_remove_lastone_subtitle);
        // The subtitle is shown explicitly so it appears whatever visibility the layout declares.
        mFinancePaymentmeansListRemoveDialogSubtitle.setVisibility(VISIBLE);
    }

    @Override
    public Observable<Void> getNo() {
        // Each call returns a new RxView click stream; the listener is installed on subscription
        // and removed when the subscription ends.
        return RxView.clicks(mFinancePaymentmeansConfirmRemovesCancel);
    }

    @Override
    public Observable<Void> getYes() {
        // Confirm taps; the code that shows the dialog decides what a confirmation triggers.
        return RxView.clicks(mFinancePaymentmeansConfirmRemoveOk);
    }

    @Override
    public Observable<Void> getDismiss() {
        // Built on the same cancel view as getNo, so a cancel tap is the dismiss signal too.
        return RxView.clicks(mFinancePaymentmeansConfirmRemovesCancel);
    }
}
