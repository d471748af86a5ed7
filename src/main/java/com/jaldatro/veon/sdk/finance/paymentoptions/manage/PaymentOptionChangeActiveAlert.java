/*
 * Builds the confirmation dialog body for making a payment option active, inflated into a vertical
 * layout. Clicks on the ok view are reported as yes. Clicks on the cancel view are reported both
 * as no and as dismiss, so both callers see the same clicks.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.manage;

import static com.jaldatro.veon.sdk.widget.LayoutUtils.inflateInto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.ConfirmDialogEvents;

import rx.Observable;

public class PaymentOptionChangeActiveAlert extends LinearLayout implements ConfirmDialogEvents {
    @BindView(R.id.finance_paymentmeans_confirm_activate_cancel)
    TextView mFinancePaymentmeansConfirmActivateCancel;
    @BindView(R.id.finance_paymentmeans_confirm_activate_ok)
    TextView mFinancePaymentmeansConfirmActivateOk;

    public PaymentOptionChangeActiveAlert(Context context) {
        super(context);
        buildLayout();
    }

    public PaymentOptionChangeActiveAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public PaymentOptionChangeActiveAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    @Override
    public Observable<Void> getYes() {
        return RxView.clicks(mFinancePaymentmeansConfirmActivateOk);
    }

    @Override
    public Observable<Void> getNo() {
        return RxView.clicks(mFinancePaymentmeansConfirmActivateCancel);
    }

    /**
     * Comes from the same cancel view as getNo.
     */
    @Override
    public Observable<Void> getDismiss() {
        return RxView.clicks(mFinancePaymentmeansConfirmActivateCancel);
    }

    /**
     * Inflates the dialog layout into this view; the constructors call this right after super.
     */
    private void buildLayout() {
        setOrientation(VERTICAL);
        inflateInto(R.layout.finance_paymentmeans_list_activate_dialog, this);

    }

}
